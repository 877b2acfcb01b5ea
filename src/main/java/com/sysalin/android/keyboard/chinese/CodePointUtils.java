/*
 * Converts code point arrays to strings and sorts pinyin vowels, plain or tone-marked, into the
 * rows of SymbolTable.table. vowelIndex gives the row to use when a tone is placed, and
 * isToneVowel tells whether a code is already one of the tone-marked entries of that table.
 */
package com.sysalin.android.keyboard.chinese;

import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * Utility methods for code points and tone-marked vowels.
 */
public class CodePointUtils {
    /**
     * Returns an empty string for a null array and null if UTF-8 is reported as unsupported.
     */
    public static String codePointsToString(int[] codePoints) {
        String codePointString = "";

        if (codePoints != null) {
            // Builds the string from all the code points, then encodes it with the platform
            // default charset and decodes those bytes as UTF-8.
            codePointString = new String(codePoints, 0, codePoints.length);
            try {
                codePointString = new String(codePointString.getBytes(), "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                Log.e("ChineseKeyboard", "UnsupportedEncodingException");
                codePointString = null;
            }
        }

        return codePointString;
    }

    /**
     * Each group holds the plain vowel plus the four tone-marked codes of one SymbolTable row, and
     * the result is that row: 0-5 for lower-case a, e, i, o, u and ü, and 6-11 for their
     * upper-case forms. e.g. 'e' and every entry of row 1 give 1.
     */
    public static int vowelIndex(int code) {
        switch (code) {
            case 'a':
            case 224:
            case 225:
            case 257:
            case 462:
                return 0;
            case 'A':
            case 192:
            case 193:
            case 256:
            case 461:
                return 6;
            case 'e':
            case 232:
            case 233:
            case 275:
            case 283:
                return 1;
            case 'E':
            case 200:
            case 201:
            case 274:
            case 282:
                return 7;
            case 'i':
            case 236:
            case 237:
            case 299:
            case 464:
                return 2;
            case 'I':
            case 204:
            case 205:
            case 298:
            case 463:
                return 8;
            case 'o':
            case 242:
            case 243:
            case 333:
            case 466:
                return 3;
            case 'O':
            case 210:
            case 211:
            case 332:
            case 465:
                return 9;
            case 'u':
            case 249:
            case 250:
            case 363:
            case 468:
                return 4;
            case 'U':
            case 217:
            case 218:
            case 362:
            case 467:
                return 10;
            // The ü groups have no ASCII letter; their untoned members are 252, which the
            // keyboard's ü key sends, and 220 for the upper-case group.
            case 252:
            case 470:
            case 472:
            case 474:
            case 476:
                return 5;
            case 220:
            case 469:
            case 471:
            case 473:
            case 475:
                return 11;
            // Consonants, digits, symbols and any other code give -1, which applyTone reads as not
            // a vowel.
            default:
                return -1;
        }
    }

    /**
     * True exactly for the 48 codes in SymbolTable.table; plain vowels, including 252 and 220,
     * give false.
     */
    public static boolean isToneVowel(int c) {
        switch (c) {
            case 192:
            case 193:
            case 200:
            case 201:
            case 204:
            case 205:
            case 210:
            case 211:
            case 217:
            case 218:
            case 224:
            case 225:
            case 232:
            case 233:
            case 236:
            case 237:
            case 242:
            case 243:
            case 249:
            case 250:
            case 256:
            case 257:
            case 274:
            case 275:
            case 282:
            case 283:
            case 298:
            case 299:
            case 332:
            case 333:
            case 362:
            case 363:
            case 461:
            case 462:
            case 463:
            case 464:
            case 465:
            case 466:
            case 467:
            case 468:
            case 469:
            case 470:
            case 471:
            case 472:
            case 473:
            case 474:
            case 475:
            case 476:
                return true;
            default:
                return false;
        }
    }
}
