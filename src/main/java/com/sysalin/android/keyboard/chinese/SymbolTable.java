package com.sysalin.android.keyboard.chinese;

/**
 * Tone-marked vowel table, indexed by vowel index and tone level.
 */
public class SymbolTable {
    public static final int[][] table = new int[][] {
    };
}
