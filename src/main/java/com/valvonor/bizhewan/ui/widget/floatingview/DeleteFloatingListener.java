package com.valvonor.bizhewan.ui.widget.floatingview;

/**
 * 删除浮窗状态改变监听
 **/
public interface DeleteFloatingListener {
    /**
     * Implemented by whoever reacts to the delete floating view's state. halfIn/halfOut and
     * show/hide come in pairs.
     */
    void halfIn();

    void halfOut();


    void show();

    void hide();
}
