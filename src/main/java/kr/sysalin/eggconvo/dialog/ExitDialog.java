/*
 * Asks the user to confirm leaving, with a title and description read from the "title" and "desc"
 * arguments. Cancel and exit call onExitCancelled or onExitConfirmed on the host Activity, which
 * must implement ExitListener, and then dismiss.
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

import kr.sysalin.eggconvo.listener.ExitListener;
import kr.sysalin.eggconvo_ch.R;

public class ExitDialog extends DialogFragment {

    private String title;
    private String description;
    Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Stored for the button handlers, which cast it to ExitListener.
        activity = (Activity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dfragment_exit, container, false);

        final Bundle bundle = getArguments();

        // Without arguments both fields stay null and the text views are given null text.
        if (bundle != null) {
            this.title = bundle.getString("title");
            this.description = bundle.getString("desc");
        }

        TextView titleView = (TextView) view.findViewById(R.id.textView_title);
        titleView.setText(this.title);
        TextView descView = (TextView) view.findViewById(R.id.textView_desc);
        descView.setText(this.description);

        Button cancelButton = (Button)view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(v -> {
            ((ExitListener) activity).onExitCancelled();
            // The host is notified before the dialog is dismissed.
            dismiss();
        });

        Button exitButton = (Button)view.findViewById(R.id.button_exit);
        exitButton.setOnClickListener(v -> {
            ((ExitListener) activity).onExitConfirmed();
            dismiss();
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }


}
