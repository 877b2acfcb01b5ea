/*
 * Drives the pinyin soft keyboard under Robolectric by clicking its buttons, and checks the text
 * it reports through its listener: tone marks, the one-letter shift, deletion, digits and symbols,
 * and switching pages followed by dismissal. setUp creates an activity, shows the keyboard in it,
 * and records the latest onResult text and whether onDismiss ran. key finds a button by its
 * resource name, and type turns a string into a series of clicks, so each test reads as what a
 * user would type.
 */
package com.sysalin.android.keyboard.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChineseSoftKeyboardTest {
    /**
     * The letters in keyboard order; a letter's index plus one gives its button number, so 'q' is
     * button_1 and 'a' is button_11.
     */
    private static final String LETTERS = "qwertyuiopasdfghjklzxcvbnm";

    private ChineseSoftKeyboard keyboard;
    /**
     * Each onResult call replaces this value, so it holds the keyboard's whole current text rather
     * than the last key typed.
     */
    private String result = "";
    private boolean dismissed;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        keyboard = new ChineseSoftKeyboard(activity);
        activity.setContentView(keyboard);
        keyboard.setListener(new ResultListener() {
            @Override
            public void onResult(String text) {
                result = text;
            }

            @Override
            public void onDismiss() {
                dismissed = true;
            }
        });
    }

    private View key(String name) {
        // Resolves the id from its name at run time, which lets a test name buttons such as
        // button_back without compile-time constants.
        return keyboard.findViewById(keyboard.getResources().getIdentifier(name, "id", keyboard.getContext().getPackageName()));
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            // A digit selects a tone button counted from zero, so '3' becomes button_pinyin_2; a
            // character that is neither a digit nor in LETTERS gets index -1 and therefore
            // button_0.
            key(Character.isDigit(c) ? "button_pinyin_" + (c - '1') : "button_" + (LETTERS.indexOf(c) + 1)).performClick();
        }
    }

    @Test
    public void tonesLandOnTheSyllablesVowel() {
        type("ni3hao3");
        // Each tone digit marks the vowel of the syllable typed just before it: ni3 gives nǐ, and
        // in hao3 the mark falls on the a.
        assertEquals("nǐhǎo", result);
    }

    @Test
    public void shiftTypesOneCapital() {
        View shift = key("button_shift");
        assertEquals(KeyboardResourceIds.DrawableIds.btn_shift, shadowOf(shift.getBackground()).getCreatedFromResId());
        shift.performClick();
        // One press switches the shift background to the full drawable and the letter keys to
        // capitals.
        assertEquals(KeyboardResourceIds.DrawableIds.btn_shift_full, shadowOf(shift.getBackground()).getCreatedFromResId());
        assertEquals("Q", ((Button) key("button_1")).getText().toString());
        type("wo");
        assertEquals("Wo", result);
        // The shift covers only one letter: after the W, both the background and the key labels
        // return to lower case.
        assertEquals(KeyboardResourceIds.DrawableIds.btn_shift, shadowOf(shift.getBackground()).getCreatedFromResId());
        assertEquals("q", ((Button) key("button_1")).getText().toString());
    }

    @Test
    public void deleteSpaceNumbersAndSymbols() {
        type("hao");
        key("button_back").performClick();
        assertEquals("ha", result);
        key("button_space").performClick();
        key("button_num_0").performClick();
        key("button_num_9").performClick();
        key("button_s_0").performClick();
        key("button_comma").performClick();
        // Space, two digit keys, the first symbol key and the comma each add one character; here
        // button_num_0 types 1, button_num_9 types 0 and button_s_0 types ?.
        assertEquals("ha 10?,", result);
        key("button_back").performClick();
        assertEquals("ha 10?", result);
        key("button_back").performClick();
        key("button_back").performClick();
        key("button_back").performClick();
        // Each back press removes exactly one character, digits and symbols included, so these
        // three presses remove ?, 0 and 1.
        assertEquals("ha ", result);
        key("button_back").performClick();
        assertEquals("ha", result);
    }

    @Test
    public void funcSwitchesPagesAndEnterDismisses() {
        View first = keyboard.findViewById(KeyboardResourceIds.ViewIds.layout_first);
        View second = keyboard.findViewById(KeyboardResourceIds.ViewIds.layout_second);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        key("button_func").performClick();
        // The func key hides the first page and shows the second; func_2 on the second page brings
        // the first page back.
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        key("button_func_2").performClick();
        assertEquals(View.VISIBLE, first.getVisibility());
        key("button_enter_2").performClick();
        // Enter on the second page reaches the listener as a dismissal.
        assertTrue(dismissed);
    }
}
