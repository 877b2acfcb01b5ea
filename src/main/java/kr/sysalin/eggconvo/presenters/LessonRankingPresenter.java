/*
 * Loads the signed-in user's per-lesson record counts, then top and average counts, and pushes
 * them to a LessonRankingView as up to four rows and a summary. loadUserRecords must succeed
 * first. It builds lessonIds in descending order and fills statsByLesson, and only then starts the
 * top and average requests, whose callbacks index into both. Each response redraws rows and
 * summary, so the view can update three times as data arrives. The summary uses the first lesson
 * id after sorting. Requests run on the io scheduler, deliver on the main thread, and only log
 * errors.
 */
package kr.sysalin.eggconvo.presenters;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.models.LessonRecord;
import kr.sysalin.eggconvo.models.User;
import kr.sysalin.eggconvo.network.APIImplement;
import kr.sysalin.eggconvo.network.data_models.LessonRecordsResponse;
import kr.sysalin.eggconvo.views.LessonRankingView;

public class LessonRankingPresenter {

  private LessonRankingView view;

  /**
   * Summary values for lessonIds[0]: the user's own count here, with top and average set by the
   * later responses.
   */
  int userCount = 0;
  private int topCount = 0;
  private int avgCount = 0;

  /**
   * Lesson ids from the user's records, assigned only in loadUserRecords' success callback.
   */
  Integer[] lessonIds;
  /**
   * Per-lesson counts merged from the three responses. Entries are created only when missing, so
   * existing ones are reused on reload.
   */
  Map<Integer, LessonStats> statsByLesson;

  class LessonStats {
    int count = 0;
    private int topCount = 0;
    private int avgCount = 0;
  }

  public LessonRankingPresenter(LessonRankingView view) {
    statsByLesson = new HashMap<>();
    this.view = view;
  }

  public void loadUserRecords() {

    final User user = SysalinApp.getInstance().getUserSettings();

    APIImplement.getInstance().getUserLessonRecords(user.getAccountId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<LessonRecordsResponse>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onSuccess(LessonRecordsResponse value) {
            Map<String, LessonRecord> stats = value.getRecords();

            // Establish lesson IDs
            lessonIds = new Integer[stats.size()];

            int i = 0;
            for (String lesson : stats.keySet()) {
              lessonIds[i] = Integer.parseInt(lesson);
              i++;
            }

            // Sort lesson IDs in descending order
            Arrays.sort(lessonIds, (first, second) ->
                first.intValue() > second.intValue() ? -1 : first.intValue() < second.intValue() ? 1 : 0);

            // Set up map
            for (int j = 0; j < lessonIds.length; j++) {
              if (!statsByLesson.containsKey(lessonIds[j])) {
                statsByLesson.put(lessonIds[j], new LessonStats());
              }

              // Each count is fetched by turning the int id back into a string key, and the long
              // count is narrowed to int.
              statsByLesson.get(lessonIds[j]).count =
                (int) stats.get(String.valueOf(lessonIds[j])).getCount();
            }

            updateLessonRows();

            userCount = (int) stats.get(String.valueOf(lessonIds[0])).getCount();

            updateSummary();

            // Started only here, once lessonIds and statsByLesson exist, because both callbacks
            // read them.
            loadTopRecords();
            loadAvgRecords();
          }

          @Override
          public void onError(Throwable e) {
            Log.e("Sysalin", e.toString());
          }
        });
  }

  final void loadTopRecords() {

    APIImplement.getInstance().getTopLessonRecords(20)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<LessonRecordsResponse>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onSuccess(LessonRecordsResponse value) {
            Map<String, LessonRecord> stats = value.getRecords();

            // Looks up each of the user's lesson ids in the top response and fills topCount on the
            // entry built earlier.
            for (int j = 0; j < lessonIds.length; j++) {
              statsByLesson.get(lessonIds[j]).topCount =
                (int) stats.get(String.valueOf(lessonIds[j])).getCount();
            }

            updateLessonRows();

            // The summary's top and average values come from index 0, as userCount does.
            topCount = (int) stats.get(String.valueOf(lessonIds[0])).getCount();

            updateSummary();
          }

          @Override
          public void onError(Throwable e) {
            Log.e("Sysalin", e.toString());
          }
        });
  }

  final void loadAvgRecords() {
    APIImplement.getInstance().getAvgLessonRecords()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<LessonRecordsResponse>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onSuccess(LessonRecordsResponse value) {
            Map<String, LessonRecord> stats = value.getRecords();

            // Same lookup as the top response, filling avgCount per lesson.
            for (int j = 0; j < lessonIds.length; j++) {
              statsByLesson.get(lessonIds[j]).avgCount =
                (int) stats.get(String.valueOf(lessonIds[j])).getCount();
            }

            updateLessonRows();

            avgCount = (int) stats.get(String.valueOf(lessonIds[0])).getCount();

            updateSummary();
          }

          @Override
          public void onError(Throwable e) {
            Log.e("Sysalin", e.toString());
          }
        });
  }

  final void updateLessonRows() {
    // Draws up to four rows, one per lesson id. A zero top or average shows as "-", while a zero
    // count shows "0".
    for (int j = 0; j < 4 && j < lessonIds.length; j++) {
      // Row position j follows the descending id order, so row 0 is the highest lesson id.
      view.showLessonRow(j,
          String.valueOf(statsByLesson.get(lessonIds[j]).count),
          statsByLesson.get(lessonIds[j]).topCount == 0? "-":
              String.valueOf(statsByLesson.get(lessonIds[j]).topCount),
          statsByLesson.get(lessonIds[j]).avgCount ==0? "-":
              String.valueOf(statsByLesson.get(lessonIds[j]).avgCount));
    }
  }

  final void updateSummary() {
    // Called after every response, so values not yet loaded show as 0.
    view.showSummary(userCount, topCount, avgCount);
  }
}
