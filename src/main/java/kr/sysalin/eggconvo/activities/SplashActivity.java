/*
 * On launch, asks the server for its configuration once. On a successful response it overwrites
 * each of four shared product-id subjects with the map's value under that subject's own name, then
 * starts the lesson screen and finishes itself. A failed response or a request error still opens
 * the lessons, just with the ids unchanged. The subscription is kept so onDestroy can dispose it.
 */
package kr.sysalin.eggconvo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import kr.sysalin.eggconvo.AppConstants;
import kr.sysalin.eggconvo.network.APIImplement;

/**
 * The launcher: reads the subscription ids the store sells from the server's configuration, then
 * opens the lesson screen. The app's own ids stand where the server gives none.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * A BehaviorSubject holds its latest value, so getValue returns the app's default until the
     * server sends an id and the server's id afterwards.
     */
    public static final BehaviorSubject<String> subscription12MonthId = BehaviorSubject.createDefault(AppConstants.subscriptionProductIds[0]);
    public static final BehaviorSubject<String> subscription6MonthId = BehaviorSubject.createDefault(AppConstants.subscriptionProductIds[1]);
    public static final BehaviorSubject<String> subscriptionMonthId = BehaviorSubject.createDefault(AppConstants.subscriptionProductIds[2]);
    public static final BehaviorSubject<String> subscriptionDc12MonthId = BehaviorSubject.createDefault(AppConstants.subscriptionProductIds[6]);

    private Disposable configurations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configurations = APIImplement.getInstance().getConfigurations()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        Map<String, String> ids = response.getConfigurations();
                        update(subscription12MonthId, ids.get("subscription12MonthId"));
                        update(subscription6MonthId, ids.get("subscription6MonthId"));
                        update(subscriptionMonthId, ids.get("subscriptionMonthId"));
                        update(subscriptionDc12MonthId, ids.get("subscriptionDc12MonthId"));
                    }
                    openLessons();
                }, error -> openLessons());
    }

    /**
     * A key the configuration lacks gives null here and leaves the subject's current value in
     * place.
     */
    private static void update(BehaviorSubject<String> id, String value) {
        if (value != null) {
            id.onNext(value);
        }
    }

    private void openLessons() {
        // With CLEAR_TOP and SINGLE_TOP, a lesson screen already in the task is brought forward
        // and given the intent, and no second copy is stacked; the launch extras are copied so it
        // receives them.
        Intent intent = new Intent(this, ChineseLessonPlayActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing means back from the lesson screen does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a request still running when the screen is destroyed, so its callbacks
        // no longer fire.
        configurations.dispose();
        super.onDestroy();
    }
}
