/*
 * Wires two rows of action buttons found in the activity layout: five chat actions and three
 * lesson actions, each looked up by a numbered resource name through ResourceLoader. Every button
 * passes the label text it was built with to the ActionListener when clicked. showActions reveals
 * one row and replays the entrance animation on its visible entries, and hideActions hides both
 * rows.
 */
package kr.sysalin.eggconvo.views;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo.interfaces.ActionListener;
import kr.sysalin.eggconvo_ch.R;

public class ActionButtonsPanel {

    View chatActionsLayout;
    View lessonActionsLayout;
    View[] chatActionViews = new View[5];
    View[] lessonActionViews = new View[3];
    /**
     * Five entrance animations, one per chat slot; the lesson row reuses the first three, so slot
     * i in either row plays the same Animation instance.
     */
    Animation[] enterAnimations = new Animation[5];

    public ActionButtonsPanel(AppCompatActivity activity, final ActionListener listener) {

        chatActionsLayout = activity.findViewById(R.id.layout_chat_actions);
        lessonActionsLayout = activity.findViewById(R.id.layout_lesson_actions);

        ResourceLoader res = ResourceLoader.getInstance();

        for(int i=0; i<5; ++i) {
            enterAnimations[i] = AnimationUtils.loadAnimation(activity, res.getAnimRes("action_button_enter_" + i));
        }

        for(int i=0; i<5; ++i) {
            chatActionViews[i] = activity.findViewById(res.getIdRes("layout_chat_action" + i));
            TextView textView = (TextView) activity.findViewById(res.getIdRes("textView_chat_action" + i));
            View button = activity.findViewById(res.getIdRes("imageButton_chat_action" + i));
            // The tag holds the label text as read now, so a later change to the label does not
            // change what the click reports.
            button.setTag(textView.getText());
            button.setOnClickListener(v -> listener.onActionClicked(v.getTag()));
        }

        for(int i=0; i<3; ++i) {
            lessonActionViews[i] = activity.findViewById(res.getIdRes("layout_lesson_action" + i));
            TextView textView = (TextView) activity.findViewById(res.getIdRes("textView_lesson_action" + i));
            View button = activity.findViewById(res.getIdRes("imageButton_lesson_action" + i));
            button.setTag(textView.getText());
            button.setOnClickListener(v -> listener.onActionClicked(v.getTag()));
        }
    }

    public void hideActions() {
        chatActionsLayout.setVisibility(View.GONE);
        lessonActionsLayout.setVisibility(View.GONE);
    }

    public void showActions(boolean bChatMode) {

        if(bChatMode) {
            chatActionsLayout.setVisibility(View.VISIBLE);
            for(int i=0; i<5; ++i) {
                // Entries hidden elsewhere are skipped, so only shown entries animate in; with
                // entries 1 and 3 hidden, animations 0, 2 and 4 play.
                if(chatActionViews[i].getVisibility() == View.VISIBLE) {
                    chatActionViews[i].startAnimation(enterAnimations[i]);
                }
            }
        } else {
            lessonActionsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; ++i) {
                if (lessonActionViews[i].getVisibility() == View.VISIBLE) {
                    lessonActionViews[i].startAnimation(enterAnimations[i]);
                }
            }
        }
    }
}
