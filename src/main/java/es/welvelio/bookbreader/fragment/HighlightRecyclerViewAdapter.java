/*
 * Binds each highlight of a list to a row showing the highlighted text, its note when one is set,
 * and edit and delete buttons. Taps on the text and the edit button go straight to the listener
 * passed in by HighlightFragment. The delete button hands the delete call, wrapped in a runnable,
 * to EditHighlightFragment.showDeletionConfirm. The fragment changes rows after events through
 * remove and upate, which work on the same list object the adapter was built with.
 */
package es.welvelio.bookbreader.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.util.UiUtil;
import es.welvelio.bookbreader.view.HighlightTinyView;

import java.util.List;

import nl.siegmann.epublib.util.StringUtil;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Highlight} and makes a call to the
 * specified {@link HighlightFragment.HighlightActionCallbackListener}.
 */
public class HighlightRecyclerViewAdapter extends RecyclerView.Adapter<HighlightRecyclerViewAdapter.ViewHolder> {

    /**
     * The list passed to the constructor, not a copy; remove changes it directly, so the caller's
     * list shrinks too.
     */
    private final List<Highlight> mValues;
    private final HighlightFragment.HighlightActionCallbackListener mListener;

    private final boolean nightMode;

    public HighlightRecyclerViewAdapter(List<Highlight> items, HighlightFragment.HighlightActionCallbackListener listener, boolean nightMode) {
        mValues = items;
        mListener = listener;
        this.nightMode = nightMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_highlight_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder keeps the bound item so the click handlers, created anew on each bind, report
        // the highlight this recycled row shows now.
        holder.mItem = mValues.get(position);
        holder.highlightTinyView.setHighlight(mValues.get(position), nightMode);
        String note = mValues.get(position).getNote();
        // Rows are reused, so the GONE branch is needed to hide a note left over from an earlier
        // highlight when this one's note is blank.
        if (!StringUtil.isBlank(note)) {
            holder.noteView.setVisibility(View.VISIBLE);
            // The note colour follows night mode only when a note is shown.
            UiUtil.setTextColor(holder.noteView, nightMode);
            holder.noteView.setText(mValues.get(position).getNote());
        } else {
            holder.noteView.setVisibility(View.GONE);
        }

        holder.highlightTinyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onSelectedHighlight(holder.mItem);

                }
            }
        });

        holder.buttonDeleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The delete callback is not called here; it is wrapped in the runnable given to
                // the confirmation helper.
                EditHighlightFragment.showDeletionConfirm(holder.mView.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onDeleteHighlight(holder.mItem);
                        }
                    }
                }, null);
            }
        });

        holder.buttonEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onEditNoteHighlight(holder.mItem);
                }
            }

        });

    }


    /**
     * The position is found by equals before the item leaves the list; for example, removing the
     * item at index 2 of five notifies position 2 and leaves four items.
     */
    public void remove(Highlight h) {
        notifyItemRemoved(mValues.indexOf(h));
        mValues.remove(h);
    }

    /**
     * Passes the highlight as the change payload for the row found by equals; the list entry is
     * not replaced, so the row is redrawn from the object the list already holds.
     */
    public void upate(Highlight h) {
        notifyItemChanged(mValues.indexOf(h), h);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final View mView;
        @BindView(R.id.highlightTinyViewLayout)
        HighlightTinyView highlightTinyView;
        @BindView(R.id.tv_note)
        TextView noteView;
        @BindView(R.id.iv_edit_note)
        ImageView buttonEditView;
        @BindView(R.id.iv_delete)
        ImageView buttonDeleteView;
        public Highlight mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            ButterKnife.bind(this, view);

        }

        @Override
        public String toString() {
            // Adds the highlighted text of the row to the default description.
            return super.toString() + " '" + highlightTinyView.getUnderlinedTextView().getText() + "'";
        }
    }

}
