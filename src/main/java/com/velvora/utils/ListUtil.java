package com.velvora.utils;

/**
 * ListUtils' checks, and an option's index as its letter: 0 gives "A".
 */
public class ListUtil extends ListUtils {

    public static String indexToLetter(int index) {
        return String.valueOf((char) ('A' + index));
    }

    public static String toOptionLabel(int index) {
        return indexToLetter(index);
    }

    public static String toStr(int index) {
        return indexToLetter(index);
    }

    public static String toText(int index) {
        return indexToLetter(index);
    }
}
