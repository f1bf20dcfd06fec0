/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager; the
 * context only supplies that service.
 */
package com.valvonor.bizhewan.ui.widget.richeditor.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    /**
     * 打开软键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system may decline, and the keyboard appears only for a
        // view that has focus.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the window token of the EditText's window, with no flags.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
