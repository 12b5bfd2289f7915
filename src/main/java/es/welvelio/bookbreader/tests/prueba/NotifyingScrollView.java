/*
 * Reports each scroll position change of a ScrollView to at most one listener, without passing on
 * the positions.
 */
package es.welvelio.bookbreader.tests.prueba;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener each time it scrolls.
 */
public class NotifyingScrollView extends ScrollView {

    private ScrollChangeListener scrollChangeListener;

    public NotifyingScrollView(Context context) {
        super(context);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass call comes first, so the view's own scroll handling is done before the
        // listener runs.
        super.onScrollChanged(l, t, oldl, oldt);
        // No listener is set until setScrollChangeListener is called, and setting null turns
        // notification off.
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged();
        }
    }

    public interface ScrollChangeListener {
        void onScrollChanged();
    }
}
