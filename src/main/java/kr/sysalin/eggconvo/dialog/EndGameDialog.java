/*
 * Shows the scores at the end of a game and lets the player replay or stop. Scores and the layout
 * choice come from the arguments bundle, and the host Activity captured in onAttach receives the
 * button callbacks through ScoringListener after AnalyticsTracker logs the choice.
 */
package kr.sysalin.eggconvo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kr.sysalin.eggconvo.AnalyticsTracker;
import kr.sysalin.eggconvo.interfaces.ScoringListener;
import kr.sysalin.eggconvo_ch.R;

public class EndGameDialog extends DialogFragment {
    private int newScore;
    private int lastScore;
    private int accuracy;
    private int playTime;
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; the button handlers later cast it
        // to ScoringListener.
        activity = (Activity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = R.layout.dfragment_end_game;

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // A true "type" selects the best-score layout; a missing key reads as false, and
            // missing score keys read as 0.
            if (bundle.getBoolean("type")) {
                layoutId = R.layout.dfragment_end_game_best_score;
            }
            this.newScore = bundle.getInt("new_score");
            this.lastScore = bundle.getInt("last_score");
            this.accuracy = bundle.getInt("accuracy");
            this.playTime = bundle.getInt("play_time");
        }

        // Inflated only after the arguments are read, so the chosen layout applies.
        View view = inflater.inflate(layoutId, container, false);
        bindButtons(view);
        bindScores(view);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    private void bindButtons(View view) {
        Button replayButton = (Button) view.findViewById(R.id.button_replay);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replay logs first and then calls onGameReplay on the host, which must implement
                // ScoringListener.
                AnalyticsTracker.getInstance().logGameReplay(newScore, lastScore, accuracy, playTime);
                ((ScoringListener)activity).onGameReplay();
                // Dismisses only after the host has been told, so the host callback runs before
                // the dialog closes.
                dismiss();
            }
        });

        Button stopButton = (Button) view.findViewById(R.id.button_stop);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop logs first and then calls onGameStop.
                AnalyticsTracker.getInstance().logGameStop(newScore, lastScore, accuracy, playTime);
                ((ScoringListener)activity).onGameStop();
                dismiss();
            }
        });
    }

    private void bindScores(View view) {
        TextView newScoreView = (TextView) view.findViewById(R.id.textView_new);
        // Concatenating with "" passes text to setText; an int alone would be taken as a string
        // resource id.
        newScoreView.setText("" + newScore);
        TextView lastScoreView = (TextView) view.findViewById(R.id.textView_last);
        lastScoreView.setText("" + lastScore);
    }
}
