package com.sysalin.android.keyboard.chinese;

import java.util.List;

/**
 * Pattern tables and prefix matching for composed pinyin codes.
 */
public class PatternMatcher {
    /**
     * Table of pinyin patterns.
     */
    public static final int[][] pinyinPatterns = new int[][]{
            {'a', 'i'}, {'a', 'o'}, {'a', 'n'}, {'e', 'i'}, {'e', 'n'},
            {'e', 'r'}, {'i', 'a'}, {'i', 'e'}, {'i', 'o'}, {'i', 'u'},
            {'i', 'n'}, {'o', 'u'}, {'o', 'n'}, {'u', 'a'}, {'u', 'o'},
            {'u', 'e'}, {'u', 'i'}, {'u', 'n'}, {252, 'e'}, {252, 'n'}
    };
    /**
     * Table of special patterns.
     */
    public static final int[][] specialPatterns = new int[][]{
    };

    /**
     * Determines if the pattern obtained by appending a code to the code buffer
     * starts with an entry of {@link #pinyinPatterns}.
     *
     * @param codes contains the pattern buffer to compare with all known
     *              patterns
     * @param code  contains the last code to append to buffer when searching
     *              for matches
     * @return true if a match was found
     */
    public static boolean matchesPinyinPattern(List<Integer> codes, int code) {
        int[] pattern = new int[codes.size() + 1];
        for (int i = 0; i < codes.size(); i++) {
            pattern[i] = codes.get(i);
        }
        pattern[codes.size()] = code;

        for (int i = 0; i < pinyinPatterns.length; i++) {
            if (matchesEntry(i, pattern)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines if the pattern obtained by appending 'code' to 'codes'
     * starts with an entry of {@link #specialPatterns}.
     *
     * @param codes contains the pattern buffer to compare with all known
     *              patterns
     * @param code  contains the last code to append to buffer when
     *              searching for matches
     * @return true if a match was found
     */
    public static boolean matchesSpecialPattern(List<Integer> codes, int code) {
        int[] pattern = new int[codes.size() + 1];
        for (int i = 0; i < codes.size(); i++) {
            pattern[i] = codes.get(i);
        }
        pattern[codes.size()] = code;

        for (int i = 0; i < specialPatterns.length; i++) {
            if (matchesSpecialEntry(i, pattern)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines if 'pattern' starts with the entry
     * 'pinyinPatterns[entry]'.
     *
     * @param entry   is a number specifying which entry to check.
     * @param pattern contains the pattern to match for entry code.
     * @return true if a match was found.
     */
    private static boolean matchesEntry(int entry, int[] pattern) {
        int[] pinyinPattern = pinyinPatterns[entry];
        int length = pinyinPattern.length;

        if (pattern.length >= length) {
            for (int i = 0; i < length; i++) {
                if (pattern[i] != pinyinPattern[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Determines if 'pattern' starts with the entry
     * 'specialPatterns[entry]'.
     *
     * @param entry   is a number specifying which entry to check.
     * @param pattern contains the pattern to match for entry code.
     * @return true if a match was found.
     */
    private static boolean matchesSpecialEntry(int entry, int[] pattern) {
        int[] specialPattern = specialPatterns[entry];
        int length = specialPattern.length;

        if (pattern.length >= length) {
            for (int i = 0; i < length; i++) {
                if (pattern[i] != specialPattern[i]) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }
}
