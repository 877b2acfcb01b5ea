package com.sysalin.android.keyboard.chinese;

/**
 * Tone-marked vowel table, indexed by vowel index and tone level.
 */
public class SymbolTable {
    public static final int[][] table = new int[][] {
            {257, 225, 462, 224}, // a
            {275, 233, 283, 232}, // e
            {299, 237, 464, 236}, // i
            {333, 243, 466, 242}, // o
            {363, 250, 468, 249}, // u
            {470, 472, 474, 476}, // ü
            {256, 193, 461, 192}, // A
            {274, 201, 282, 200}, // E
            {298, 205, 463, 204}, // I
            {332, 211, 465, 210}, // O
            {362, 218, 467, 217}, // U
            {469, 471, 473, 475}, // Ü
    };
}
