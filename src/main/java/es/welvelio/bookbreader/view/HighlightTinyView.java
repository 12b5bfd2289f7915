package es.welvelio.bookbreader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.util.UiUtil;

import java.text.DateFormat;

/**
 * A tiny view to display a Highlight in the most compact form
 */

public class HighlightTinyView extends LinearLayout {

    /**
     * These fields are filled by ButterKnife in onFinishInflate and stay null before inflation
     * finishes.
     */
    @BindView(R.id.icon_highlight) ImageView imageView;
    @BindView(R.id.tv_highlight_date) TextView dateTitle;
    @BindView(R.id.utv_highlight_content) UnderlinedTextView underlinedTextView;

    private Highlight highlight;

    public HighlightTinyView(Context context) {
        super(context);
    }

    public HighlightTinyView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HighlightTinyView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HighlightTinyView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Binding must follow super.onFinishInflate so the child views from the layout exist when they
     * are looked up.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Sets the Highlight witch this view will display.
     * This methods replaces old data.
     * @param highLight the Highlight to display in this view.
     * @param nightMode select a theme for the {@link HighlightTinyView}
     */
    public void setHighlight(Highlight highLight, boolean nightMode) {
        // Every field is overwritten, so a reused view shows only the latest highlight; highLight
        // must not be null.
        this.highlight = highLight;
        imageView.setBackground(getContext().getResources()
                .getDrawable(highLight.getStyle().getDrawableResource()));
        // The date uses the device's default locale and date style.
        dateTitle.setText(DateFormat.getDateInstance().format(highLight.getDateCreation()));
        underlinedTextView.setText(highLight.getContent());
        UiUtil.setTextColor(dateTitle, nightMode);
        UiUtil.setTextColor(underlinedTextView, nightMode);
    }

    /**
     * Gets the Highlight displayed in this view
     * @return the Highlight diplayed in this view
     */
    public Highlight getHighlight() {
        return highlight;
    }

    /**
     * Gets the imageView
     * @return the imageView
     */
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Gets the TextView for the dateTitle
     * @return the TextView for the dateTitle
     */
    public TextView getDateTitle() {
        return dateTitle;
    }

    /**
     * Sets TextViews view as expandable
     * @param expandable if the TextViews are should be expandable
     */
    public void setExpandable(boolean expandable) {
        // Passing false leaves the current line limit as it is; it does not collapse the text
        // again.
        if (expandable) {
            underlinedTextView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Return the {@link UnderlinedTextView}
     * @return the view
     */
    public UnderlinedTextView getUnderlinedTextView() {
        return underlinedTextView;
    }
}
