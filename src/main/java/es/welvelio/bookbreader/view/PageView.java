/*
 * Displays one page of book text with its saved highlights and a page number, and turns touch
 * gestures and text selections into listener callbacks. setPage must run first: it stores the
 * PageInfo and rebuilds the shared SpannableStringBuilder. Every highlight and phrase method then
 * edits that builder before refreshSpanableText pushes it into readingTextView. Offsets convert
 * between book positions and page-relative text indexes by subtracting the page's start position.
 * Taps go through a GestureDetector to the SimpleGestureListener, a long press makes the text
 * selectable, and the custom selection menu creates a Highlight and hands it to the
 * HighlightActionListener.
 */
package es.welvelio.bookbreader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.model.PageInfo;
import es.welvelio.bookbreader.model.PhraseInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PageView extends RelativeLayout {


    /**
     * Default listeners do nothing, so callbacks can be invoked before a caller sets real ones;
     * the setters replace them.
     */
    private HighlightActionListener highlightActionListener = new HighlightActionListener() {
        @Override
        public void onNewHighlight(Highlight highlight, PageInfo pageInfo) {
        }

        @Override
        public void onDeleteHighlight(Highlight highlight, PageInfo pageInfo) {
        }

        @Override
        public void onSelectHighlight(Highlight highlight, PageInfo pageInfo) {

        }
    };

    /**
     * Receives single and double taps from the gesture detector, but only taps made while no text
     * is selected.
     */
    private SimpleGestureListener gestureListener = new SimpleGestureListener() {

        @Override
        public void onSinglePress(MotionEvent motionEvent) {
        }

        @Override
        public void onDoublePress(MotionEvent motionEvent) {
        }

        @Override
        public void onLeft() {
        }

        @Override
        public void onRight() {
        }
    };

    /**
     * The page being shown, set by setPage and read by every offset conversion, so those methods
     * need setPage to have run first.
     */
    private PageInfo pageInfo;

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * Called when the selection menu closes with none of its items chosen; unlike the other
     * listeners it may be set to null, which onDestroyActionMode checks.
     */
    private OnCancelMenuSelectionListener onCancelMenuSelectionListener = new OnCancelMenuSelectionListener() {

        @Override
        public void onCancelMenuSelection() {
        }
    };


    public OnCancelMenuSelectionListener getOnCancelMenuSelectionListener() {
        return onCancelMenuSelectionListener;
    }

    public void setOnCancelMenuSelectionListener(OnCancelMenuSelectionListener onCancelMenuSelectionListener) {
        this.onCancelMenuSelectionListener = onCancelMenuSelectionListener;
    }

    /**
     * Maps a touch point to a character index in the page text, then looks up the highlight
     * covering that index.
     */
    public Highlight getHighlightByPosition(float x, float y) {
        return getHighlightByPosition(readingTextView.getOffsetForPosition(x, y));
    }

    /**
     * Returns the shortest highlight whose page-relative range covers the offset, with both ends
     * included, or null if none does. Example: highlights at 10..50 and 20..30 with offset 25 both
     * match, and 20..30 wins as the shorter. On equal lengths the earlier one in the list is kept
     * because the comparison is strict.
     */
    public Highlight getHighlightByPosition(int positionOffset) {
        Highlight highlight = null;
        for (Highlight h : this.pageInfo.getHighlights()) {
            if (positionOffset >= offsetStartHighlight(h) && positionOffset <= offsetEndHighlight(h)) {
                if (highlight == null) {
                    highlight = h;
                } else {
                    if ((h.getEnd() - h.getStart()) < (highlight.getEnd() - highlight.getStart())) {
                        highlight = h;
                    }

                }
            }
        }
        return highlight;
    }

    /**
     * Builds a highlight from a selection given as page-relative indexes, stores absolute book
     * positions and the selected text, and passes it to the listener without drawing it. Example:
     * on a page starting at 1000, selection 5..12 is stored as 1005..1012.
     */
    private void newHighlight(int start, int end, Highlight.Style style) {
        // A backwards selection reports its start after its end
        if (end < start) {
            int aux = start;
            start = end;
            end = aux;
        }
        Highlight highlight = new Highlight();
        int absoluteStart = this.pageInfo.getStartPosition() + start;
        int absoluteEnd = this.pageInfo.getStartPosition() + end;
        highlight.setChapter(this.pageInfo.getChapterInfo().getNumber());
        highlight.setStart(absoluteStart);
        highlight.setEnd(absoluteEnd);
        highlight.setDateCreation(new Date());
        highlight.setStyle(style);
        // The text is cut with the page-relative indexes, so it matches what was selected on
        // screen.
        String selectedText = readingTextView.getText().toString().subSequence(start, end).toString();
        highlight.setContent(selectedText);
        this.highlightActionListener.onNewHighlight(highlight, this.pageInfo);
    }


    /**
     * Both views are filled in by ButterKnife.bind in onFinishInflate and are null before that.
     */
    @BindView(R.id.readingTextView)
    StyleableTextView readingTextView;

    @BindView(R.id.pageNumberTextView)
    StyleableTextView pageNumberView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first because the touch listener and selection callback below are set
        // on readingTextView.
        ButterKnife.bind(this);
        // Every touch on the text goes to the gesture detector; when it returns false, the
        // TextView's own touch handling still runs.
        readingTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        // Replaces the standard selection menu with the highlight styles built by
        // SelectionModeCallBack.
        readingTextView.setCustomSelectionActionModeCallback(selectionActionModeCallback);
    }

    /**
     * As a field initializer this runs after the RelativeLayout constructor, so getContext()
     * already holds the constructor's context.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap turns text selection off; the double-press callback fires only if no
            // selection remains afterwards.
            readingTextView.setSelected(false);
            readingTextView.setTextIsSelectable(false);
            boolean toReturn = super.onDoubleTap(e);
            if (!readingTextView.hasSelection()) {
                gestureListener.onDoublePress(e);
            }
            return toReturn;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press makes the text selectable; a later double tap turns this back off.
            readingTextView.setTextIsSelectable(true);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps reach the listener only while no text is selected.
            if (!readingTextView.hasSelection()) {
                gestureListener.onSinglePress(e);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are not mapped to onLeft or onRight; the default handling returns false.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    });

    public HighlightActionListener getHighlightActionListener() {
        return highlightActionListener;
    }

    public void setHighlightActionListener(HighlightActionListener highlightActionListener) {
        this.highlightActionListener = highlightActionListener;
    }

    public SimpleGestureListener getGestureListener() {
        return gestureListener;
    }

    public void setGestureListener(SimpleGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * Stores the page, shows a 1-based page number, and rebuilds the spannable text from scratch
     * so spans from the previous page are dropped. Example: a stored page number of 0 shows 1, 4
     * shows 5, and null also shows 1.
     */
    public void setPage(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        int pageNumber;
        if(pageInfo.getPageNumber() == null){
            pageNumber = 1;
        }
        else{
            pageNumber = pageInfo.getPageNumber() + 1;
        }
        pageNumberView.setText(String.valueOf(pageNumber));

        spannableStringBuilder = new SpannableStringBuilder(pageInfo.getPageContent());
        // Each saved highlight is applied without refreshing, then the text is set once at the
        // end.
        for (Highlight h : this.pageInfo.getHighlights()) {
            printHighLight(h,false);
        }
        refreshSpanableText();
    }

    /**
     * Draws one highlight on the current page and refreshes the view at once.
     */
    protected void printHighLight(Highlight highlight){
        printHighLight(highlight,true);
    }

    /**
     * Spans use page-relative offsets, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
     * edge out of the span.
     */
    private void printHighLight(Highlight highlight,boolean isRefreshSpanableText) {
        int start = offsetStartHighlight(highlight);
        int end = offsetEndHighlight(highlight);
        spannableStringBuilder.setSpan(getSpan(highlight),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(isRefreshSpanableText){
            refreshSpanableText();
        }
    }

    /**
     * Working copy of the page text with all its spans; setPage rebuilds it and the highlight and
     * phrase methods edit it in place.
     */
    SpannableStringBuilder spannableStringBuilder;

    /**
     * Sets the builder as the TextView's text, posting to the view's queue when called off the
     * main thread, because views may only be changed on the UI thread.
     */
    private void refreshSpanableText() {
        if(Looper.getMainLooper().getThread() != Thread.currentThread()) {
            readingTextView.post(new Runnable() {
                @Override
                public void run() {
                    readingTextView.setText(spannableStringBuilder,TextView.BufferType.SPANNABLE);
                }
            });
        }
        else{
            readingTextView.setText(spannableStringBuilder,TextView.BufferType.SPANNABLE);
        }
    }


    /**
     * Removes every span of any type whose bounds exactly equal the highlight's page-relative
     * range; spans that only overlap are kept. This method does not refresh the view itself.
     */
    public void removeHighlight(Highlight highlight) {
        Object[] spans = spannableStringBuilder.getSpans(0,spannableStringBuilder.length(), Object.class);
        int startHighlight = offsetStartHighlight(highlight);
        int endHighlight = offsetEndHighlight(highlight);
        for (Object span:spans){
            int startSpan = spannableStringBuilder.getSpanStart(span);
            int endSpan = spannableStringBuilder.getSpanEnd(span);
            if (startSpan == startHighlight && endHighlight == endSpan) {
                spannableStringBuilder.removeSpan(span);
            }
        }
    }


    /**
     * Colors one phrase with the app's enabled color, first clearing any earlier phrase color
     * without refreshing, so the view redraws only once. Any error while computing or applying the
     * span is caught and ignored, leaving the phrase unmarked.
     */
    public void printPhraseHighlight(PhraseInfo phraseInfo) {
        try {
            removePhraseHighlights(false);
            int start = offsetStartPhrase(phraseInfo);
            int end = offsetEndPhrase(phraseInfo);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.app_color_enabled)), start, end
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            refreshSpanableText();
        } catch (Throwable e) {
        }
    }

    public void removePhraseHighlights() {
        removePhraseHighlights(true);
    }

    /**
     * ForegroundColorSpan is used only for phrase marks in this class, so removing all of them
     * clears phrases and leaves highlights alone, since those use background color or underline
     * spans.
     */
    public void removePhraseHighlights(boolean refresh) {
        Object[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ForegroundColorSpan.class);
        for (Object span : spans) {
            spannableStringBuilder.removeSpan(span);
        }
        if(refresh) {
            refreshSpanableText();
        }
    }


    /**
     * Converts a book position to a page index, clamped to 0 for phrases that begin on an earlier
     * page. Example: with page start 1000, phrase start 990 gives 0 and 1020 gives 20.
     */
    public int offsetStartPhrase(PhraseInfo phraseInfo) {
        int offset = phraseInfo.getStart() - this.pageInfo.getStartPosition();
        if (offset < 0) {
            offset = 0;
        }
        return offset;
    }

    /**
     * Clamps the phrase end to the page length when the phrase runs past the page. Example: for
     * page 1000..1800, phrase end 1850 gives 800 and phrase end 1200 gives 200.
     */
    public int offsetEndPhrase(PhraseInfo phraseInfo) {
        return phraseInfo.getEnd() > this.pageInfo.getEndPosition() ?
                (this.pageInfo.getEndPosition() - this.pageInfo.getStartPosition()) : phraseInfo.getEnd() - this.pageInfo.getStartPosition();
    }

    /**
     * Unlike the phrase offsets these are not clamped; callers get the raw difference, which can
     * fall outside the page text.
     */
    public int offsetStartHighlight(Highlight highlight) {
        return highlight.getStart() - this.pageInfo.getStartPosition();
    }

    public int offsetEndHighlight(Highlight highlight) {
        return highlight.getEnd() - this.pageInfo.getStartPosition();
    }


    /**
     * A null or UNDERLINED style gives an underline; every other style gives a background color
     * from its color resource.
     */
    private Object getSpan(Highlight highlight) {
        Highlight.Style style = highlight.getStyle();
        if (style != null && Highlight.Style.UNDERLINED != style) {
            return new BackgroundColorSpan(getResources().getColor(style.getColorResource()));
        }
        return new UnderlineSpan();

    }

    /**
     * Font, size and color are each applied to both the page text and the page number.
     */
    public void setFont(int font) {
        readingTextView.setCustomFont(font);
        pageNumberView.setCustomFont(font);
    }

    /**
     * The size is read in sp units.
     */
    public void setFontSize(int fontSize){
        readingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
        pageNumberView.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
    }

    public void setTextColor(@ColorInt int color) {
        pageNumberView.setTextColor(color);
        readingTextView.setTextColor(color);
    }

    /**
     * One callback instance is reused across selection sessions, and onCreateActionMode resets its
     * state each time.
     */
    protected SelectionModeCallBack selectionActionModeCallback = new SelectionModeCallBack();

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, callback);
    }

    /**
     * From API 28 (P) the selection menu is forced to a primary action mode instead of the
     * requested type, such as a floating toolbar.
     */
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, callback, Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? ActionMode.TYPE_PRIMARY : type);
    }

    /**
     * Builds the selection menu from bookmark_menu, strips any items added by others, and turns a
     * click into a new highlight in that item's style.
     */
    private class SelectionModeCallBack implements ActionMode.Callback {
        /**
         * Items inflated in onCreateActionMode; onPrepareActionMode keeps only these.
         */
        List<MenuItem> items = new ArrayList<>();
        /**
         * Item chosen in this session, or null; onDestroyActionMode uses it to tell a choice from
         * a cancel.
         */
        MenuItem clicked = null;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            items.clear();
            // The menu is cleared before inflating, so only this menu's items are present and
            // recorded.
            menu.clear();
            clicked = null;
            MenuInflater menuInflater = mode.getMenuInflater();
            menuInflater.inflate(R.menu.bookmark_menu, menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                items.add(item);
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            List<Integer> idsToRemove = new ArrayList<>();
            // Ids are collected first and removed after the loop, because removing items while
            // indexing by position would skip some.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (!items.contains(item)) {
                    idsToRemove.add(item.getItemId());
                } else {
                    // Kept items are shown as action buttons instead of in the overflow.
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }

            for (Integer itemId : idsToRemove) {
                menu.removeItem(itemId);
            }
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            this.clicked = item;
            int start = readingTextView.getSelectionStart();
            int end = readingTextView.getSelectionEnd();
            // The menu item id picks the highlight style. Finishing the mode afterwards triggers
            // onDestroyActionMode with clicked already set, so no cancel is reported.
            newHighlight(start, end, Highlight.Style.getStyleFromMenuId(item.getItemId()));
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            //Si no dejamos el párrafo seleccionado
            if (onCancelMenuSelectionListener != null && clicked == null) {
                onCancelMenuSelectionListener.onCancelMenuSelection();
            }
        }

    }


    /**
     * Implemented by callers that need to know when the selection menu closes without a highlight
     * being made.
     */
    public interface OnCancelMenuSelectionListener {
        void onCancelMenuSelection();
    }
}
