package es.welvelio.bookbreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import es.welvelio.bookbreader.util.UiUtil;

/**
 * TextView whose typeface is one of the app's fonts, chosen by font id (Constants.FONT_*).
 */
public class StyleableTextView extends TextView {

    public StyleableTextView(Context context) {
        super(context);
    }

    public StyleableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean setCustomFont(int fontId) {
        // The result comes from UiUtil.setCustomFont; choosing the typeface and any fallback
        // happen there.
        return UiUtil.setCustomFont(this, getContext(), fontId);
    }
}
