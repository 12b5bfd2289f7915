package es.welvelio.bookbreader.tests.prueba;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that tells a listener when a selection appears or goes away.
 */
public class NotifyingSelectionTextView extends TextView {

    private SelectionChangeListener selectionChangeListener;

    public NotifyingSelectionTextView(Context context) {
        super(context);
    }

    public NotifyingSelectionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null stops the reports.
     */
    public void setSelectionChangeListener(SelectionChangeListener selectionChangeListener) {
        this.selectionChangeListener = selectionChangeListener;
    }

    /**
     * Also called while the view is built, before any listener is set.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionChangeListener != null) {
            // Equal ends mean a bare cursor, reported as unselected. Every change is reported, so
            // the same state can arrive several times in a row.
            if (selStart != selEnd) {
                selectionChangeListener.onTextSelected();
            } else {
                selectionChangeListener.onTextUnselected();
            }
        }
    }

    public interface SelectionChangeListener {
        void onTextSelected();

        void onTextUnselected();
    }
}
