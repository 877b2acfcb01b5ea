/*
 * Compares a typed answer with the accepted answers after normalising both the same way.
 * stripSpecialChars deletes every character that nonWordPattern matches, and the result is then
 * lowercased. containsAnyAnswer reports whether any accepted string matches, and
 * indexOfMatchingAnswer returns the position of the first matching Answer or -1. shuffledIndices
 * is a separate helper for random orderings.
 */
package kr.sysalin.eggconvo.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.sysalin.eggconvo.models.Answer;

public class AnswerMatcher {

    // Matches everything except word characters, CJK/Hangul/kana ranges and pinyin tone letters
    private static String nonWordPattern = "[^\\w\\u1100-\\u11FF\\u2E80-\\u2EFF\\u3003-\\u303F\\u3130-\\u318F\\u31C0-\\u31EF\\u3200-\\u32FF\\u3300-\\u33FF\\u3400-\\u4DBF\\u4E00-\\u9FBF\\uAC00-\\uD7AF\\uF900-\\uFAFF\\uFE30-\\uFE4F\\u3040-\\u309f\\u30a0-\\u30ff\u0100\u00c1\u01cd\u00c0\u0112\u00c9\u011a\u00c8\u012a\u00cd\u01cf\u00cc\u014c\u00d3\u01d1\u00d2\u016a\u00da\u01d3\u00d9\u01d5\u01d7\u01d9\u01dbN\u0100N\u00c1N\u01cdN\u00c0NN\u0112N\u00c9N\u011aN\u00c8NN\u012aN\u00cdN\u01cfN\u00ccNN\u014cN\u00d3N\u01d1N\u00d2NN\u016aN\u00daN\u01d3N\u00d9NN\u01d5N\u01d7N\u01d9N\u01dbNNN\u0100NN\u00c1NN\u01cdNN\u00c0NNNN\u0112NN\u00c9NN\u011aNN\u00c8NNNN\u012aNN\u00cdNN\u01cfNN\u00ccNNNN\u014cNN\u00d3NN\u01d1NN\u00d2NNNN\u016aNN\u00daNN\u01d3NN\u00d9NNNN\u01d5NN\u01d7NN\u01d9NN\u01dbNN\u0101\u00e1\u01ce\u00e0\u0113\u00e9\u011b\u00e8\u012b\u00ed\u01d0\u00ec\u014d\u00f3\u01d2\u00f2\u016b\u00fa\u01d4\u00f9\u01d6\u01d8\u01da\u01dcn\u0101n\u00e1n\u01cen\u00e0nn\u0113n\u00e9n\u011bn\u00e8nn\u012bn\u00edn\u01d0n\u00ecnn\u014dn\u00f3n\u01d2n\u00f2nn\u016bn\u00fan\u01d4n\u00f9nn\u01d6n\u01d8n\u01dan\u01dcnnn\u0101nn\u00e1nn\u01cenn\u00e0nnnn\u0113nn\u00e9nn\u011bnn\u00e8nnnn\u012bnn\u00ednn\u01d0nn\u00ecnnnn\u014dnn\u00f3nn\u01d2nn\u00f2nnnn\u016bnn\u00fann\u01d4nn\u00f9nnnn\u01d6nn\u01d8nn\u01dann\u01dcnn]";

    /**
     * Returns 0..count-1 in random order, so every index appears exactly once. Zero or a
     * negative count gives an empty list.
     */
    public static List<Integer> shuffledIndices(int count) {
        List<Integer> ordering = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ordering.add(i);
        }
        Collections.shuffle(ordering);
        return ordering;
    }

    public static String stripSpecialChars(String string) {
        // Every match is removed, so "Hello, world!" becomes "Helloworld"; the comma, the space
        // and the exclamation mark fall outside the kept ranges.
        return string.replaceAll(nonWordPattern, "");
    }

    public static boolean containsAnyAnswer(String answer, List<String> correctAnswers) {
        // Stripping happens before lowercasing, so "Hello, world!" and "helloworld" both end as
        // "helloworld" and match.
        answer = stripSpecialChars(answer).toLowerCase();
        for (String correctAnswer : correctAnswers) {
            correctAnswer = stripSpecialChars(correctAnswer).toLowerCase();
            // Returns on the first match; an empty list gives false.
            if (isSameText(answer, correctAnswer)) return true;
        }
        return false;
    }

    public static int indexOfMatchingAnswer(String answer, List<Answer> correctAnswers) {
        answer = stripSpecialChars(answer).toLowerCase();
        for (int i = 0; i < correctAnswers.size(); i++) {
            String correctAnswer = stripSpecialChars(correctAnswers.get(i).getAnswer()).toLowerCase();
            // The first match wins, so if two answers normalise to the same text, the lower index
            // is returned.
            if (isSameText(answer, correctAnswer)) return i;
        }
        return -1;
    }

    public static boolean isSameText(CharSequence text1, CharSequence text2) {
        // The same reference, including both being null, counts as equal; after that, a single
        // null counts as unequal.
        if (text1 == text2) return true;
        if (text1 == null || text2 == null) return false;

        int len = text1.length();
        if (len != text2.length()) return false;

        // Two Strings are compared with String.equals; other CharSequence types, such as
        // StringBuilder, are compared char by char at equal length.
        if (text1 instanceof String && text2 instanceof String) {
            return text1.equals(text2);
        }

        for (int i = 0; i < len; i++) {
            if (text1.charAt(i) != text2.charAt(i)) return false;
        }
        return true;
    }

}
