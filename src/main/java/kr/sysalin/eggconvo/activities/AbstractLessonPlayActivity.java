/*
 * Runs the lesson screen. Every chat, whether the opening conversation, a course lesson or a quiz,
 * is a LessonFlow driven by a LessonPresenter, which calls back through the LessonView methods;
 * start() swaps the presenter, the sound and the inputs whenever one flow gives way to another.
 * Placeholder IDs from the conversation, clicks on the action panel and links from
 * PendingActionHandler all end in startConversation, startLesson or startQuiz. The drawers are
 * redrawn from CourseStateManager by updateCourses and updateMyPage after anything that changes
 * progress or the account. Account calls go through APIImplement on the io scheduler and are
 * observed on the main thread, with observer classes calling back into the package-private methods
 * here; most of those use the presenter, which onCreate sets before any load begins.
 */
package kr.sysalin.eggconvo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysalin.android.keyboard.KeyboardLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.ZonedDateTime;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Timer;

import butterknife.Unbinder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import kr.sysalin.eggconvo.AnalyticsTracker;
import kr.sysalin.eggconvo.CourseStateManager;
import kr.sysalin.eggconvo.DataStore;
import kr.sysalin.eggconvo.MediaAudioPlayer;
import kr.sysalin.eggconvo.PendingActionHandler;
import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo.SessionTracker;
import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.adapters.ListItemAdapter;
import kr.sysalin.eggconvo.adapters.MessageAdapter;
import kr.sysalin.eggconvo.chat.model.QuestionState;
import kr.sysalin.eggconvo.conversation.BaseLessonStep;
import kr.sysalin.eggconvo.conversation.DefaultLessonFlow;
import kr.sysalin.eggconvo.conversation.LessonFlow;
import kr.sysalin.eggconvo.conversation.PlaceholderMessageHandler;
import kr.sysalin.eggconvo.conversation.ReactionLessonFlow;
import kr.sysalin.eggconvo.databases.LessonPlayingState;
import kr.sysalin.eggconvo.fragments.AboutFragment;
import kr.sysalin.eggconvo.fragments.CultureFragment;
import kr.sysalin.eggconvo.dialog.EndGameDialog;
import kr.sysalin.eggconvo.dialog.ExitDialog;
import kr.sysalin.eggconvo.dialog.LoadingDialog;
import kr.sysalin.eggconvo.dialog.NameInputDialog;
import kr.sysalin.eggconvo.interfaces.ActionListener;
import kr.sysalin.eggconvo.interfaces.AnswerCallback;
import kr.sysalin.eggconvo.interfaces.AudioPlayer;
import kr.sysalin.eggconvo.interfaces.NameListener;
import kr.sysalin.eggconvo.interfaces.PlaybackListener;
import kr.sysalin.eggconvo.interfaces.PurchaseCallback;
import kr.sysalin.eggconvo.interfaces.ScoringListener;
import kr.sysalin.eggconvo.listener.ExitListener;
import kr.sysalin.eggconvo.models.Course;
import kr.sysalin.eggconvo.models.Culture;
import kr.sysalin.eggconvo.models.Lesson;
import kr.sysalin.eggconvo.models.LessonMessage;
import kr.sysalin.eggconvo.models.QuizLesson;
import kr.sysalin.eggconvo.models.User;
import kr.sysalin.eggconvo.network.APIImplement;
import kr.sysalin.eggconvo.presenters.LessonPresenter;
import kr.sysalin.eggconvo.progress.ProgressTracker;
import kr.sysalin.eggconvo.views.ActionButtonsPanel;
import kr.sysalin.eggconvo.views.AnswerButtonsView;
import kr.sysalin.eggconvo.views.LessonView;
import kr.sysalin.eggconvo.views.RankingLayout;
import kr.sysalin.eggconvo_ch.R;

/**
 * The lesson screen: the guide's conversation, course lessons and quizzes in one chat, with the
 * course list in the left drawer and my page in the right one. Each build supplies the keyboard
 * for typed answers.
 */
public abstract class AbstractLessonPlayActivity extends AppCompatActivity implements LessonView, AnswerCallback,
        ActionListener, NameListener, ExitListener, ScoringListener, BaseLessonStep.MessageIdListener {
    /**
     * onActivityResult tells the recognizer's result apart by this code; other codes go to the
     * account screen once the purchase manager has declined them.
     */
    static final int REQUEST_SPEECH = 2001;

    DrawerLayout mDrawerLayout;
    View mCourseListLayout;
    View mMyPageLayout;
    ImageView mMyProfileImageViewOpeningSetting;
    ProgressBar mTotalCourseProgressOpeningSetting;
    RecyclerView mMessageRecyclerView;
    View mActionButtonLayoutButton;
    View mInputBoxLayout;
    View mCompleteLayout;
    View mHintFloatingActionButton;
    View mCancelInputButtonView;
    View mSendInputButtonView;
    View mTipLayout;
    TextView mTipTextView;

    CourseStateManager courseStateManager;
    User userSession;
    /**
     * Holds the last quiz record as JSON; showQuizResult reads its correct count and then
     * overwrites it.
     */
    final DataStore dataStore = new DataStore();
    /**
     * Used by the retry prompt and the message-load callbacks to restart or finish the wait for a
     * lesson's messages.
     */
    final LoadingTracker loadingTracker = new LoadingTracker();

    private Unbinder unbinder;
    private MessageAdapter messageAdapter;
    private ListItemAdapter wordsAdapter;
    private AnswerButtonsView answerButtonsView;
    private ActionButtonsPanel actionButtonsPanel;
    private KeyboardLayout keyboard;
    private TextView inputTextView;
    private ViewGroup answerViewLayout;
    /**
     * Replaced on every start(); sound callbacks capture the instance that was current when they
     * began.
     */
    private LessonPresenter presenter;
    private ProgressTracker progressTracker;
    private AudioPlayer audioPlayer;
    private LoadingDialog loadingDialog;
    private StoreScreen store;
    private AccountScreen account;
    /**
     * Made in onStart and cancelled in onStop, so it ticks only while the screen is visible.
     */
    private Timer timer;
    /**
     * An index into getCourses, remembered so that the starred checkbox and updateCourses redraw
     * the same course's words.
     */
    private int selectedCourse;
    /** The message index last judged, so a second judgement of it is the again one. */
    private int judgedIndex = -1;
    /** Seconds the running quiz has been played. */
    int quizSeconds;

    /**
     * The keyboard this build types answers with; it reports to setTypedAnswer and
     * sendTypedAnswer.
     */
    protected abstract KeyboardLayout createKeyboard();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_play);
        // Binds the m-prefixed view fields; every line below that uses them must come after this
        // one, and onDestroy unbinds.
        unbinder = new AbstractLessonPlayActivity_ViewBinding(this);
        SysalinApp app = SysalinApp.getInstance();
        courseStateManager = app.getCourseStateManager();
        userSession = app.getUserSettings();
        progressTracker = new ProgressTracker(userSession);
        audioPlayer = new MediaAudioPlayer();
        // The manager is shared by the whole app, so the message-load callbacks go to the activity
        // that set the listener last.
        courseStateManager.setListener(new MessageLoadCallback(this));

        messageAdapter = new MessageAdapter(courseStateManager, getString(R.string.lanny_name));
        mMessageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMessageRecyclerView.setAdapter(messageAdapter);
        answerButtonsView = new AnswerButtonsView(this, this);
        actionButtonsPanel = new ActionButtonsPanel(this, this);
        answerViewLayout = findViewById(R.id.layout_answer_view);
        inputTextView = findViewById(R.id.textView_input);
        // The keyboard comes from the subclass and is placed inside layout_keyboard.
        keyboard = createKeyboard();
        ((ViewGroup) findViewById(R.id.layout_keyboard)).addView(keyboard.getView());
        mSendInputButtonView.setOnClickListener(v -> sendTypedAnswer());
        // Cancel lets the question go (false); the action button takes it on (true).
        mCancelInputButtonView.setOnClickListener(v -> judge(false));
        mActionButtonLayoutButton.setOnClickListener(v -> judge(true));
        mHintFloatingActionButton.setOnClickListener(v -> useHint());
        mMyProfileImageViewOpeningSetting.setOnClickListener(v -> mDrawerLayout.openDrawer(GravityCompat.END));

        RecyclerView words = findViewById(R.id.recyclerView_words);
        words.setLayoutManager(new LinearLayoutManager(this));
        wordsAdapter = new ListItemAdapter(courseStateManager, new ArrayList<>());
        words.setAdapter(wordsAdapter);
        // A click redraws the selected course's words using the checkbox's new state.
        findViewById(R.id.checkBox_starred).setOnClickListener(v -> showCourseWords(selectedCourse));
        updateCourses();
        updateMyPage();

        store = new StoreScreen(this);
        account = new AccountScreen(this, userSession);
        findViewById(R.id.button_sign_in).setOnClickListener(v -> openSignIn());
        findViewById(R.id.button_google).setOnClickListener(v -> account.signInWith("google"));
        findViewById(R.id.button_facebook).setOnClickListener(v -> account.signInWith("facebook"));
        findViewById(R.id.button_sign_out).setOnClickListener(v -> account.socialAuthManager.signOut());
        findViewById(R.id.button_revoke).setOnClickListener(v -> account.socialAuthManager.revokeAccess());
        findViewById(R.id.button_about).setOnClickListener(v -> {
            mDrawerLayout.closeDrawers();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_fragment, new AboutFragment()).addToBackStack("about").commit();
        });
        mDrawerLayout.addDrawerListener(new RankingLoader());
        // Creates the first presenter; the timer, the loading callbacks and the account loads
        // below all use it, so this must come before loadUserInfo.
        startConversation(firstMessageId());
        // For a stored account, shows the loading dialog and fetches the user info, leaving the
        // dismissal to the load callbacks.
        if (!userSession.isEmpty()) {
            showLoading();
            loadUserInfo(userSession.getAccountId(), true);
            account.resumeProvider();
        }
        // The listener is set and the launch intent's link stored before the handler is enabled,
        // so the handler has both when it starts.
        PendingActionHandler handler = PendingActionHandler.getInstance();
        handler.setListener(new PendingActions());
        takeLink(getIntent());
        handler.enableHandler();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        takeLink(intent);
        // The handler is already enabled here, so a link from a new intent is acted on at once.
        PendingActionHandler.getInstance().consumePendingIntent();
    }

    /**
     * A link comes as an intent with an action, or as the extras of a push payload (course,
     * chapter and lesson, or a deep link query).
     */
    private void takeLink(Intent intent) {
        Bundle extras = intent.getExtras();
        // The push form wins: an intent with both "course" and "action" extras goes the JSON way.
        if (extras != null && (extras.containsKey("course") || extras.containsKey("deeplink_query"))) {
            JSONObject payload = new JSONObject();
            try {
                // Every extra is copied, e.g. course=1, chapter=2, lesson=3 become
                // {"course":1,"chapter":2,"lesson":3}; one that JSONObject refuses drops the whole
                // link.
                for (String key : extras.keySet()) {
                    payload.put(key, extras.get(key));
                }
            } catch (JSONException e) {
                return;
            }
            PendingActionHandler.getInstance().setPendingFromJson(payload);
        } else if (intent.hasExtra("action")) {
            PendingActionHandler.getInstance().setPendingIntent(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        timer = new Timer();
        // First tick after one second, then one every second; each reaches onTimerTick through
        // TimerTickTask.
        timer.schedule(new TimerTickTask(this), 1000, 1000);
    }

    @Override
    protected void onStop() {
        // A cancelled Timer can't be scheduled again, which is why onStart builds a new one.
        timer.cancel();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.dispose();
        audioPlayer.release();
        store.purchaseManager.dispose();
        PendingActionHandler.getInstance().disableHandler();
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then pops an added fragment (about or culture), and
        // only then asks to exit.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START) || mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawers();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            ExitDialog dialog = new ExitDialog();
            Bundle args = new Bundle();
            args.putString("title", getString(R.string.exit_title));
            args.putString("desc", getString(R.string.exit_desc));
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "exit");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase manager gets the first claim on every result; true means it handled it.
        if (store.purchaseManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode != REQUEST_SPEECH) {
            account.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && data != null) {
            // The recognizer lists its candidates best first, so only the first is checked.
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                presenter.checkSpokenAnswer(results.get(0));
            }
        }
    }

    // ---- flows

    /**
     * New users meet the guide first; the others get the premium check, or once they have finished
     * a lesson, its recap and their next lesson.
     */
    private String firstMessageId() {
        // Traced: an empty name gives "10001"; a named user with no finished lesson gives "20011";
        // otherwise "50001".
        if (TextUtils.isEmpty(userSession.getName())) {
            return "10001";
        }
        return courseStateManager.getLastFinishedState() == null ? "20011" : "50001";
    }

    private void startConversation(String messageId) {
        // Every conversation starts with a quiz built at the widest scope, so a quiz started from
        // the conversation pops from that pool.
        courseStateManager.buildQuiz(-1, -1, -1);
        // The handler reports placeholder IDs back to onMessageId through this activity.
        start(new PlaceholderMessageHandler(messageId, ResourceLoader.getInstance(), this));
    }

    void startLesson() {
        // With no current lesson, the conversation at "52000" takes over and no lesson flow is
        // made.
        if (courseStateManager.getCurrentLesson() == null) {
            startConversation("52000");
            return;
        }
        start(new DefaultLessonFlow(courseStateManager, ResourceLoader.getInstance(), new SessionTracker()));
        // reloadMessage runs after start(), so it acts on the new presenter; if the manager still
        // has no messages, the loading dialog stays until LoadingTracker.complete.
        presenter.reloadMessage();
        if (courseStateManager.hasNoMessages()) {
            showLoading();
        }
    }

    void startQuiz() {
        // An empty quiz pool sends the conversation to "53020" instead.
        if (courseStateManager.isQuizEmpty()) {
            startConversation("53020");
            return;
        }
        startQuiz(courseStateManager.popQuiz());
    }

    private void startQuiz(QuizLesson quiz) {
        // Reset here, so a replay counts its time from zero.
        quizSeconds = 0;
        start(new ReactionLessonFlow(quiz, ResourceLoader.getInstance(), new SessionTracker()));
    }

    private void start(LessonFlow flow) {
        if (presenter != null) {
            // Disposing the old presenter and releasing its sound stops the old flow from calling
            // back into the screen.
            presenter.dispose();
        }
        audioPlayer.release();
        // A new flow's first judgement must not be taken for a repeat of the old flow's last one.
        judgedIndex = -1;
        presenter = new LessonPresenter(flow, this, progressTracker);
        hideInputs();
        mCompleteLayout.setVisibility(View.GONE);
        mTipLayout.setVisibility(View.GONE);
        actionButtonsPanel.hideActions();
        // Runs only after the inputs, the complete layout, the tip and the actions are cleared, so
        // the flow's first step draws on a clean screen.
        presenter.proceed();
    }

    /** Leaves a lesson or quiz for the conversation. */
    void leaveLesson(String messageId) {
        // Logged before startConversation replaces the presenter, so the exit is counted against
        // the flow being left.
        presenter.logEvent("lesson_exit");
        startConversation(messageId);
    }

    @Override
    public void onMessageId(String messageId) {
        // Only these placeholders act; any other ID is ignored.
        if (messageId.equals("{{start_lesson}}")) {
            startLesson();
        } else if (messageId.equals("{{start_quiz}}")) {
            startQuiz();
        } else if (messageId.equals("{{quiz}}")) {
            startConversation("53001");
        } else if (messageId.equals("{{move_store}}")) {
            openStore();
        } else if (messageId.equals("{{sign_in}}")) {
            openSignIn();
        }
    }

    // ---- LessonView

    @Override
    public void showMessage(LessonMessage message) {
        messageAdapter.addMessage(message);
        scrollToBottom();
    }

    @Override
    public void showTypingIndicator() {
        messageAdapter.setTyping(true);
        scrollToBottom();
    }

    @Override
    public void showAnswerInput() {
        LessonMessage message = presenter.getLesson().getCurrentMessage();
        // Answer type 2 gets the typed input: the keyboard is reset and an empty input box shown.
        // Otherwise answer buttons are shown when the message has answers, and nothing is shown
        // when it has none.
        if (message.getAnswerType() == 2) {
            hideInputs();
            keyboard.reset();
            setAnswerInput("", true);
        } else if (message.getAnswers() != null && !message.getAnswers().isEmpty()) {
            hideInputs();
            answerButtonsView.showQuestion(new QuestionState(message));
        }
        // Lesson and quiz flows also show the action panel, except on message type 5.
        if (!presenter.isConversation() && message.getMessageType() != 5) {
            actionButtonsPanel.showActions(false);
        }
    }

    @Override
    public void showAnswerHint() {
        mHintFloatingActionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFeedback(String audioUrl) {
        hideInputs();
        // Kept in a local, so the end of the sound reaches this presenter even if start() has
        // replaced the field by then.
        LessonPresenter playing = presenter;
        playSound(audioUrl, () -> playing.onSkip());
    }

    @Override
    public void showFeedback(LessonMessage reaction) {
        showMessage(reaction);
    }

    @Override
    public void showRetryFeedback(LessonMessage hint) {
        showMessage(hint);
        showAnswerInput();
        // The action button lets the user judge the retry.
        mActionButtonLayoutButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConversationPrompt(LessonMessage message) {
        showMessage(message);
        showAnswerInput();
        // The name typed in the dialog comes back through onNameEntered and is submitted as the
        // answer.
        showDialog(NameInputDialog.newInstance(this), "name");
    }

    /** Dialogs come from delayed steps too, which may run after the state is saved. */
    private void showDialog(DialogFragment dialog, String tag) {
        getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    @Override
    public void showConversationReply(LessonMessage message) {
        showMessage(message);
        answerButtonsView.showQuestion(new QuestionState(message));
        // The recognizer's text returns through onActivityResult with REQUEST_SPEECH and goes to
        // checkSpokenAnswer.
        try {
            startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN"), REQUEST_SPEECH);
        } catch (ActivityNotFoundException e) {
            // Without a speech recognizer the answer buttons are the way to answer.
        }
    }

    @Override
    public void showLessonEnd() {
        // Lesson flows end through showResult, so only the conversation shows its actions here.
        if (presenter.isConversation()) {
            messageAdapter.setTyping(false);
            actionButtonsPanel.showActions(true);
        }
    }

    @Override
    public void showResult(LessonMessage message) {
        messageAdapter.setTyping(false);
        hideInputs();
        // A result without text shows only the complete layout.
        if (message.getMsg() != null) {
            showMessage(message);
        }
        mCompleteLayout.setVisibility(View.VISIBLE);
        // Progress has just changed, so both drawers are redrawn.
        updateCourses();
        updateMyPage();
        presenter.logEvent("lesson_finish");
        actionButtonsPanel.showActions(false);
        if (presenter.isPractice()) {
            showQuizResult();
        }
    }

    /**
     * The quiz's score is the questions its tracker saw answered right at the first try. It is
     * kept as the game record, posted for a signed-in user, and shown against the last one.
     */
    private void showQuizResult() {
        LessonFlow quiz = presenter.getLesson();
        // One fewer than the lesson's message count is taken as the number of questions.
        int questions = quiz.getLesson().getMessagesSize() - 1;
        // Questions flagged by useHint count as missed.
        int missed = quiz.getHintTracker().countNonZero();
        int score = questions - missed;
        String lastRecord = dataStore.getGameRecordStore().getGameRecord();
        int lastScore = lastRecord == null ? 0 : new Gson().fromJson(lastRecord, JsonObject.class).get("correct").getAsInt();
        // Example: 11 messages and 3 flags give 10 questions, a score of 7 and an accuracy of 70;
        // against a last score of 5 that is a win, while an equal score counts as a loss. With no
        // record, the last score is 0.
        int win = score > lastScore ? 1 : 0;
        Map<String, Integer> record = new LinkedHashMap<>();
        record.put("win", win);
        record.put("lose", 1 - win);
        record.put("wrong", missed);
        record.put("correct", score);
        record.put("time", quizSeconds);
        // Overwritten on every result, so the next quiz is compared with this one.
        dataStore.getGameRecordStore().setGameRecord(new Gson().toJson(record));
        if (!userSession.isEmpty()) {
            // The post's response is ignored and its errors are only printed; the local record is
            // already saved.
            APIImplement.getInstance().recordGame(userSession.getAccountId(), win, 1 - win, missed, score, quizSeconds)
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> { }, Throwable::printStackTrace);
        }
        Bundle args = new Bundle();
        args.putBoolean("type", win == 1);
        args.putInt("new_score", score);
        args.putInt("last_score", lastScore);
        // Integer percent, 0 when there are no questions.
        args.putInt("accuracy", questions == 0 ? 0 : score * 100 / questions);
        args.putInt("play_time", quizSeconds);
        EndGameDialog dialog = new EndGameDialog();
        dialog.setArguments(args);
        showDialog(dialog, "end_game");
    }

    /** Replay: the quiz again, from a fresh score. */
    @Override
    public void onGameReplay() {
        // Replays the same QuizLesson object; the cast holds because the end-game dialog is shown
        // only for practice flows.
        startQuiz((QuizLesson) presenter.getLesson().getLesson());
    }

    /** Stop: back to the conversation. */
    @Override
    public void onGameStop() {
        leaveLesson("54001");
    }

    @Override
    public void playAudio(LessonMessage message) {
        LessonPresenter playing = presenter;
        // Continues after the sound, or at once when it can't be opened.
        playSound(message.getAudioUrl(), () -> playing.onContinue());
    }

    @Override
    public void showLessonTip(Lesson lesson) {
        if (lesson != null && !TextUtils.isEmpty(lesson.getTip())) {
            mTipTextView.setText(lesson.getTip());
            mTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRetryPrompt(LessonMessage message) {
        messageAdapter.setTyping(false);
        showMessage(message);
        answerButtonsView.showQuestion(new QuestionState(message));
    }

    @Override
    public void onLessonRestart() {
        // The chat is cleared, and the same flow object is handed to a fresh presenter.
        messageAdapter.clear();
        start(presenter.getLesson());
    }

    // ---- answers

    @Override
    public void setAnswerView(View view) {
        // Only one answer view is shown at a time; null just clears it.
        answerViewLayout.removeAllViews();
        if (view != null) {
            answerViewLayout.addView(view);
        }
    }

    @Override
    public void setAnswerInput(String text, boolean visible) {
        inputTextView.setText(text);
        mInputBoxLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnswersShown() {
        scrollToBottom();
    }

    @Override
    public void onAnswerPartSelected(String answer) {
        // Parts are appended to the input box; onAnswerSelected with null then submits the
        // assembled text.
        inputTextView.append(answer);
    }

    @Override
    public void onAnswerSelected(String answer) {
        submit(answer == null ? inputTextView.getText().toString() : answer);
    }

    /** The keyboard's text so far. */
    protected void setTypedAnswer(String text) {
        inputTextView.setText(text);
    }

    protected void sendTypedAnswer() {
        String answer = inputTextView.getText().toString();
        // An empty input sends nothing.
        if (answer.isEmpty()) {
            return;
        }
        // Only typed answers are recorded; button answers go straight to submit.
        presenter.recordAnswer(answer);
        submit(answer);
    }

    private void submit(String answer) {
        hideInputs();
        mHintFloatingActionButton.setVisibility(View.GONE);
        // The answer is echoed into the chat before the presenter judges it.
        messageAdapter.addAnswer(answer);
        scrollToBottom();
        presenter.submitAnswer(answer);
    }

    /** Whether the user takes the question on (show the input) or lets it go (move on). */
    private void judge(boolean answer) {
        hideInputs();
        // Example: the first judgement at index 4 calls onAnswerJudged and stores 4; a second one
        // at 4 calls onAnswerJudgedAgain. start() resets the store to -1.
        int index = presenter.getLesson().getMessageIndex();
        if (index == judgedIndex) {
            presenter.onAnswerJudgedAgain(answer);
        } else {
            presenter.onAnswerJudged(answer);
        }
        judgedIndex = index;
    }

    private void useHint() {
        LessonFlow flow = presenter.getLesson();
        // The flag is keyed by the message's seq and later counted as a miss by showQuizResult.
        flow.getHintTracker().setFlag(flow.getCurrentMessage().getSeq(), true);
        answerButtonsView.hintIfNeeded(true);
        mHintFloatingActionButton.setVisibility(View.GONE);
    }

    @Override
    public void onNameEntered(String name) {
        submit(name);
    }

    @Override
    public void onNameError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActionClicked(Object tag) {
        String action = String.valueOf(tag);
        presenter.logEvent(action);
        // The chat actions are checked before the complete layout, so they keep working after a
        // lesson ends.
        if (action.equals(getString(R.string.chat_action0))) {
            startLesson();
        } else if (action.equals(getString(R.string.chat_action1))) {
            startConversation("53001");
        } else if (action.equals(getString(R.string.chat_action2))) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        } else if (action.equals(getString(R.string.chat_action3))) {
            openStore();
        } else if (action.equals(getString(R.string.chat_action4))) {
            mDrawerLayout.openDrawer(GravityCompat.END);
        } else if (mCompleteLayout.getVisibility() == View.VISIBLE) {
            // Every lesson action leads back to the conversation once the lesson is over.
            leaveLesson(presenter.isPractice() ? "54001" : "50001");
        } else if (action.equals(getString(R.string.lesson_action0))) {
            hideInputs();
            presenter.onContinue();
        } else if (action.equals(getString(R.string.lesson_action1))) {
            hideInputs();
            presenter.onSkip();
        } else if (action.equals(getString(R.string.lesson_action2))) {
            presenter.restartLesson();
        }
    }

    private void hideInputs() {
        // Clears the buttons, empties and hides the input box, and hides the action button and the
        // panel.
        answerButtonsView.clearAnswers();
        setAnswerInput("", false);
        mActionButtonLayoutButton.setVisibility(View.GONE);
        actionButtonsPanel.hideActions();
    }

    private void playSound(String name, Runnable done) {
        AssetFileDescriptor sound = ResourceLoader.getInstance().openLessonSound(name);
        // A missing sound runs the next step at once, on this thread.
        if (sound == null) {
            done.run();
        } else {
            audioPlayer.playAsset(sound, player -> done.run());
        }
    }

    private void scrollToBottom() {
        // Scrolls to the last item, so a new message stays in view.
        mMessageRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    // ---- drawers

    void updateCourses() {
        LinearLayout list = findViewById(R.id.layout_courses);
        // Rows are rebuilt on each call, so the finished counts are current.
        list.removeAllViews();
        List<Course> courses = courseStateManager.getCourses();
        for (int i = 0; i < courses.size(); i++) {
            TextView row = new TextView(this);
            row.setPadding(0, 16, 0, 16);
            row.setText(getString(R.string.course_progress, courses.get(i).getTitle(),
                    courseStateManager.getFinishedLessonCount(i), courseStateManager.getLessonCount(i)));
            // A copy of i, because the click lambda needs an effectively final value.
            int course = i;
            row.setOnClickListener(v -> showCourseWords(course));
            list.addView(row);
        }
        // Redraws the words of the remembered course too, since stars or progress may have
        // changed.
        showCourseWords(selectedCourse);
    }

    private void showCourseWords(int course) {
        selectedCourse = course;
        boolean starredOnly = ((CheckBox) findViewById(R.id.checkBox_starred)).isChecked();
        wordsAdapter.setItems(starredOnly ? courseStateManager.getStarredCourseItems(course) : courseStateManager.getCourseItems(course));
    }

    void updateMyPage() {
        int all = courseStateManager.countAllLessons();
        int finished = courseStateManager.countFinishedLessons();
        // Example: 12 finished of 40 sets max 40 and progress 12.
        mTotalCourseProgressOpeningSetting.setMax(all);
        mTotalCourseProgressOpeningSetting.setProgress(finished);
        ((TextView) findViewById(R.id.textView_total_progress)).setText(getString(R.string.total_progress, finished, all));
        ((TextView) findViewById(R.id.textView_user_name)).setText(userSession.getName());
        ((TextView) findViewById(R.id.textView_user_email)).setText(userSession.getEmail());
        if (userSession.getPhotoUrl() != null) {
            loadPhoto(userSession.getPhotoUrl());
        }
        boolean signedIn = !userSession.isEmpty();
        // Exactly one of the two layouts is visible, chosen by whether the session has an account.
        findViewById(R.id.layout_signed_in).setVisibility(signedIn ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_signed_out).setVisibility(signedIn ? View.GONE : View.VISIBLE);
    }

    /** The user's photo from its address; the placeholder stays when it can't be had. */
    private void loadPhoto(String address) {
        // The download runs on its own thread; only the setting of the bitmap goes back to the UI
        // thread.
        new Thread(() -> {
            try (InputStream in = new URL(address).openStream()) {
                Bitmap photo = BitmapFactory.decodeStream(in);
                // A stream that doesn't decode gives null and leaves the image as it is.
                if (photo != null) {
                    runOnUiThread(() -> mMyProfileImageViewOpeningSetting.setImageBitmap(photo));
                }
            } catch (IOException e) {
                Log.i("Sysalin", "No photo from " + address);
            }
        }).start();
    }

    /** Loads the ranking whenever my page opens for a signed-in user. */
    private class RankingLoader extends DrawerLayout.SimpleDrawerListener {
        @Override
        public void onDrawerOpened(View drawer) {
            // Only the end drawer counts; the course list opening loads nothing.
            if (drawer == mMyPageLayout && !userSession.isEmpty()) {
                ((RankingLayout) findViewById(R.id.view_ranking)).load();
            }
        }
    }

    // ---- loading and the account

    void showLoading() {
        // A non-null field means a dialog is up, so a second call shows no second one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(false);
            showDialog(loadingDialog, "loading");
        }
    }

    void dismissLoading() {
        if (loadingDialog != null) {
            // Allowing state loss lets a callback that comes after the state is saved still close
            // it.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    void onTimerTick() {
        // Counts only while a practice flow is running.
        if (presenter.isPractice()) {
            quizSeconds++;
        }
    }

    /** The lesson's messages couldn't be loaded: the retry prompt, ok loads again, exit leaves. */
    void onMessagesLoadFailed() {
        dismissLoading();
        // OK loads the messages again through LoadingTracker; exit returns to the conversation at
        // "50004".
        presenter.showRetryPrompt(() -> loadingTracker.start(), () -> leaveLesson("50004"));
    }

    void onContentProgressLoadFailed() {
        AnalyticsTracker.getInstance().trackError("content_progress_load_failed");
    }

    /** Gets a fresh ID token for the expired session, then runs the retry. */
    void recoverAndRetry(Action retry) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            handleInvalidSession();
            return;
        }
        // getToken(true) forces a new token; a listener tied to the activity isn't called once the
        // activity has stopped.
        user.getToken(true).addOnCompleteListener(this, task -> {
            if (!task.isSuccessful()) {
                handleInvalidSession();
                return;
            }
            // The new token is stored before the retry, so the retried call uses it.
            userSession.setToken(task.getResult().getToken());
            try {
                retry.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** The server doesn't know the session: the user is signed out. */
    void handleInvalidSession() {
        FirebaseAuth.getInstance().signOut();
        signedOut();
        // Only a lesson waiting on message type 5 gets the retry prompt; other flows just go on
        // signed out.
        if (!presenter.isConversation() && presenter.getLesson().getCurrentMessage().getMessageType() == 5) {
            // The lesson waits for messages that won't come with this session.
            onMessagesLoadFailed();
        }
    }

    void signedOut() {
        // The name is kept, so firstMessageId still treats the user as known.
        userSession.setAccountId(null);
        userSession.setToken(null);
        userSession.setEmail(null);
        userSession.setPhotoUrl(null);
        userSession.setExpired(true);
        updateMyPage();
    }

    void loadUserInfo(String loginId, boolean signedUp) {
        APIImplement.getInstance().getUserInfo(loginId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserInfoObserver(this, signedUp, loginId));
    }

    void setExpiration(ZonedDateTime expireDate, long millisToExpiration) {
        // Only the milliseconds left are reported, as a user property.
        AnalyticsTracker.getInstance().setUserProperty("millis_to_expiration", millisToExpiration);
    }

    /** With the user info in: the server's progress, the local one, and the purchases. */
    void loadAccount(String accountId) {
        // Progress, the lesson sync and the purchases run in parallel, with no fixed order of
        // completion.
        APIImplement.getInstance().getContentsProgress(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContentProgressObserver(this));
        syncLessonStates();
        loadPurchases(new PurchasesLoaded());
    }

    /** Posts each finished lesson the server doesn't know yet. */
    void syncLessonStates() {
        // Loops over a copy, so changes to the unsynced list while the posts are out don't touch
        // the loop.
        for (LessonPlayingState state : new ArrayList<>(courseStateManager.getUnsyncedStates())) {
            APIImplement.getInstance().finishLesson(userSession.getAccountId(), state)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LessonStateSyncObserver(this, state));
        }
    }

    void loadPurchases(PurchaseCallback callback) {
        APIImplement.getInstance().getPurchases(userSession.getAccountId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PurchasesObserver(this, callback));
    }

    /**
     * Once purchases are loaded, both drawers are redrawn.
     */
    private class PurchasesLoaded implements PurchaseCallback {
        @Override
        public void onSuccess() {
            updateCourses();
            updateMyPage();
        }

        /** The purchases stay as the last load left them. */
        @Override
        public void onFailure() {
        }
    }

    /**
     * The load of the current lesson's messages: start asks the lesson for its messages again (a
     * fetch when none are there yet), complete goes on with them.
     */
    class LoadingTracker {
        void start() {
            showLoading();
            // Asks the presenter to fetch the lesson's messages again; the dialog stays until
            // complete or fail.
            presenter.refresh();
        }

        void complete() {
            dismissLoading();
            // The flow resumes at the step that was waiting for the messages.
            presenter.proceed();
        }

        void fail(String reason) {
            // A failure only closes the dialog and logs the reason; no retry prompt is shown here.
            dismissLoading();
            AnalyticsTracker.getInstance().trackError(reason);
        }
    }

    // ---- exit

    @Override
    public void onExitConfirmed() {
        finish();
    }

    @Override
    public void onExitCancelled() {
    }

    void openStore() {
        store.open();
    }

    void openSignIn() {
        account.openSignIn();
    }

    void showDiscount() {
        store.showDiscount();
    }

    /** The culture whose seq is cultureSeq; a seq that no culture has opens nothing. */
    void showCulture(int cultureSeq) {
        // A linear search by seq; the fragment gets the list index, not the seq.
        List<Culture> cultures = courseStateManager.getCultures();
        for (int index = 0; index < cultures.size(); index++) {
            if (cultures.get(index).seq == cultureSeq) {
                getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment, CultureFragment.newInstance(index,
                        (socialAccount, culture) -> account.socialAuthManager.share(socialAccount, culture.url, culture)))
                        .addToBackStack("culture").commit();
                return;
            }
        }
    }

    /**
     * A link meets the gate the conversation has at gateId: where the gate sends this user on to
     * the premium offer at offerId, the conversation shows the offer instead of the start.
     */
    private void startPastGate(String gateId, String offerId, Runnable start) {
        // A throwaway handler at gateId reveals where the conversation would go for this user.
        // Example: the gate "50004" reaching "51001" shows the conversation at "51001" instead of
        // the lesson.
        String reached = new PlaceholderMessageHandler(gateId, ResourceLoader.getInstance(), this).getCurrentMessage().getId();
        if (reached.equals(offerId)) {
            startConversation(offerId);
        } else {
            start.run();
        }
    }

    /** What the links PendingActionHandler hands on start. */
    private class PendingActions implements PlaybackListener {
        /** start_lesson: the lesson at course, chapter and lesson seq, behind the next lesson's gate. */
        @Override
        public void onStartLesson(int course, int chapter, int lesson) {
            // Set before the gate check, so startLesson finds the lesson.
            courseStateManager.setCurrentState(new LessonPlayingState(course, chapter, lesson));
            startPastGate("50004", "51001", AbstractLessonPlayActivity.this::startLesson);
        }

        /** start_quiz: a quiz at the scope given; -1 widens it. Behind the quiz's gate. */
        @Override
        public void onStartQuiz(int course, int chapter, int lesson) {
            // Built before the gate, so startQuiz pops from this scope; if the offer is shown
            // instead, startConversation rebuilds the quiz at the widest scope.
            courseStateManager.buildQuiz(course, chapter, lesson);
            startPastGate("53005", "53201", AbstractLessonPlayActivity.this::startQuiz);
        }

        /** move_store */
        @Override
        public void onMoveStore() {
            openStore();
        }

        /** sign_in */
        @Override
        public void onSignIn() {
            openSignIn();
        }

        /** show_discount_popup */
        @Override
        public void onShowDiscountPopup() {
            showDiscount();
        }

        /** show_culture */
        @Override
        public void onShowCulture(int cultureSeq) {
            showCulture(cultureSeq);
        }
    }
}
