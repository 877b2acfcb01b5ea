/*
 * Steps a lesson's messages from a LessonFlow into a LessonView, using RxJava chains on the main
 * thread for display, typing indicators and delays. proceed reads the current message and stops
 * early for conversation placeholders, type 5 messages and result checkpoints. Otherwise it shows
 * the message. If no audio plays and no answer input is needed, it waits the tracker's delay,
 * advances and calls itself again. submitAnswer judges input, schedules feedback or the next step,
 * and counts attempts for analytics. Every chain goes into one CompositeDisposable, and dispose
 * cancels them and sets finished, which most entry points check first.
 */
package kr.sysalin.eggconvo.presenters;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.sysalin.eggconvo.AnalyticsTracker;
import kr.sysalin.eggconvo.conversation.LessonFlow;
import kr.sysalin.eggconvo.conversation.PlaceholderMessageHandler;
import kr.sysalin.eggconvo.conversation.ReactionLessonFlow;
import kr.sysalin.eggconvo.interfaces.ActivityListener;
import kr.sysalin.eggconvo.models.Answer;
import kr.sysalin.eggconvo.models.LessonMessage;
import kr.sysalin.eggconvo.progress.ProgressTracker;
import kr.sysalin.eggconvo.views.LessonView;

public class LessonPresenter {

  final LessonFlow lesson;
  final LessonView view;

  private final ProgressTracker progressTracker;
  private final CompositeDisposable disposables;

  /**
   * Set only by dispose. Once true, the guarded methods and schedulers return without touching the
   * lesson or view.
   */
  private boolean finished;

  /**
   * Attempts on the current tracked prompt. It is reset after a correct answer, after the third
   * wrong one, or for messages the analytics check skips.
   */
  private int attempts = 0;

  public LessonPresenter(LessonFlow lesson,
                         LessonView view,
                         ProgressTracker progressTracker) {
    this.lesson = lesson;
    this.view = view;
    this.progressTracker = progressTracker;
    this.disposables = new CompositeDisposable();
  }

  public void refresh() {
    lesson.reloadMessages();
  }

  public void proceed() {
    if (finished) {
      return;
    }

    LessonMessage message = lesson.getCurrentMessage();

    // In conversation lessons a null message ends the lesson, and types 2 and 6 go to their own
    // view calls without advancing. Other types fall through to the shared path.
    if (lesson instanceof PlaceholderMessageHandler) {
      if (message == null) {
        view.showLessonEnd();
        return;
      } else {
        // Route placeholder messages to appropriate view
        int type = message.getMessageType();
        switch (type) {
          case 2:
            view.showConversationPrompt(message);
            return;

          case 6:
            view.showConversationReply(message);
            return;
        }
      }
    }

    // Type 5 messages are not advanced
    if (message.getMessageType() == 5) {
      return;
    }

    if (handleCheckpoint(message)) {
      return;
    }

    // Order matters: the message is shown first, then audio, then answer input is checked. Either
    // filter returning true ends the chain, so advance and the recursive proceed never run and the
    // next step is left to later calls.
    disposables.add(Observable.just(message)
        .observeOn(AndroidSchedulers.mainThread())
        .map(current -> {
          view.showMessage(current);
          return current;
        })
        .filter(current -> !playAudioIfPresent(message))
        .filter(current -> !handleOptionalAnswer(message))
        .map(current -> {
          view.showTypingIndicator();
          return current;
        })
        .delay(progressTracker.getDelay(message), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .subscribe(current -> {
          lesson.advance();
          proceed();
        }));
  }

  public void submitAnswer(String answer) {
    if (finished) {
      return;
    }

    // Conversation input skips the correctness check and analytics entirely.
    if (lesson instanceof PlaceholderMessageHandler) {
      // Sort through placeholder responses.
      lesson.handleInput(answer);

      // Conversation input does not call advance here; proceed reads whatever message
      // lesson reports after handleInput.
      scheduleNextMessage();
    } else {
      boolean isCorrect = lesson.isCorrectAnswer(answer);

      // Progress the lesson if the answer is correct. Otherwise, await appropriate input.
      if (isCorrect) {
        lesson.recordUserAnswer(answer);

        // Reaction flows show the delayed correct feedback. Other flows move on at once when the
        // answer has no audio URL. Otherwise they show the audio as feedback without scheduling a
        // next step here.
        if (lesson instanceof ReactionLessonFlow) {
          scheduleAnswerCheck(isCorrect);
        } else {
          String audioUrl = lesson.getAnswerAudioUrl(answer);

          if (audioUrl == null || audioUrl.isEmpty()) {
            scheduleNextLesson();
          } else {
            view.showFeedback(audioUrl);
          }
        }
      } else {
        // The wrong count is raised before scheduleAnswerCheck, whose callback reads
        // getWrongAnswerCount one second later.
        lesson.recordResponse(answer);
        lesson.countWrongAnswer();
        scheduleAnswerCheck(isCorrect);
      }

      // Record user attempt
      LessonMessage msg = lesson.getCurrentMessage();
      String analyticsId = msg.getId();
      String analyticsPrompt = msg.getMsg();
      int analyticsAnswerType = msg.getAnswerType();
      List<Answer> analyticsAnswers = msg.getAnswers();
      List<String> analyticsCorrect = msg.getCorrectAnswers();

      // Messages with no id, or with answer type 0 and equally sized answer and correct lists, are
      // not tracked and clear the counter.
      if (analyticsId == null ||
          (analyticsAnswerType == 0 &&
            analyticsAnswers.size() == analyticsCorrect.size())) {
        attempts = 0;
      }

      // Track correct analytics
      else {
        // Example: wrong, wrong, wrong logs attempts 3 as false and resets. Wrong then right logs
        // attempts 2 as true.
        attempts++;
        if (isCorrect) {
          boolean usedHint = getLesson().getHintTracker().isFlagged(msg.getSeq());
          AnalyticsTracker.getInstance().logAnswer(analyticsId, usedHint, attempts, true);
          attempts = 0;
        }

        // Track incorrect analytics
        else if (attempts == 3) {
          boolean usedHint = getLesson().getHintTracker().isFlagged(msg.getSeq());
          AnalyticsTracker.getInstance().logAnswer(analyticsId, usedHint, attempts, false);
          attempts = 0;
        }
      }
    }
  }

  public void checkSpokenAnswer(String answer) {

    // A correct spoken answer calls proceed without advancing the lesson; a wrong one does
    // nothing.
    if (lesson instanceof PlaceholderMessageHandler) {
      if (lesson.isCorrectAnswer(answer)) {
        proceed();
      }
    }
  }

  public void recordAnswer(String answer) {
    if (!finished) {
      lesson.logLessonAnswer(answer);
      view.showLessonTip(lesson.getLesson());
    }
  }

  public void reloadMessage() {
    if (!finished) {
      lesson.logLessonView();
      view.showLessonTip(lesson.getLesson());
    }
  }

  /**
   * Cancels pending delays so no queued callback reaches the view, and the flag blocks new
   * scheduling.
   */
  public void dispose() {
    disposables.dispose();
    finished = true;
  }

  public void logEvent(String action) {
    lesson.logEvent(action);
  }

  public void onContinue() {
    if (finished) {
      return;
    }

    // Same answer-type test as handleOptionalAnswer: any type but 3 shows input, and type 3 moves
    // to the next step.
    if (lesson.getCurrentMessage().getAnswerType() != 3) {
      view.showAnswerInput();
    } else {
      scheduleNextLesson();
    }
  }

  public void onSkip() {
    // Has no finished check of its own and relies on the one in scheduleNextLesson.
    scheduleNextLesson();
  }

  public void onAnswerJudged(boolean judgeCorrect) {
    if (finished) {
      return;
    }

    // True reopens answer input; false moves on one step.
    if (judgeCorrect) {
      view.showAnswerInput();
    } else {
      scheduleNextLesson();
    }
  }

  public void onAnswerJudgedAgain(boolean judgeCorrect) {
    if (finished) {
      return;
    }

    if (judgeCorrect) {
      view.showAnswerInput();
    } else {
      scheduleNextLesson();
    }
  }

  public void showRetryPrompt(ActivityListener okListener,
                              ActivityListener exitListener) {
    if (finished) {
      return;
    }

    // The lesson builds the prompt from both listeners, and answer input is shown right after.
    view.showRetryPrompt(lesson.createRetryPrompt(okListener, exitListener));
    view.showAnswerInput();
  }

  public void restartLesson() {
    if (finished) {
      return;
    }

    lesson.restart();
    view.onLessonRestart();
  }

  public LessonFlow getLesson() {
    return lesson;
  }

  public boolean isConversation() {
    return lesson instanceof PlaceholderMessageHandler;
  }

  public boolean isPractice() {
    return lesson instanceof ReactionLessonFlow;
  }

  // Message types 3 and 4 finish the lesson and show its result
  private boolean handleCheckpoint(LessonMessage message) {
    int messageType = message.getMessageType();

    // Returning true stops proceed before showMessage, so the result view is the only output for
    // these types.
    if (messageType == 3 ||
      messageType == 4) {
      lesson.finishLesson();
      view.showResult(message);
      return true;
    }

    return false;
  }

  private boolean handleOptionalAnswer(LessonMessage message) {
    // Returns true, which halts proceed's chain, for every answer type except 3, after marking the
    // current message and opening input.
    if (message.getAnswerType() != 3) {
      lesson.trackCurrentMessage();
      view.showAnswerInput();
      return true;
    }

    return false;
  }

  private boolean playAudioIfPresent(LessonMessage message) {
    String audioUrl = message.getAudioUrl();

    if (audioUrl != null && !audioUrl.isEmpty()) {
      view.playAudio(message);
      return true;
    }

    return false;
  }

  /**
   * After one second: a correct answer gives correct feedback and the next step. Otherwise the
   * wrong count chooses. Example: counts 1, 2, 3 give a retry, then a hint plus retry (unless
   * answer type is 2), then incorrect feedback and moving on.
   */
  private void scheduleAnswerCheck(boolean isCorrect) {
    if (!finished) {
      disposables.add(Observable.just(isCorrect)
          .observeOn(AndroidSchedulers.mainThread())
          .map(correct -> {
            view.showTypingIndicator();
            return correct;
          })
          .delay(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
          .subscribe(correct -> {
            if (correct) {
              view.showFeedback(lesson.getCorrectFeedback());
              scheduleNextLesson();
            } else if (lesson.getWrongAnswerCount() > 2) {
              view.showFeedback(lesson.getIncorrectFeedback());
              scheduleNextLesson();
            } else if (lesson.getWrongAnswerCount() > 1
                && lesson.getCurrentMessage().getAnswerType() != 2) {
              view.showAnswerHint();
              view.showRetryFeedback(lesson.getIncorrectFeedback());
            } else {
              view.showRetryFeedback(lesson.getIncorrectFeedback());
            }
          }));
    }
  }

  /**
   * Advances inside map, before the one-second delay, so the following proceed reads the new
   * current message.
   */
  final void scheduleNextLesson() {
    if (!finished) {
      disposables.add(Observable.just(0)
          .observeOn(AndroidSchedulers.mainThread())
          .map(value -> {
            lesson.advance();
            view.showTypingIndicator();
            return value;
          })
          .delay(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
          .subscribe(value -> proceed()));
    }
  }

  /**
   * Unlike scheduleNextLesson it does not advance. proceed re-reads whatever message handleInput
   * left current.
   */
  private void scheduleNextMessage() {
    if (!finished) {
      disposables.add(Observable.just(0)
          .observeOn(AndroidSchedulers.mainThread())
          .map(value -> {
            view.showTypingIndicator();
            return value;
          })
          .delay(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
          .subscribe(value -> proceed()));
    }
  }
}
