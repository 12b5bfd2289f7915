/*
 * Holds the measurements used to lay text out into pages: usable width and height, the paint, the
 * line spacing multiplier and extra, and whether font padding is included. Values are fixed at
 * construction, whether given directly, copied from another config, or read from a TextView.
 * equals compares only the numeric settings and the padding flag.
 */
package es.welvelio.bookbreader.model;

import android.text.TextPaint;
import android.widget.TextView;

public class PaginationConfig {
    private final int pageWidth;
    private final int pageHeight;
    private final TextPaint textPaint;
    private final float spacingMult;
    private final float spacingAdd;
    private final boolean includePad;

    public PaginationConfig(int pageWidth, int pageHeight, TextPaint textPaint,
                            float spacingMult, float spacingAdd, boolean includePad) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.textPaint = textPaint;
        this.spacingMult = spacingMult;
        this.spacingAdd = spacingAdd;
        this.includePad = includePad;
    }

    /**
     * Copies the values; the TextPaint reference is shared with the source, not duplicated.
     */
    public PaginationConfig(PaginationConfig pagination) {
        this(pagination.getPageWidth(), pagination.getPageHeight(), pagination.getTextPaint(),
                pagination.getSpacingMult(), pagination.getSpacingAdd(),
                pagination.isIncludePad());
    }

    public PaginationConfig(int capterNumber, PaginationConfig pagination) {
        this(pagination.getPageWidth(), pagination.getPageHeight(), pagination.getTextPaint(),
                pagination.getSpacingMult(), pagination.getSpacingAdd(),
                pagination.isIncludePad());
    }

    /**
     * Subtracts padding to get the text area; for example, width 1080 with 48 left and 48 right
     * padding gives 984. Before the view is laid out, its width and height are 0, which yields
     * zero or negative dimensions.
     */
    public PaginationConfig(TextView textView) {
        this(
                textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight(),
                textView.getHeight() - textView.getPaddingTop() - textView.getPaddingBottom(),
                textView.getPaint(),
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding());
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public float getSpacingMult() {
        return spacingMult;
    }

    public float getSpacingAdd() {
        return spacingAdd;
    }

    public boolean isIncludePad() {
        return includePad;
    }

    /**
     * The TextPaint is left out, so configs with different paints can be equal. A null or
     * non-PaginationConfig argument throws in the try and falls back to identity comparison, which
     * gives false for null.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            PaginationConfig pag = (PaginationConfig) obj;
            return (pag.pageHeight == pageHeight &&
                    pag.pageWidth == pageWidth &&
                    pag.spacingAdd == spacingAdd &&
                    pag.spacingMult == spacingMult &&
                    pag.includePad == includePad);
        } catch (Throwable e) {
            return super.equals(obj);
        }

    }
}
