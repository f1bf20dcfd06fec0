/*
 * Contract for a fixed-length code input: the implementer is told how many cells to show and the
 * gap between them, and it reports each text change and a full entry to one listener.
 */
package com.valvonor.bizhewan.kotiln.ui.view.vcedittext;

/**
 * 验证码输入框的设置项与回调
 */
public interface VerificationAction {

    /**
     * 验证码位数
     */
    void setFigures(int figures);

    /**
     * 各位之间的间距（px）
     */
    void setVerCodeMargin(int margin);

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        /**
         * 输入内容变化，参数同 TextWatcher.onTextChanged
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * 已输满全部位数
         */
        void onInputCompleted(CharSequence s);
    }
}
