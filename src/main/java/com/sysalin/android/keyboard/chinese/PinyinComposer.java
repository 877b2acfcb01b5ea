/*
 * Groups typed pinyin key codes into a list of composition buffers, where the last buffer is the
 * one new keys go into. handleKey decides for each key whether to extend that buffer or close it,
 * sometimes moving its marked second segment into a buffer of its own, and PatternMatcher makes
 * that choice for vowel-like keys. Tones, whole characters and deletions also act on the last
 * buffer. getInputText flattens the buffers, in order, into one string.
 */
package com.sysalin.android.keyboard.chinese;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PinyinComposer {

    /**
     * Kept non-empty by the constructor, reset and deleteLast, since getCurrentSegment reads the
     * last element and an empty list makes that lookup throw.
     */
    private List<CompositionBuffer> segments;

    public PinyinComposer() {
        segments = new ArrayList<>();
        addEmptySegment();
    }

    /**
     * Concatenates the codes of every segment in list order before converting them.
     */
    public String getInputText() {
        return CodePointUtils.codePointsToString(getAllKeyCodes());
    }

    /**
     * Puts the composer back into the constructor's state of one empty segment.
     */
    public void reset() {
        segments = new ArrayList<>();
        addEmptySegment();
    }

    public void deleteLast() {
        // With a single segment, a false result from its deleteLast swaps it for a fresh buffer,
        // so the list never becomes empty; with zero segments nothing happens.
        if (getSegmentCount() == 1) {
            if (!segments.get(0).deleteLast()) {
                removeLastSegment();
                addEmptySegment();
            }
        } else if (getSegmentCount() > 1) {
            // An empty current segment, as a character leaves after it, is dropped and the
            // character deleted; its segment stays, empty, for the next key. Otherwise a segment
            // that deleteLast leaves empty is dropped.
            if (getCurrentSegment().getCodes().size() == 0) {
                removeLastSegment();
                getCurrentSegment().deleteLast();
            } else if (!getCurrentSegment().deleteLast()) {
                removeLastSegment();
            }
        }
    }

    /**
     * No guard: on an empty list this throws, so deleteLast follows it with addEmptySegment when
     * it removes the only segment.
     */
    public void removeLastSegment() {
        segments.remove(segments.size() - 1);
    }

    /**
     * Gives the character a segment of its own, with an empty one after it. For example, a current
     * segment holding "ni" plus addCharacter(X) gives "ni", [X], [] so the next key starts clean.
     */
    public void addCharacter(int code) {
        if (getCurrentSegment().getCodes().size() != 0) {
            addEmptySegment();
        }
        getCurrentSegment().appendCode(code);
        addEmptySegment();
    }

    public void applyTone(int toneLevel) {
        getCurrentSegment().applyTone(toneLevel);
    }

    /**
     * handleKey reads this to start a new segment before the next unshifted key.
     */
    public boolean isLastSegmentComplete() {
        return getCurrentSegment().isToneApplied();
    }

    public void addEmptySegment() {
        segments.add(new CompositionBuffer());
    }

    public int getSegmentCount() {
        return segments.size();
    }

    public CompositionBuffer getCurrentSegment() {
        return segments.get(getSegmentCount()-1);
    }

    /**
     * Returns null only when there are no segments; otherwise codes from segment 0 onward, so
     * ["ni"] and ["hao"] give the codes of n, i, h, a, o.
     */
    public int[] getAllKeyCodes() {
        if (getSegmentCount() == 0)
            return null;
        List<Integer> allCodesList = new ArrayList<Integer>();
        for (int i = 0; i < getSegmentCount(); i++) {
            allCodesList.addAll(segments.get(i).getCodes());
        }
        int[] out_codes = new int[allCodesList.size()];
        for (int i = 0; i < out_codes.length; i++) {
            out_codes[i] = allCodesList.get(i);
        }
        return out_codes;
    }

    public String getCurrentSegmentText() {
        List<Integer> currentSegmentCodesList = getCurrentSegment().getCodes();
        int[] currentSegmentCodes = new int[currentSegmentCodesList.size()];
        for (int i = 0; i < currentSegmentCodesList.size(); i++) {
            currentSegmentCodes[i] = currentSegmentCodesList.get(i);
        }
        return CodePointUtils.codePointsToString(currentSegmentCodes);
    }

    /**
     * Returns "" unless the current buffer has a first segment marked; only that marked run is
     * converted, not the whole buffer.
     */
    public String getCompletedText() {
        String textToReturn = "";
        CompositionBuffer buffer = getCurrentSegment();
        if (buffer.hasFirstSegment()) {
            List<Integer> currentSegmentCodesList = buffer.getFirstSegment();
            int[] currentSegmentCodes = new int[currentSegmentCodesList.size()];
            for (int i = 0; i < currentSegmentCodesList.size(); i++) {
                currentSegmentCodes[i] = currentSegmentCodesList.get(i);
            }
            textToReturn = CodePointUtils.codePointsToString(currentSegmentCodes);
        }
        return textToReturn;
    }

    public void handleKey(int key, boolean shifted) {
        // After a toned segment, an unshifted key opens a new segment. A shifted call skips this
        // here, but its recursive unshifted call repeats the check.
        if (!shifted && isLastSegmentComplete()) {
            addEmptySegment();
        }
        // A 'v' is dropped, shifted or not, since the shifted recursion would pass 86, not 118.
        if (key == 118) // v is ignored
            return;
        if (key == 104) { // SPECIAL CASE: H
            CompositionBuffer buffer = segments.get(segments.size()-1);
            // After c, s or z the h joins the same buffer (zh, ch, sh). Otherwise a non-empty
            // buffer is closed so the h starts a new one.
            switch (buffer.lastCode()) {
                case 99:  // c
                case 115: // s
                case 122: // z
                    break;
                default:
                    if (buffer.getCodes().size() > 0) {
                        if (buffer.hasSecondSegment()) {
                            List<Integer> secondSegmentCodesList = buffer.getSecondSegment();
                            int[] secondSegmentCodes = new int[secondSegmentCodesList.size()];
                            for (int i = 0; i < secondSegmentCodesList.size(); i++) {
                                secondSegmentCodes[i] = secondSegmentCodesList.get(i);
                            }
                            // The codes are copied into an array before removeCodes and
                            // clearSecondSegment run, so the new buffer gets the codes as they
                            // were.
                            buffer.removeCodes(secondSegmentCodesList);
                            buffer.clearSecondSegment();
                            segments.add(new CompositionBuffer(secondSegmentCodes));
                        }
                        // Added after the split-off buffer so the key that follows lands in this
                        // empty one, with the second segment's codes between the old buffer and
                        // it.
                        segments.add(new CompositionBuffer());
                    }
                    break;
            }
        } else if (!shifted) {
            CompositionBuffer buffer = segments.get(segments.size()-1);
            switch (key) {
                case 121: // y
                case 119: // w
                case 113: // q
                case 112: // p
                case 109: // m
                case 107: // k
                case 106: // j
                case 102: // f
                case 100: // d
                case 120: // x
                case 116: // t
                case 115: // s
                case 108: // l
                case 99:  // c
                case 98:  // b
                case 122: // z
                    // These consonants never extend a non-empty buffer: it is closed, any marked
                    // second segment is split off, and the key starts a fresh buffer.
                    if (buffer.getCodes().size() > 0) {
                        if (buffer.hasSecondSegment()) {
                            List<Integer> secondSegmentCodesList = buffer.getSecondSegment();
                            int[] secondSegmentCodes = new int[secondSegmentCodesList.size()];
                            for (int i = 0; i < secondSegmentCodesList.size(); i++) {
                                secondSegmentCodes[i] = secondSegmentCodesList.get(i);
                            }
                            buffer.removeCodes(secondSegmentCodesList);
                            buffer.clearSecondSegment();
                            segments.add(new CompositionBuffer(secondSegmentCodes));
                        }
                        segments.add(new CompositionBuffer());
                    }
                    break;
                case 97:  // a
                case 111: // o
                case 101: // e
                case 114: // r
                case 105: // i
                case 117: // u
                case 252: // ü
                case 103: // g
                case 110: // n
                    // With a first segment marked, PatternMatcher decides whether the key extends
                    // the buffer, starts or extends a second segment, or closes the buffer.
                    if (buffer.hasFirstSegment()) {
                        List<Integer> firstSegmentCodesList = buffer.getFirstSegment();
                        int[] firstSegmentCodes = new int[firstSegmentCodesList.size()];
                        for (int i = 0; i < firstSegmentCodesList.size(); i++) {
                            firstSegmentCodes[i] = firstSegmentCodesList.get(i);
                        }
                        // An r after any first segment other than "er" skips the pattern checks
                        // and joins the current buffer.
                        if (key == 114 && !TextUtils.equals(CodePointUtils.codePointsToString(firstSegmentCodes), "er")) {
                        } else if (!PatternMatcher.matchesPinyinPattern(firstSegmentCodesList, key)) {
                            if (PatternMatcher.matchesSpecialPattern(firstSegmentCodesList, key)) {
                                if (!buffer.hasSecondSegment()) {
                                    buffer.markSecondSegment();
                                }
                            } else {
                                if (buffer.hasSecondSegment()) {
                                    List<Integer> secondSegmentCodesList = buffer.getSecondSegment();
                                    int[] secondSegmentCodes = new int[secondSegmentCodesList.size()];
                                    for (int i = 0; i < secondSegmentCodesList.size(); i++) {
                                        secondSegmentCodes[i] = secondSegmentCodesList.get(i);
                                    }
                                    buffer.removeCodes(secondSegmentCodesList);
                                    buffer.clearSecondSegment();
                                    segments.add(new CompositionBuffer(secondSegmentCodes));
                                }
                                segments.add(new CompositionBuffer());
                            }
                        }
                    } else {
                        // With no first segment marked, r, g and n open a new buffer and go into
                        // it; for example "zh" followed by n gives ["zh"], ["n"]. The other vowels
                        // mark a first segment and join the current buffer.
                        if (key == 114 || key == 103 || key == 110) { // 'r' 'g', and 'n'
                            segments.add(new CompositionBuffer());
                        } else {
                            buffer.markFirstSegment();
                        }
                    }
                    break;
            }
        }
        // A shifted key is handled again as key minus 32 and unshifted, so a shifted 'a' (97)
        // becomes 65. That code matches no case and is appended to the last buffer with no
        // splitting. A shifted 'h' runs the h branch above before this recursion appends 72.
        if (shifted)
            handleKey(key-32, false);
        else
            segments.get(segments.size()-1).appendCode(key);
    }
}
