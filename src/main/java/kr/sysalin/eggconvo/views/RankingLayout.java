/*
 * A vertical layout that inflates layout_ranking into itself and also serves as the ranking view:
 * load passes the layout to a new LessonRankingPresenter, which calls showLessonRow and
 * showSummary back, and both of those write three texts into a row found by id.
 */
package kr.sysalin.eggconvo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.sysalin.eggconvo.presenters.LessonRankingPresenter;
import kr.sysalin.eggconvo_ch.R;

/**
 * My page's ranking: four lesson rows and the summary, each showing the user's count, the top
 * count and the average.
 */
public class RankingLayout extends LinearLayout implements LessonRankingView {
    /**
     * Maps the row index from the presenter to a view id; only indices 0 to 3 exist, so any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ROWS = {R.id.ranking_row_0, R.id.ranking_row_1, R.id.ranking_row_2, R.id.ranking_row_3};

    public RankingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_ranking, this);
    }

    /** Loads the signed-in user's records and the statistics over all users. */
    public void load() {
        new LessonRankingPresenter(this).loadUserRecords();
    }

    @Override
    public void showLessonRow(int row, String count, String topCount, String avgCount) {
        show(findViewById(ROWS[row]), count, topCount, avgCount);
    }

    @Override
    public void showSummary(int userCount, int topCount, int avgCount) {
        // The ints are turned into text by concatenation, so 12 becomes "12"; because of this the
        // summary never shows the "-" that the rows can show.
        show(findViewById(R.id.ranking_summary), "" + userCount, "" + topCount, "" + avgCount);
    }

    /**
     * Every row layout must contain textView_count, textView_top and textView_avg, because each of
     * the three texts is written into its own view.
     */
    private static void show(View row, String count, String topCount, String avgCount) {
        ((TextView) row.findViewById(R.id.textView_count)).setText(count);
        ((TextView) row.findViewById(R.id.textView_top)).setText(topCount);
        ((TextView) row.findViewById(R.id.textView_avg)).setText(avgCount);
    }
}
