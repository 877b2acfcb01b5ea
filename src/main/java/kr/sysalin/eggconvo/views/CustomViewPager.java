/*
 * Sizes the pager's height to one chosen page once setCurrentView has set it; otherwise it
 * measures as a plain ViewPager.
 */
package kr.sysalin.eggconvo.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewPager extends ViewPager {

    private View currentView;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentView(View view) {
        currentView = view;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (currentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The page is measured at the pager's width with unlimited height, then the pager gets
            // exactly that height; a page 480 px tall makes a pager 480 px tall.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(currentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
	}
}
