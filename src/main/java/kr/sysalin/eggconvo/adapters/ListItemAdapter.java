/*
 * Binds a list of word-list rows into one shared layout, choosing the text by each row's getType.
 * Tip and chapter-title rows show a single text. Expression rows also show the meaning and a star
 * whose selected state follows the CourseStateManager's starred set, and tapping it updates both
 * the manager and the star. setItems swaps the whole list.
 */
package kr.sysalin.eggconvo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import kr.sysalin.eggconvo.CourseStateManager;
import kr.sysalin.eggconvo.adapters.items.ChapterTitleListItem;
import kr.sysalin.eggconvo.adapters.items.ExpressionListItem;
import kr.sysalin.eggconvo.adapters.items.ListItem;
import kr.sysalin.eggconvo.adapters.items.TipListItem;
import kr.sysalin.eggconvo.models.Expression;
import kr.sysalin.eggconvo_ch.R;

/**
 * Shows word list rows: tips, chapter titles and expressions with a star that stars or unstars
 * them.
 */
public class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.Holder> {
    private final CourseStateManager courseStateManager;
    /**
     * Held as given, not copied; changes the caller makes show up only after a notify.
     */
    private List<ListItem> items;

    public ListItemAdapter(CourseStateManager courseStateManager, List<ListItem> items) {
        this.courseStateManager = courseStateManager;
        this.items = items;
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
        // Redraws every row, because nothing records which rows changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All row types share the item_list layout, so there is a single view type.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ListItem item = items.get(position);
        // Holders are reused, so the meaning and star are hidden first and only expression rows
        // show them again; otherwise a recycled expression row would keep them visible on a tip.
        holder.mean.setVisibility(View.GONE);
        holder.star.setVisibility(View.GONE);
        if (item.getType() == ListItem.TYPE_TIP) {
            holder.word.setText(((TipListItem) item).getTip());
        } else if (item.getType() == ListItem.TYPE_CHAPTER_TITLE) {
            holder.word.setText(((ChapterTitleListItem) item).getTitle());
        } else {
            // Any type other than tip or chapter title is cast to ExpressionListItem here.
            Expression expression = ((ExpressionListItem) item).getExpression();
            holder.word.setText(expression.getWord());
            holder.mean.setText(expression.getMean());
            holder.mean.setVisibility(View.VISIBLE);
            holder.star.setVisibility(View.VISIBLE);
            // The star's state is read from the manager on every bind, not kept in the holder.
            holder.star.setSelected(courseStateManager.isStarred(expression.getSubId()));
            // A new listener each bind replaces the old one, so a reused holder stars the
            // expression it now shows.
            holder.star.setOnClickListener(v -> {
                // Selected means starred: tapping a selected star removes the expression, and
                // tapping an unselected one adds it.
                if (v.isSelected()) {
                    courseStateManager.removeStarred(expression.getSubId());
                } else {
                    courseStateManager.addStarred(expression.getSubId());
                }
                // The view is flipped by hand after the manager call, with no rebind, so it
                // matches the new starred state.
                v.setSelected(!v.isSelected());
            });
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView word;
        final TextView mean;
        final View star;

        Holder(View view) {
            super(view);
            word = view.findViewById(R.id.textView_word);
            mean = view.findViewById(R.id.textView_mean);
            star = view.findViewById(R.id.imageButton_star);
        }
    }
}
