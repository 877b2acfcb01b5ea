/*
 * Holds the code points of the text being composed, plus optional start marks for a first and a
 * second segment and a flag that a tone mark has been placed. The marks are positions in codes,
 * with -1 meaning unset. They are set at the current end, read as views running to the end, and
 * dropped when deleteLast shortens codes to or below them. applyTone replaces one vowel in place
 * with its tone-marked form, and it does this only once until that vowel is deleted.
 */
package com.sysalin.android.keyboard.chinese;

import java.util.ArrayList;
import java.util.List;

public class CompositionBuffer {
    private List<Integer> codes;
    private boolean toneApplied;
    /**
     * Index in codes where the segment starts, or -1; a segment always runs to the end of codes.
     */
    private int firstStart;
    private int secondStart;

    public CompositionBuffer() {
        codes = new ArrayList<>();
        toneApplied = false;

        firstStart = -1;
        secondStart = -1;
    }

    public CompositionBuffer(int[] _codes) {
        codes = new ArrayList<>();
        for (int i = 0; i < _codes.length; i++) {
            codes.add(_codes[i]);
        }
        toneApplied = false;

        firstStart = -1;
        secondStart = -1;
    }

    public boolean hasFirstSegment() {
        return firstStart >= 0;
    }

    public boolean hasSecondSegment() {
        return secondStart >= 0;
    }

    public List<Integer> getCodes() {
        return codes;
    }

    public int lastCode() {
        return codes.size() == 0 ? -1 : codes.get(codes.size() - 1);
    }

    public void markFirstSegment() {
        firstStart = codes.size();
    }

    public void markSecondSegment() {
        secondStart = codes.size();
    }

    public void clearSecondSegment() {
        secondStart = -1;
    }

    /**
     * Needs a mark to be set, since subList throws on -1. The result is a live view backed by
     * codes, so structural changes made to codes through other calls invalidate it.
     */
    public List<Integer> getFirstSegment() {
        return codes.subList(firstStart, codes.size());
    }

    public List<Integer> getSecondSegment() {
        return codes.subList(secondStart, codes.size());
    }

    /**
     * Removes the trailing codes that toRemove holds, a segment cut from the end of this buffer.
     * Callers clear the second segment's mark afterwards.
     */
    public void removeCodes(List<Integer> toRemove) {
        // Only the size of toRemove is used; with getSecondSegment() as the argument, that size is
        // read before clear runs, so exactly that segment is cut.
        codes.subList(codes.size() - toRemove.size(), codes.size()).clear();
    }

    public void appendCode(int code) {
        codes.add(code);
    }

    /**
     * Deletes the last composed character
     *
     * @return true if characters remain after the deletion, false otherwise
     */
    public boolean deleteLast() {
        if (codes.size() == 0) {
            return false;
        }

        // Deleting a tone-marked vowel lets applyTone place a tone again.
        if (CodePointUtils.isToneVowel(lastCode())) {
            toneApplied = false;
        }
        codes.remove(codes.size() - 1);

        // A mark at or past the new end covers no codes; e.g. firstStart 2, with size falling from
        // 3 to 2, is reset to -1.
        if (codes.size() <= firstStart) {
            firstStart = -1;
        }

        if (codes.size() <= secondStart) {
            secondStart = -1;
        }

        return codes.size() != 0;
    }

    public boolean isToneApplied() {
        return toneApplied;
    }

    /**
     * toneLevel selects the SymbolTable column and must be 0-3.
     */
    public boolean applyTone(int toneLevel) {
        if (codes.size() == 0 || toneApplied) {
            return false;
        }

        // Placement order is the first a or e, else the first o, else the last vowel of any kind;
        // e.g. 'ai' marks a, 'ou' marks o and 'iu' marks u.
        for (int i = 0; i < codes.size(); i++) {
            int toneVowelIndex = CodePointUtils.vowelIndex(codes.get(i));
            if (toneVowelIndex == 0 || toneVowelIndex == 6 || toneVowelIndex == 1 || toneVowelIndex == 7) {
                // Removing and then adding at i replaces the code without changing the size, so
                // the segment marks stay valid.
                codes.remove(i);
                codes.add(i, SymbolTable.table[toneVowelIndex][toneLevel]);
                toneApplied = true;
                return true;
            }
        }

        for (int i = 0; i < codes.size(); i++) {
            int toneVowelIndex = CodePointUtils.vowelIndex(codes.get(i));
            if (toneVowelIndex == 3 || toneVowelIndex == 9) {
                codes.remove(i);
                codes.add(i, SymbolTable.table[toneVowelIndex][toneLevel]);
                toneApplied = true;
                return true;
            }
        }

        for (int i = codes.size() - 1; i >= 0; i--) {
            int toneVowelIndex = CodePointUtils.vowelIndex(codes.get(i));
            if (toneVowelIndex >= 0) {
                codes.remove(i);
                codes.add(i, SymbolTable.table[toneVowelIndex][toneLevel]);
                toneApplied = true;
                return true;
            }
        }

        // No vowel was found, so the flag stays false.
        return false;
    }
}
