package com.valvonor.bizhewan.utils;

import java.util.regex.Pattern;

public class EmojiRegexUtil {
    /**
     * One emoji stored as a surrogate pair (U+1F000 to U+1FAFF).
     */
    private static final Pattern EMOJI = Pattern.compile("[\\x{1F000}-\\x{1FAFF}]");

    /**
     * True when the text is exactly one such emoji, e.g. the two chars before the cursor.
     */
    public static boolean checkEmoji(String text) {
        return text != null && EMOJI.matcher(text).matches();
    }
}
