/*
 * Binds the views of a lesson-play activity's layout to fields of that activity and later releases
 * them. The constructor looks up each view by id under the given root view, or under the window's
 * decor view, and fails if one is absent. unbind nulls the same fields and may run only once per
 * binding object.
 */
package kr.sysalin.eggconvo.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.sysalin.eggconvo_ch.R;

public class AbstractLessonPlayActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null means unbind has already run.
     */
    private AbstractLessonPlayActivity target;

    public AbstractLessonPlayActivity_ViewBinding(AbstractLessonPlayActivity target) {
        // Searches the whole window, so the activity's content view must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public AbstractLessonPlayActivity_ViewBinding(AbstractLessonPlayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another class; the
        // quoted field name appears in that error.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.DrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mCourseListLayout = Utils.findRequiredView(source, R.id.layout_left_drawer, "field 'mCourseListLayout'");
        target.mMyPageLayout = Utils.findRequiredView(source, R.id.layout_right_drawer, "field 'mMyPageLayout'");
        target.mMyProfileImageViewOpeningSetting = Utils.findRequiredViewAsType(source, R.id.imageView_profile_opening_setting, "field 'mMyProfileImageViewOpeningSetting'", ImageView.class);
        target.mTotalCourseProgressOpeningSetting = Utils.findRequiredViewAsType(source, R.id.progressBar_total_course_opening_setting, "field 'mTotalCourseProgressOpeningSetting'", ProgressBar.class);
        target.mMessageRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_messages, "field 'mMessageRecyclerView'", RecyclerView.class);
        target.mActionButtonLayoutButton = Utils.findRequiredView(source, R.id.button_action, "field 'mActionButtonLayoutButton'");
        target.mInputBoxLayout = Utils.findRequiredView(source, R.id.layout_input_box, "field 'mInputBoxLayout'");
        target.mCompleteLayout = Utils.findRequiredView(source, R.id.layout_complete, "field 'mCompleteLayout'");
        target.mHintFloatingActionButton = Utils.findRequiredView(source, R.id.floatingActionButton_hint, "field 'mHintFloatingActionButton'");
        target.mCancelInputButtonView = Utils.findRequiredView(source, R.id.imageButton_cancel_input, "field 'mCancelInputButtonView'");
        target.mSendInputButtonView = Utils.findRequiredView(source, R.id.imageButton_send_input, "field 'mSendInputButtonView'");
        target.mTipLayout = Utils.findRequiredView(source, R.id.layout_tip, "field 'mTipLayout'");
        target.mTipTextView = Utils.findRequiredViewAsType(source, R.id.textView_tip, "field 'mTipTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the field be cleared while the views are still reachable for
        // release.
        AbstractLessonPlayActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing target before the views makes a second unbind throw instead of running twice.
        this.target = null;

        // Nulls the fourteen fields set in the constructor, so the activity no longer holds its
        // views after unbind.
        target.mDrawerLayout = null;
        target.mCourseListLayout = null;
        target.mMyPageLayout = null;
        target.mMyProfileImageViewOpeningSetting = null;
        target.mTotalCourseProgressOpeningSetting = null;
        target.mMessageRecyclerView = null;
        target.mActionButtonLayoutButton = null;
        target.mInputBoxLayout = null;
        target.mCompleteLayout = null;
        target.mHintFloatingActionButton = null;
        target.mCancelInputButtonView = null;
        target.mSendInputButtonView = null;
        target.mTipLayout = null;
        target.mTipTextView = null;
    }
}
