/*
 * Shows a loading dialog with an animated drawable from ResourceLoader. The drawable is set on the
 * image view when the view is created, started in onStart and stopped in onDestroy; each step does
 * nothing if the drawable is null.
 */
package kr.sysalin.eggconvo.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo_ch.R;

public class LoadingDialog extends DialogFragment {
    private AnimationDrawable animation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dfragment_loading, container, false);

        // The cast requires the resource to be an AnimationDrawable; a null result leaves the
        // image view untouched.
        animation = (AnimationDrawable) ResourceLoader.getInstance().getDrawable(R.drawable.animation_lanny_loading);
        if (animation != null) {
            ImageView img = (ImageView) view.findViewById(R.id.imageView_lanny);
            img.setImageDrawable(animation);
        }
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (animation != null) {
            // Starts in onStart, once the dialog is about to become visible, rather than at
            // creation.
            animation.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (animation != null) {
            // Stops the frame animation when the fragment is destroyed.
            animation.stop();
        }
    }
}
