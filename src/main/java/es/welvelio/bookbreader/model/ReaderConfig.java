/*
 * Holds the reader's display settings and last page as five mutable fields with defaults, plus a
 * copy constructor that takes a separate snapshot.
 */
package es.welvelio.bookbreader.model;

/**
 * Reader settings stored by ConfigService as JSON. The no-argument constructor gives the
 * defaults: day mode, Andada, the middle font size, book effect on, first page.
 */
public class ReaderConfig {

    private boolean nightMode = false;
    /**
     * Font and size are ids taken from Constants.
     */
    private int font = Constants.FONT_ANDADA;
    private int fontSize = Constants.SIZEFONT_3;
    private boolean bookEffectMode = true;
    private int lastPage = 0;

    public ReaderConfig() {
    }

    /**
     * Copies all five fields, so later changes to the copy leave the source alone. A new field
     * must be added here too, or copies keep its default.
     */
    public ReaderConfig(ReaderConfig readerConfig) {
        this.nightMode = readerConfig.nightMode;
        this.font = readerConfig.font;
        this.fontSize = readerConfig.fontSize;
        this.bookEffectMode = readerConfig.bookEffectMode;
        this.lastPage = readerConfig.lastPage;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isBookEffectMode() {
        return bookEffectMode;
    }

    public void setBookEffectMode(boolean bookEffectMode) {
        this.bookEffectMode = bookEffectMode;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }
}
