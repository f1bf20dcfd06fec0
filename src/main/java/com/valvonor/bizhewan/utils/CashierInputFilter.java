package com.valvonor.bizhewan.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money input: digits with at most one point and two decimals, and no leading zeros. A point typed
 * into the empty field becomes "0.". Deletions are always allowed.
 */
public class CashierInputFilter implements InputFilter {
    private static final String MONEY_PATTERN = "(0|[1-9][0-9]*)(\\.[0-9]{0,2})?";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        if (input.isEmpty()) {
            return null;
        }
        if (dest.length() == 0 && input.equals(".")) {
            return "0.";
        }
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (!result.matches(MONEY_PATTERN)) {
            // Rejects the typed text and keeps what it would have replaced.
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
