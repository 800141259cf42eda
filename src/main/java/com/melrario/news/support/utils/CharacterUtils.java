package com.melrario.news.support.utils;

/**
 * Character classes used when counting nickname length.
 */
public class CharacterUtils {

    private CharacterUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True for a CJK ideograph or CJK punctuation.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * True for an ASCII letter a-z or A-Z.
     */
    public static boolean IsEnglish(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * True for an ASCII digit 0-9.
     */
    public static boolean IsNumber(char c) {
        return c >= '0' && c <= '9';
    }
}
