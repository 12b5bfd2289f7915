package es.welvelio.bookbreader.tests.prueba;

import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import es.welvelio.bookbreader.R;

/**
 * Activity for trying out ActionMode-like popup functionality using PopupWindow.
 */
public class ActionModePopupActivity extends AppCompatActivity
        implements NotifyingScrollView.ScrollChangeListener, NotifyingSelectionTextView.SelectionChangeListener {
    /**
     * The custom TextView to whose selection changes we're listening.
     */
    private NotifyingSelectionTextView yourTextView;

    /**
     * Our {@link PopupWindow} instance.
     */
    private final PopupWindow popupWindow = new PopupWindow();

    /**
     * The location of the {@link PopupWindow}.
     */
    private final Point currLoc = new Point();
    /**
     * Reference point the popup is positioned relative to. See
     * {@link #onTextSelected()}.
     */
    private final Point startLoc = new Point();

    /**
     * This is just a simple way for us to avoid repeated garbage collections.
     * We only read from its data (we need its height, precisely), so we can
     * get away with sharing one instance of {@link Rect} since we're
     * single-threaded here anyway.
     */
    private final Rect cbounds = new Rect();

    // -1 keeps the popup's current size when updating.
    private static final int DEFAULT_WIDTH = -1;
    private static final int DEFAULT_HEIGHT = -1;

    /**
     * This Callback is used to disable the default ActionMode. This is a hack
     * to prevent the ActionMode from actually showing. We're creating our own
     * ActionMode of sorts using {@link PopupWindow}.
     */
    private final ActionMode.Callback emptyActionMode = new EmptyActionMode();

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_action_mode_popup);

        // Create the PopupWindow.
        final LayoutInflater inflater = LayoutInflater.from(this);
        // The popup content is inflated without a parent, which is why InflateParams is
        // suppressed.
        popupWindow.setContentView(inflater.inflate(R.layout.view_action_mode_popup, null));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        final NotifyingScrollView scroll = findViewById(R.id.notifying_scroll_view);
        scroll.setScrollChangeListener(this);

        yourTextView = findViewById(R.id.notifying_text_view);
        yourTextView.setText("hola que ase esto es una prueba");
        yourTextView.setSelectionChangeListener(this);
        // Replaces the system selection ActionMode, so only this popup appears.
        yourTextView.setCustomSelectionActionModeCallback(emptyActionMode);
    }

    @Override
    protected void onDestroy() {
        popupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    public void onScrollChanged() {
        // Scrolling only moves a popup that is already showing. With no selection it does nothing.
        if (popupWindow.isShowing()) {
            final Point ploc = calculatePopupLocation();
            popupWindow.update(ploc.x, ploc.y, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
    }

    @Override
    public void onTextSelected() {
        final View popupContent = popupWindow.getContentView();
        final boolean menuShowing = popupWindow.isShowing();
        if (menuShowing) {
            final Point ploc = calculatePopupLocation();
            popupWindow.update(ploc.x, ploc.y, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        } else {
            // Show this so we can get the content dimensions.
            popupWindow.showAtLocation(yourTextView, Gravity.TOP, 0, 0);

            // startLoc and cbounds are filled only inside this callback. calculatePopupLocation
            // reads both, and until the callback runs they hold zeros.
            ViewUtils.onGlobalLayout(popupContent, new Runnable() {
                @Override
                public void run() {
                    final Rect cframe = new Rect();
                    final int[] cloc = new int[2];

                    popupContent.getLocationOnScreen(cloc);
                    // Writes into the shared cbounds. Its height is later used as the popup
                    // height.
                    popupContent.getLocalVisibleRect(cbounds);
                    popupContent.getWindowVisibleDisplayFrame(cframe);

                    // Our ScrollView is the direct parent of our custom TextView
                    // in our layout.
                    int scrollY = ((View)yourTextView.getParent()).getScrollY();

                    final int[] tloc = new int[2];
                    yourTextView.getLocationInWindow(tloc);

                    // Save the reference point derived from the popup content's
                    // center, relative to the TextView.
                    int startX = cloc[0] + cbounds.centerX();
                    // Removes the TextView's window offset and the scroll. For example,
                    // cloc[1]=400, centerY=30, tloc[1]=200, cframe.top=50, scrollY=0 give 430 -
                    // 150 - 0 = 280.
                    int startY = (cloc[1] + cbounds.centerY()) - (tloc[1] - cframe.top) - scrollY;
                    startLoc.set(startX, startY);

                    // Move the popup to its location relative to the current
                    // selection.
                    final Point ploc = calculatePopupLocation();
                    popupWindow.update(ploc.x, ploc.y, DEFAULT_WIDTH, DEFAULT_HEIGHT);
                }
            });
        }
    }

    @Override
    public void onTextUnselected() {
        // After dismissal, the next selection goes through showAtLocation and re-measures.
        popupWindow.dismiss();
    }

    /**
     * Calculates the popup location from the current selection bounds. The
     * popup is centered horizontally on the selection and aligned vertically
     * with the selection's top or bottom, depending on the scroll position of
     * the ScrollView parent.
     *
     * @return The popup location.
     */
    private Point calculatePopupLocation() {

        // Throws ClassCastException if the TextView's parent is not a ScrollView.
        final ScrollView parent = (ScrollView)yourTextView.getParent();

        final int selStart = yourTextView.getSelectionStart();
        final int selEnd = yourTextView.getSelectionEnd();

        // Normalize just in case the user started selection at the end.
        final int min = Math.max(0, Math.min(selStart, selEnd));
        final int max = Math.max(0, Math.max(selStart, selEnd));

        final RectF selBounds = new RectF();
        final Path selection = new Path();

        yourTextView.getLayout().getSelectionPath(min, max, selection);
        selection.computeBounds(selBounds, true);

        final int cx = startLoc.x;
        final int cy = startLoc.y;

        final int popupHeight = cbounds.height();
        final int textPadding = yourTextView.getPaddingLeft();

        final int topOffset = Math.round(selBounds.top - cy);
        // Puts the popup's height below cy. With bottom=140, cy=280 and popupHeight=60, the result
        // is 140 - 220 = -80.
        final int btmOffset = Math.round(selBounds.bottom - (cy - popupHeight));

        final int scrollY = parent.getScrollY();

        // With a selection centre of 150, padding 16 and cx 200, x is -34.
        final int x = Math.round((selBounds.centerX() + textPadding) - cx);
        // When the selection's top, less the scroll, is above cy, btmOffset is used. Otherwise
        // topOffset is used.
        final int y = Math.round(((selBounds.top - scrollY) < cy) ? btmOffset : topOffset);

        // currLoc is reused, so the returned Point is overwritten by the next call.
        currLoc.set(x, (y - scrollY));
        return currLoc;
    }


}
