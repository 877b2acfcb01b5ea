/*
 * Holds the chat as one mixed list, plus an optional typing row that always sits at index
 * items.size(), after every message. Strings are the user's answers and use the answer layout;
 * everything else, including the typing row, uses the guide layout. A guide message can also
 * animate a progress bar or show a nested word list built from the CourseStateManager.
 */
package kr.sysalin.eggconvo.adapters;

import android.animation.ObjectAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.sysalin.eggconvo.CourseStateManager;
import kr.sysalin.eggconvo.models.ExpressionListMessage;
import kr.sysalin.eggconvo.models.LessonMessage;
import kr.sysalin.eggconvo.models.ProgressMessage;
import kr.sysalin.eggconvo_ch.R;

/**
 * The chat: the guide's messages on one side, the user's answers on the other, and the guide's
 * typing indicator last while it shows.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    /**
     * View types: USER for answer strings, GUIDE for everything else.
     */
    private static final int GUIDE = 0;
    private static final int USER = 1;

    private final CourseStateManager courseStateManager;
    private final String guideName;
    /** LessonMessage for the guide's messages, String for the user's answers. */
    private final List<Object> items = new ArrayList<>();
    /**
     * When true, getItemCount adds one row after the last item.
     */
    private boolean typing;

    public MessageAdapter(CourseStateManager courseStateManager, String guideName) {
        this.courseStateManager = courseStateManager;
        this.guideName = guideName;
    }

    public void addMessage(LessonMessage message) {
        add(message);
    }

    public void addAnswer(String answer) {
        add(answer);
    }

    /** A new row takes the typing indicator's place, so the rows above keep their views. */
    private void add(Object item) {
        // The new item lands at index size-1, where the typing row stood. Example: 3 items plus
        // typing is 4 rows; after the add it is still 4 rows, and row 3 is rebound as the message.
        // Without typing it is an insert at row 3, going from 3 rows to 4.
        items.add(item);
        if (typing) {
            typing = false;
            notifyItemChanged(items.size() - 1);
        } else {
            notifyItemInserted(items.size() - 1);
        }
    }

    public void setTyping(boolean typing) {
        // An unchanged flag sends no notice, so the same row is never inserted or removed twice.
        if (typing != this.typing) {
            this.typing = typing;
            if (typing) {
                // The typing row's index equals the item count: with 5 items it is row 5.
                notifyItemInserted(items.size());
            } else {
                notifyItemRemoved(items.size());
            }
        }
    }

    public void clear() {
        items.clear();
        typing = false;
        // A full refresh, since the row count can drop from anything to zero at once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + (typing ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The typing row has position == items.size(), so it falls through to GUIDE.
        return position < items.size() && items.get(position) instanceof String ? USER : GUIDE;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == USER ? R.layout.item_answer : R.layout.item_message;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position == items.size()) {
            // The typing row shows the guide's name and an ellipsis in place of a message.
            holder.bindGuide(guideName, "…");
        } else if (items.get(position) instanceof String) {
            holder.text.setText((String) items.get(position));
        } else {
            LessonMessage message = (LessonMessage) items.get(position);
            // A message's own profile name replaces the guide name when it is not null.
            holder.bindGuide(message.getProfileName() == null ? guideName : message.getProfileName(), message.getMsg());
            if (message instanceof ProgressMessage) {
                ProgressMessage progress = (ProgressMessage) message;
                holder.progress.setVisibility(View.VISIBLE);
                // The animation runs from the message's from value to its to value on every bind,
                // so scrolling a row back into view plays it again.
                ObjectAnimator.ofInt(holder.progress, "progress", progress.getFrom(), progress.getTo()).start();
            } else if (message instanceof ExpressionListMessage) {
                ExpressionListMessage list = (ExpressionListMessage) message;
                holder.words.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are built on every bind, holding the lesson's
                // items from the manager.
                holder.words.setLayoutManager(new LinearLayoutManager(holder.words.getContext()));
                holder.words.setAdapter(new ListItemAdapter(courseStateManager,
                        courseStateManager.getLessonItems(list.getCourseSeq(), list.getChapterSeq(), list.getLessonSeq())));
            }
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView text;
        final ProgressBar progress;
        final RecyclerView words;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.textView_name);
            text = view.findViewById(R.id.textView_message);
            progress = view.findViewById(R.id.progressBar_message);
            words = view.findViewById(R.id.recyclerView_message_words);
        }

        /**
         * Hides the progress bar and word list left over from a recycled holder; the message
         * branches turn them back on when needed.
         */
        void bindGuide(String guide, String message) {
            name.setText(guide);
            text.setText(message);
            progress.setVisibility(View.GONE);
            words.setVisibility(View.GONE);
        }
    }
}
