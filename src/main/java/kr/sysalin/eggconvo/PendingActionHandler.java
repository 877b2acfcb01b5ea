/*
 * Holds one deferred navigation request as an Intent and replays it to a PlaybackListener once the
 * app states it needs are switched on. Requests come in through setPendingIntent or, from a JSON
 * payload, through setPendingFromJson; neither runs them, so delivery happens on a later
 * consumePendingIntent or enable call. Each enable method sets its flag and retries the request,
 * while disable methods only clear flags.
 */
package kr.sysalin.eggconvo;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import kr.sysalin.eggconvo.interfaces.PlaybackListener;

public class PendingActionHandler {
  private static PendingActionHandler instance;
  private PlaybackListener listener;

  /**
   * move_store needs storeAvailable and show_discount_popup needs discountAvailable; both of
   * these, like lesson, quiz and sign_in, also need handlerReady.
   */
  boolean storeAvailable;
  boolean discountAvailable;
  boolean handlerReady;

  /**
   * A new request from either setter replaces this one without running it.
   */
  private Intent pendingIntent;

  public static PendingActionHandler getInstance() {
    if (instance == null) {
      instance = new PendingActionHandler();
    }
    return instance;
  }

  public PendingActionHandler() {
    storeAvailable = false;
    discountAvailable = false;
    handlerReady = false;
  }

  public void setListener(PlaybackListener listener) {
    this.listener = listener;
  }

  public void disableStore() {
    storeAvailable = false;
  }

  public void disableDiscount() {
    discountAvailable = false;
  }

  public void disableHandler() {
    handlerReady = false;
  }

  public void enableStore() {
    storeAvailable = true;
    consumePendingIntent();
  }

  public void enableDiscount() {
    discountAvailable = true;
    consumePendingIntent();
  }

  public void enableHandler() {
    handlerReady = true;
    consumePendingIntent();
  }

  public void setPendingIntent(Intent intent) {
    pendingIntent = intent;
  }

  public void consumePendingIntent() {
    if (pendingIntent != null) {
      // False keeps the intent for the next enable call; true discards it, even when it failed or
      // named no known action.
      if (handleIntent(pendingIntent)) {
        pendingIntent = null;
      }
    }
  }

  public void setPendingFromJson(JSONObject payload) {
    try {
      // A missing or non-integer value throws JSONException, which is logged and leaves
      // pendingIntent unchanged; the course is stored only after all three values are read.
      if (payload.has("course") && payload.has("chapter") && payload.has("lesson")) {
        int course = payload.getInt("course");
        int chapter = payload.getInt("chapter");
        int lesson = payload.getInt("lesson");
        SysalinApp.getInstance().getUserSettings().setLastUsedCourse(course);

        // Negative means absent: chapter 2, lesson 5 starts that lesson; chapter 2, lesson -1
        // starts the chapter quiz; both negative start a course quiz. Chapter -1 with lesson 5
        // matches no branch and leaves pendingIntent as it was.
        if (chapter >= 0 && lesson >= 0) {
          Intent intent = new Intent();
          intent.putExtra("action", "start_lesson");
          intent.putExtra("course_seq", String.valueOf(course));
          intent.putExtra("chapter_seq", String.valueOf(chapter));
          intent.putExtra("lesson_seq", String.valueOf(lesson));
          pendingIntent = intent;
        } else if (chapter >= 0 && lesson < 0) {
          Intent intent = new Intent();
          intent.putExtra("action", "start_quiz");
          intent.putExtra("course_seq", String.valueOf(course));
          intent.putExtra("chapter_seq", String.valueOf(chapter));
          pendingIntent = intent;
        } else if (chapter < 0 && lesson < 0) {
          Intent intent = new Intent();
          intent.putExtra("action", "start_quiz");
          intent.putExtra("course_seq", String.valueOf(course));
          pendingIntent = intent;
        }
      } else if (payload.has("deeplink_query")) {
        String query = payload.getString("deeplink_query");
        // Parsing the query as a URI turns each parameter into a string extra, e.g.
        // action=move_store becomes extra action with value move_store.
        Uri uri = Uri.parse("kr.sysalin.eggconvo_ch://deeplink?" + query);
        Intent intent = new Intent();
        for (String key : uri.getQueryParameterNames()) {
          intent.putExtra(key, String.valueOf(uri.getQueryParameter(key)));
        }
        pendingIntent = intent;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Returns false only when the action must wait until the required state is enabled
  public boolean handleIntent(Intent intent) {
    if (intent != null) {
      // There is nothing to run, so it counts as handled.
      if (!intent.hasExtra("action")) return true;

      String action = intent.getStringExtra("action");
      String courseSeq, chapterSeq, lessonSeq;

      try {
        if (TextUtils.equals(action, "start_lesson")) {
          if (handlerReady) {
            courseSeq = intent.getStringExtra("course_seq");
            chapterSeq = intent.getStringExtra("chapter_seq");
            lessonSeq = intent.getStringExtra("lesson_seq");

            listener.onStartLesson(Integer.parseInt(courseSeq), Integer.parseInt(chapterSeq),
                Integer.parseInt(lessonSeq));
            return true;
          } else {
            return false;
          }
        } else if (TextUtils.equals(action, "start_quiz")) {
          if (handlerReady) {
            // Absent keys default to -1, matching the course-only quiz built in
            // setPendingFromJson.
            courseSeq = intent.hasExtra("course_seq") ? intent.getStringExtra("course_seq") : "-1";
            chapterSeq = intent.hasExtra("chapter_seq") ? intent.getStringExtra("chapter_seq") : "-1";

            listener.onStartQuiz(Integer.parseInt(courseSeq), Integer.parseInt(chapterSeq), -1);
            return true;
          } else {
            return false;
          }
        } else if (TextUtils.equals(action, "move_store")) {
          if (storeAvailable && handlerReady) {
            listener.onMoveStore();
            return true;
          } else {
            return false;
          }
        } else if (TextUtils.equals(action, "show_culture")) {
          // No flag is checked for this action.
          String cultureSeq = intent.getStringExtra("culture_seq");
          listener.onShowCulture(Integer.parseInt(cultureSeq));
          return true;
        } else if (TextUtils.equals(action, "sign_in")) {
          // This action stays pending while a user is present, because it only runs once
          // getUserSettings().isEmpty() holds.
          if (handlerReady && SysalinApp.getInstance().getUserSettings().isEmpty()) {
            listener.onSignIn();
            return true;
          } else {
            return false;
          }
        } else if (TextUtils.equals(action, "show_discount_popup")) {
          if (discountAvailable && handlerReady) {
            listener.onShowDiscountPopup();
            return true;
          } else {
            return false;
          }
        }
      } catch (NumberFormatException e) {
        e.printStackTrace();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    }
    // Unknown actions and a null intent also count as handled.
    return true;
  }
}
