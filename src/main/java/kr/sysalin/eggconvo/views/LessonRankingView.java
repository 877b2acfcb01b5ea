/*
 * Callbacks that a presenter uses to push ranking results to a screen: row values arrive already
 * formatted as strings, while the summary arrives as plain ints.
 */
package kr.sysalin.eggconvo.views;

/**
 * The ranking screen LessonRankingPresenter fills: one row per lesson (the user's count, the top
 * count and the average, "-" when none) and a summary of the same three.
 */
public interface LessonRankingView {

    void showLessonRow(int row, String count, String topCount, String avgCount);

    void showSummary(int userCount, int topCount, int avgCount);
}
