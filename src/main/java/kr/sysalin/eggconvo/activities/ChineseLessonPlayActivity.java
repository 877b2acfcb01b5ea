/*
 * Gives the lesson screen a ChineseSoftKeyboard with this activity as its listener: each keyboard
 * result goes to setTypedAnswer, and closing the keyboard submits the answer through
 * sendTypedAnswer.
 */
package kr.sysalin.eggconvo.activities;

import com.sysalin.android.keyboard.KeyboardLayout;
import com.sysalin.android.keyboard.chinese.ChineseSoftKeyboard;
import com.sysalin.android.keyboard.chinese.ResultListener;

/**
 * The lesson screen of the Chinese build: answers are typed with the pinyin keyboard.
 */
public class ChineseLessonPlayActivity extends AbstractLessonPlayActivity implements ResultListener {
    @Override
    protected KeyboardLayout createKeyboard() {
        ChineseSoftKeyboard keyboard = new ChineseSoftKeyboard(this);
        keyboard.setListener(this);
        return keyboard;
    }

    @Override
    public void onResult(String result) {
        setTypedAnswer(result);
    }

    @Override
    public void onDismiss() {
        sendTypedAnswer();
    }
}
