/*
 * Collects a name in an editable field. Confirm with any text dismisses the dialog and then passes
 * the text to the NameListener; with no text, it reports an error string to the listener and stays
 * open. Close dismisses without a callback, and the dialog sets its own width and opens the soft
 * keyboard.
 */
package kr.sysalin.eggconvo.dialog;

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
import android.view.WindowManager;
import android.widget.EditText;

import kr.sysalin.eggconvo.interfaces.NameListener;
import kr.sysalin.eggconvo_ch.R;

public class NameInputDialog extends DialogFragment {

    EditText nameInput;
    NameListener listener;

    public static NameInputDialog newInstance(NameListener listener) {

        NameInputDialog dialog = new NameInputDialog();
        dialog.setListener(listener);
        return dialog;
    }

    public void setListener(NameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public void onResume() {
        // Width is set from a dimension resource before super.onResume, and height wraps the
        // content.
        int dialogWidth = getResources().getDimensionPixelSize(R.dimen._280sdp);
        getDialog().getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root drops the root's layout size, which is why onResume sets the
        // width explicitly.
        return inflater.inflate(R.layout.dfragment_name, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameInput = (EditText)view.findViewById(R.id.editText_name);
        View confirmView = view.findViewById(R.id.button_confirm);
        confirmView.setOnClickListener(v -> {
            // Any character counts, so whitespace alone passes this check.
            if (nameInput.length() > 0) {
                // Dismisses before calling the listener, so the listener runs after the dialog is
                // closing.
                dismiss();
                listener.onNameEntered(nameInput.getText().toString());
            } else {
                listener.onNameError(getString(R.string.input_name));
            }
        });
        View closeView = view.findViewById(R.id.button_close);
        // Closing never calls the listener.
        closeView.setOnClickListener(v -> dismiss());

        nameInput.requestFocus();

        // Asks for the soft keyboard to be visible when the window shows, so the focused field can
        // be typed into right away.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
