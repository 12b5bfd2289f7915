/*
 * Pairs the reader configuration from before a change with the one from after it, so listeners can
 * ask which settings differ. Each check compares the same getter on both configs.
 */
package es.welvelio.bookbreader.model.event;

import es.welvelio.bookbreader.model.ReaderConfig;

public class ReaderConfigChangeEvent {
    private final ReaderConfig oldReaderConfig;
    private final ReaderConfig newReaderConfig;

    /**
     * Neither config may be null, because every check method dereferences both of them.
     */
    public ReaderConfigChangeEvent(ReaderConfig oldReaderConfig, ReaderConfig newReaderConfig) {
        this.oldReaderConfig = oldReaderConfig;
        this.newReaderConfig = newReaderConfig;
    }

    public ReaderConfig getOldReaderConfig() {
        return oldReaderConfig;
    }

    public ReaderConfig getNewReaderConfig() {
        return newReaderConfig;
    }

    public boolean isNightModeChange(){
        return oldReaderConfig.isNightMode() != newReaderConfig.isNightMode();
    }

    public boolean isFontChange(){
        return oldReaderConfig.getFont() != newReaderConfig.getFont();
    }

    public boolean isFontSizeChange(){
        return oldReaderConfig.getFontSize() != newReaderConfig.getFontSize();
    }

    /**
     * Reports whether book effect mode differs between the two configs, the same way the other
     * checks work.
     */
    public boolean isBookEffectMode() {
        return oldReaderConfig.isBookEffectMode() != newReaderConfig.isBookEffectMode();
    }
}
