/*
 * Shows a static about screen. onCreateView inflates the layout and wires the back button to pop
 * the activity's fragment back stack. It then fills four picture-and-caption slots, looking up
 * view and drawable ids by name through ResourceLoader and taking captions in order from the
 * about_sysalin array. Once the view exists, onViewCreated reports the "about" screen to
 * AnalyticsTracker.
 */
package kr.sysalin.eggconvo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kr.sysalin.eggconvo.AnalyticsTracker;
import kr.sysalin.eggconvo.ResourceLoader;
import kr.sysalin.eggconvo_ch.R;

public class AboutFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and is not attached here; the fragment manager
        // adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_about_vertical, null);
        view.findViewById(R.id.imageButton_back).setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        ResourceLoader resLoader = ResourceLoader.getInstance();
        String[] texts = getResources().getStringArray(R.array.about_sysalin);
        // Fills four slots. View ids use suffixes 0-3 while drawables use 1-4. about_sysalin must
        // hold at least four strings, and the layout must contain all eight ids.
        for (int i = 0; i < 4; i++) {
            ((ImageView) view.findViewById(resLoader.getIdRes("imageView_about_" + i))).setImageResource(resLoader.getDrawableRes("illust_about_" + (i + 1)));
            ((TextView) view.findViewById(resLoader.getIdRes("textView_about_" + i))).setText(texts[i]);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has returned, so the screen is reported each time the view
        // is created, not once per fragment instance.
        AnalyticsTracker.getInstance().trackScreen("about");
    }
}
