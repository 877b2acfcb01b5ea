/*
 * Shows one culture from the app's CourseStateManager, chosen by an index kept in the fragment's
 * arguments. Its title goes in a text view and its notes in a CustomViewPager, one page per note.
 * Back pops the back stack, and the two share buttons pass the account name and the culture to the
 * listener. NotesAdapter builds each note page and tells the pager which page is current so the
 * pager can size itself to that page.
 */
package kr.sysalin.eggconvo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import kr.sysalin.eggconvo.CourseStateManager;
import kr.sysalin.eggconvo.SysalinApp;
import kr.sysalin.eggconvo.models.Culture;
import kr.sysalin.eggconvo.models.CultureNote;
import kr.sysalin.eggconvo.views.CustomViewPager;
import kr.sysalin.eggconvo_ch.R;

/**
 * A culture's title and its notes, one pager page per note; the pager is as tall as the page shown.
 */
public class CultureFragment extends Fragment {

    public interface ShareListener {
        /** socialAccount is "facebook" or "google". */
        void onShare(String socialAccount, Culture culture);
    }

    /**
     * Set only by newInstance, and not stored in the arguments.
     */
    private ShareListener listener;

    /** The culture at cultureIndex in the course state manager's cultures. */
    public static CultureFragment newInstance(int cultureIndex, ShareListener listener) {
        CultureFragment fragment = new CultureFragment();
        Bundle args = new Bundle();
        // The index goes into the arguments, which the fragment keeps when it is re-created, and
        // onCreateView reads it back under the same key.
        args.putInt("culture_index", cultureIndex);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_culture, container, false);
        CourseStateManager manager = SysalinApp.getInstance().getCourseStateManager();
        int index = getArguments().getInt("culture_index");
        Culture culture = manager.getCulture(index);
        ((TextView) view.findViewById(R.id.textView_title)).setText(culture.title);
        CustomViewPager pager = view.findViewById(R.id.viewPager_notes);
        pager.setAdapter(new NotesAdapter(pager, manager.getCultureNotes(index)));
        // Back pops the fragment manager's back stack.
        view.findViewById(R.id.imageButton_back).setOnClickListener(v -> getFragmentManager().popBackStack());
        view.findViewById(R.id.button_share_facebook).setOnClickListener(v -> listener.onShare("facebook", culture));
        view.findViewById(R.id.button_share_google).setOnClickListener(v -> listener.onShare("google", culture));
        return view;
    }

    private static class NotesAdapter extends PagerAdapter {
        private final CustomViewPager pager;
        private final List<CultureNote> notes;
        /**
         * The page last passed to the pager, kept so a repeated call for the same page does
         * nothing.
         */
        private Object current;

        NotesAdapter(CustomViewPager pager, List<CultureNote> notes) {
            this.pager = pager;
            this.notes = notes;
        }

        @Override
        public int getCount() {
            return notes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_culture_note, container, false);
            ((TextView) page.findViewById(R.id.textView_note_title)).setText(notes.get(position).title);
            ((TextView) page.findViewById(R.id.textView_note_text)).setText(notes.get(position).text);
            // The adapter must add the page to the container itself; the pager does not.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** Called while the pager measures, so the new height is asked for after this pass. */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Without this identity check, each layout pass would post another requestLayout, and
            // the pager would keep laying out again.
            if (object != current) {
                current = object;
                pager.setCurrentView((View) object);
                // Posting defers the layout request until the current pass has finished.
                pager.post(pager::requestLayout);
            }
        }
    }
}
