/*
 * Builds a two-page soft keyboard for pinyin input and passes each key press to a PinyinComposer,
 * then reports the composer's text to the registered listeners. initViews inflates the layout and
 * finds buttons by generated resource names. It tags each button with its index into the KeyMaps
 * tables and turns shift off. The click handlers read that tag, turn it into a code point and hand
 * it to the composer before calling notifyChanged. All handlers share the shifted flag as a
 * one-shot shift: letter and ü keys pass it to the composer and then clear it, while number and
 * symbol keys clear it first. The func keys swap which of the two pages is visible.
 */
package com.sysalin.android.keyboard.chinese;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sysalin.android.keyboard.KeyboardLayout;

public class ChineseSoftKeyboard extends RelativeLayout implements KeyboardLayout {
    /**
     * Receives composed text and the enter-key dismiss; notifyChanged skips it while it is null.
     */
    private ResultListener listener;
    /**
     * Optional receiver of segment details, set through setDebuggingListener and also skipped
     * while null.
     */
    private CandidateListener debugListener;
    /**
     * Created at the end of initViews, so it is non-null once any constructor returns.
     */
    private PinyinComposer composer;
    /**
     * Only one of the two pages is VISIBLE at a time; initViews starts with the first and
     * funcClick swaps them.
     */
    private View firstPage;
    private View secondPage;

    /**
     * Slots 0-3 are tone keys tagged with their tone level; slot 4 is the ü key and has no tag.
     */
    private final ImageButton[] pinyinButtons = new ImageButton[5];
    private final Button[] numberButtons = new Button[10];

    private final Button[] letterButtons = new Button[26];
    /**
     * Slots 0-3 hold the period and comma keys of both pages and slots 4-17 the button_s_ keys;
     * each slot index is also the KeyMaps.symbolKeys index.
     */
    private final Button[] symbolButtons = new Button[18];
    /**
     * Slot 0 is shift, whose background updateShift swaps; slots 1-4 and 5-8 are back, space,
     * enter and func on the first and second page.
     */
    private final ImageButton[] functionButtons = new ImageButton[9];

    /**
     * Also decides whether the letter keys show upper-case or lower-case labels.
     */
    private boolean shifted;

    private final View.OnClickListener shiftClick = new View.OnClickListener() {
        public void onClick(View v) {
            updateShift(!shifted);
        }
    };

    /**
     * Shared by the back keys of both pages.
     */
    private final View.OnClickListener backClick = new View.OnClickListener() {
        public void onClick(View v) {
            composer.deleteLast();
            notifyChanged();
        }
    };

    private final View.OnClickListener spaceClick = new View.OnClickListener() {
        public void onClick(View v) {
            composer.addCharacter(' ');
            notifyChanged();
        }
    };

    private final View.OnClickListener enterClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Calls listener directly, so setListener must run before enter is pressed; no text is
            // reported on this path.
            listener.onDismiss();
        }
    };

    private final View.OnClickListener funcClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Toggles on the first page's visibility: any state other than VISIBLE brings the
            // first page back.
            if (firstPage.getVisibility() == View.VISIBLE) {
                firstPage.setVisibility(View.GONE);
                secondPage.setVisibility(View.VISIBLE);
            } else {
                firstPage.setVisibility(View.VISIBLE);
                secondPage.setVisibility(View.GONE);
            }
        }
    };

    private final View.OnClickListener numberClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Shift is released before the digit is added, since digits have no case.
            if (shifted) {
                updateShift(false);
            }

            // numberKeys starts at '1', so button_num_0 (tag 0) enters '1' and button_num_9 (tag
            // 9) enters '0'.
            int index = (Integer) v.getTag();
            composer.addCharacter(KeyMaps.numberKeyCode(index));
            notifyChanged();
        }
    };

    private final View.OnClickListener letterClick = new View.OnClickListener() {
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            // shifted is read here, before updateShift clears it, so the composer sees the case of
            // this press; e.g. tag 0 gives 'q' from pinyinKeys.
            composer.handleKey(KeyMaps.pinyinKeyCode(index), shifted);
            if (shifted) {
                updateShift(false);
            }
            notifyChanged();
        }
    };

    private final View.OnClickListener symbolClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (shifted) {
                updateShift(false);
            }

            int index = (Integer) v.getTag();
            // e.g. button_s_0 has tag 4, which maps to '?'; tags 0 and 2 both give '.', and tags 1
            // and 3 give ','.
            composer.addCharacter(KeyMaps.symbolKeyCode(index));
            notifyChanged();
        }
    };

    private final View.OnClickListener pinyinLastClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Same one-shot shift handling as letterClick, but with a fixed code instead of a
            // KeyMaps lookup.
            composer.handleKey(0xfc, shifted);  // ü
            if (shifted) {
                updateShift(false);
            }
            notifyChanged();
        }
    };

    private final View.OnClickListener pinyinClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag is 0-3, set only on the first four pinyin buttons, and is passed on as the
            // tone level.
            int index = (Integer) v.getTag();
            // No shift handling here, so a pending shift stays active for the next key.
            composer.applyTone(index);
            notifyChanged();
        }
    };

    public ChineseSoftKeyboard(Context context) {
        super(context);
        initViews(context);
    }

    public ChineseSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChineseSoftKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    //키보드 view 반환
    @Override
    public View getView() {
        return this;
    }

    //composer reset
    @Override
    public void reset() {
        // Clears composer state only; listeners are not notified, and shift and the visible page
        // stay as they are.
        composer.reset();
    }

    //View 초기화 method
    private void initViews(Context context) {
        // Inflates into this layout itself, so view is this and serves as the root for every
        // findViewById below.
        View view = inflate(context, KeyboardResourceIds.LayoutIds.layout_keyboard_relative, this);

        firstPage = view.findViewById(KeyboardResourceIds.ViewIds.layout_first);
        secondPage = view.findViewById(KeyboardResourceIds.ViewIds.layout_second);

        Resources res = context.getResources();
        String pkg = context.getPackageName();

        for (int i = 0; i < 5; i++) {
            // Looked up by the generated names button_pinyin_0 to button_pinyin_4; an id that is
            // not found leaves null and fails on the setOnClickListener call.
            pinyinButtons[i] = (ImageButton) view.findViewById(res.getIdentifier(String.format("button_pinyin_%d", i), "id", pkg));
            // The last pinyin key enters ü rather than a tone, so it gets its own listener and
            // needs no tag.
            if (i == 4) {
                pinyinButtons[i].setOnClickListener(pinyinLastClick);
            } else {
                pinyinButtons[i].setOnClickListener(pinyinClick);
                pinyinButtons[i].setTag(i);
            }
        }

        for (int i = 0; i < 10; i++) {
            numberButtons[i] = (Button) view.findViewById(res.getIdentifier(String.format("button_num_%d", i), "id", pkg));
            numberButtons[i].setOnClickListener(numberClick);
            numberButtons[i].setTag(i);
        }

        for (int i = 0; i < 26; i++) {
            // Resource names are 1-based (button_1 to button_26) while tags are 0-based, so
            // button_1 gets tag 0.
            letterButtons[i] = (Button) view.findViewById(res.getIdentifier(String.format("button_%d", i + 1), "id", pkg));
            // Stops the platform from upper-casing button text, so the labels written by
            // updateShift show as set.
            letterButtons[i].setAllCaps(false);
            letterButtons[i].setOnClickListener(letterClick);
            letterButtons[i].setTag(i);
        }

        // Two period and two comma keys, one pair per page; both pairs map to the same codes in
        // symbolKeys.
        symbolButtons[0] = (Button) view.findViewById(KeyboardResourceIds.ViewIds.button_point);
        symbolButtons[1] = (Button) view.findViewById(KeyboardResourceIds.ViewIds.button_comma);
        symbolButtons[2] = (Button) view.findViewById(KeyboardResourceIds.ViewIds.button_point_2);
        symbolButtons[3] = (Button) view.findViewById(KeyboardResourceIds.ViewIds.button_comma_2);

        for (int i = 0; i < 4; i++) {
            symbolButtons[i].setTag(i);
            symbolButtons[i].setOnClickListener(symbolClick);
        }

        for (int i = 0; i < 14; i++) {
            // Offset by 4 so that button_s_0 to button_s_13 fill slots and tags 4-17 after the
            // fixed punctuation keys.
            symbolButtons[i+4] = (Button) view.findViewById(res.getIdentifier(String.format("button_s_%d", i), "id", pkg));
            symbolButtons[i+4].setOnClickListener(symbolClick);
            symbolButtons[i+4].setTag(i+4);
        }

        functionButtons[0] = (ImageButton) view.findViewById(KeyboardResourceIds.ViewIds.button_shift);
        functionButtons[0].setOnClickListener(shiftClick);
        functionButtons[1] = (ImageButton) view.findViewById(KeyboardResourceIds.ViewIds.button_back);
        functionButtons[1].setOnClickListener(backClick);
        functionButtons[2] = (ImageButton) view.findViewById(KeyboardResourceIds.ViewIds.button_space);
        functionButtons[2].setOnClickListener(spaceClick);
        functionButtons[3] = (ImageButton) view.findViewById(KeyboardResourceIds.ViewIds.button_enter);
        functionButtons[3].setOnClickListener(enterClick);
        functionButtons[4] = (ImageButton) view.findViewById(KeyboardResourceIds.ViewIds.button_func);
        functionButtons[4].setOnClickListener(funcClick);
        functionButtons[5] = (ImageButton) view.findViewById(KeyboardResourceIds.ViewIds.button_back_2);
        functionButtons[5].setOnClickListener(backClick);
        functionButtons[6] = (ImageButton) view.findViewById(KeyboardResourceIds.ViewIds.button_space_2);
        functionButtons[6].setOnClickListener(spaceClick);
        functionButtons[7] = (ImageButton) view.findViewById(KeyboardResourceIds.ViewIds.button_enter_2);
        functionButtons[7].setOnClickListener(enterClick);
        functionButtons[8] = (ImageButton) view.findViewById(KeyboardResourceIds.ViewIds.button_func_2);
        functionButtons[8].setOnClickListener(funcClick);

        firstPage.setVisibility(VISIBLE);
        secondPage.setVisibility(GONE);

        // Sets the shift key background and writes lower-case labels onto the letter keys before
        // any input.
        updateShift(false);

        // Created last; no handler can fire before the constructor returns.
        composer = new PinyinComposer();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the listener that receives debugging information
     *
     * @param listener debugging listener
     */
    public void setDebuggingListener(CandidateListener listener) {
        debugListener = listener;
    }

    /**
     * Called after every composer edit, so listeners always get the state that follows the key
     * press.
     */
    private void notifyChanged() {
        if (listener != null) {
            listener.onResult(composer.getInputText());
        }

        if (debugListener != null) {
            // Reads from the composer after the edit: the segment count, the completed text and
            // the current segment text.
            debugListener.onCandidateChosen(composer.getSegmentCount());
            debugListener.onTextCommitted(composer.getCompletedText());
            debugListener.onComposingChanged(composer.getCurrentSegmentText());
        }
    }

    //show upper case letters on the letter keys
    private void showUpperCaseLetters() {
        for (int i = 0; i < 26; i++) {
            // upperPinyinKeyCode subtracts 32 from the lower-case code, e.g. 'q' becomes 'Q'.
            letterButtons[i].setText(CodePointUtils.codePointsToString(new int[]{KeyMaps.upperPinyinKeyCode(i)}));
        }
    }

    //show lower case letters on the letter keys
    private void showLowerCaseLetters() {
        for (int i = 0; i < 26; i++) {
            letterButtons[i].setText(CodePointUtils.codePointsToString(new int[]{KeyMaps.pinyinKeyCode(i)}));
        }
    }

    /**
     * Stores the new shift state first, then swaps the shift key background and the letter labels
     * to match it.
     */
    private void updateShift(boolean next) {
        shifted = next;
        Resources res = getResources();

        // Picks the drawable API by platform level: Lollipop and later pass a null theme to
        // getDrawable, Jelly Bean uses setBackground, and older levels use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (shifted) {
                functionButtons[0].setBackground(res.getDrawable(KeyboardResourceIds.DrawableIds.btn_shift_full, null));
                showUpperCaseLetters();
            } else {
                functionButtons[0].setBackground(res.getDrawable(KeyboardResourceIds.DrawableIds.btn_shift, null));
                showLowerCaseLetters();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (shifted) {
                functionButtons[0].setBackground(res.getDrawable(KeyboardResourceIds.DrawableIds.btn_shift_full));
                showUpperCaseLetters();
            } else {
                functionButtons[0].setBackground(res.getDrawable(KeyboardResourceIds.DrawableIds.btn_shift));
                showLowerCaseLetters();
            }
        } else {
            if (shifted) {
                functionButtons[0].setBackgroundDrawable(res.getDrawable(KeyboardResourceIds.DrawableIds.btn_shift_full));
                showUpperCaseLetters();
            } else {
                functionButtons[0].setBackgroundDrawable(res.getDrawable(KeyboardResourceIds.DrawableIds.btn_shift));
                showLowerCaseLetters();
            }
        }
    }
}
