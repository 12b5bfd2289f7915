/*
 * Underlines all text of a TextView by setting a paint flag in every constructor.
 */
package es.welvelio.bookbreader.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text underlined, as the highlighted text of a HighlightTinyView.
 */
public class UnderlinedTextView extends TextView {

    public UnderlinedTextView(Context context) {
        super(context);
        // ORing keeps the paint flags already set and adds underlining. Each constructor repeats
        // this because none of them chains to another.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
