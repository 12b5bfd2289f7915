/*
 * Shows chapter titles in a RecyclerView and reports each tap to a listener, with a flag that
 * marks double clicks. The adapter holds the selection: selectChapter moves it and asks for the
 * affected rows to be rebound, and onBindViewHolder colours the row whose position matches. Click
 * detection keeps one last tapped position and time for all rows. The flag is true only when the
 * same row is tapped twice within the system double-tap timeout.
 */
package es.welvelio.bookbreader.fragment;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.ChapterInfo;
import es.welvelio.bookbreader.util.UiUtil;

import java.util.List;

/**
 * Chapter list of the book information panel. The selected chapter is drawn in the enabled
 * colour; a second tap on the same row within the double-tap time counts as a double click.
 */
public class ChapterRecyclerViewAdapter extends RecyclerView.Adapter<ChapterRecyclerViewAdapter.ViewHolder> {

    private final List<ChapterInfo> chapters;
    private final OnChapterActionCallbackListener listener;
    private final boolean nightMode;
    /**
     * -1 means no chapter is selected, so no row matches it in onBindViewHolder.
     */
    private int selectedChapter = -1;
    /**
     * Position and uptime of the previous tap, shared by every row rather than kept per holder.
     */
    private int lastClickedPosition = -1;
    private long lastClickTime;

    public ChapterRecyclerViewAdapter(List<ChapterInfo> chapters, OnChapterActionCallbackListener listener, boolean nightMode) {
        this.chapters = chapters;
        this.listener = listener;
        this.nightMode = nightMode;
    }

    /**
     * Marks the chapter at this position; both the old and the new row are redrawn.
     */
    public void selectChapter(int position) {
        int old = selectedChapter;
        selectedChapter = position;
        // On the first selection there is no previous row to refresh. Otherwise the old row must
        // be rebound, or it keeps the enabled colour.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ChapterInfo chapterInfo = chapters.get(position);
        holder.titleView.setText(chapterInfo.getTitle());
        UiUtil.setLabelColorEnabled(holder.titleView, nightMode, position == selectedChapter);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position at tap time, not the one captured when the row was bound, is
                // compared with the previous tap.
                int clickedPosition = holder.getAdapterPosition();
                long now = SystemClock.uptimeMillis();
                // Example: taps on row 3 at 1000 ms and 1200 ms with a 300 ms timeout give 200 <=
                // 300, which is a double click. A tap on row 4 in between would break the pair.
                boolean isDoubleClick = clickedPosition == lastClickedPosition
                        && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout();
                // After a double click the stored position is reset, so a third quick tap on the
                // same row starts a new pair instead of counting as another double.
                lastClickedPosition = isDoubleClick ? -1 : clickedPosition;
                lastClickTime = now;
                listener.onChapterClick(chapterInfo, isDoubleClick);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.chapter_title);
        }
    }

    public interface OnChapterActionCallbackListener {
        void onChapterClick(ChapterInfo chapterInfo, boolean isDoubleClick);
    }
}
