/*
 * Checks the change flags of ReaderConfigChangeEvent by comparing old and new configs, and checks
 * when the last page position is written to preferences.
 */
package es.welvelio.bookbreader.service;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import es.welvelio.bookbreader.AppTest;
import es.welvelio.bookbreader.model.ReaderConfig;
import es.welvelio.bookbreader.model.event.ReaderConfigChangeEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ConfigServiceTest extends AppTest {

    @Test
    public void changeChecksCompareOldAndNewAndTheLastPageIsSavedOnlyWhenItMoves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigService service = ConfigService.getInstance(context);
        // A fresh event holds equal old and new configs, so no flag is set.
        ReaderConfigChangeEvent event = service.buildEvent();
        assertFalse(event.isNightModeChange() || event.isFontChange() || event.isFontSizeChange() || event.isBookEffectMode());
        // Changing only the new config's size sets only the size flag.
        event.getNewReaderConfig().setFontSize(event.getOldReaderConfig().getFontSize() + 2);
        assertTrue(event.isFontSizeChange());
        assertFalse(event.isFontChange() || event.isNightModeChange() || event.isBookEffectMode());
        // A copy of the old config, with three fields flipped, sets the three remaining flags
        // together.
        ReaderConfig changed = new ReaderConfig(event.getOldReaderConfig());
        changed.setFont(changed.getFont() + 1);
        changed.setNightMode(!changed.isNightMode());
        changed.setBookEffectMode(!changed.isBookEffectMode());
        ReaderConfigChangeEvent all = new ReaderConfigChangeEvent(event.getOldReaderConfig(), changed);
        assertTrue(all.isFontChange() && all.isNightModeChange() && all.isBookEffectMode());

        String key = ConfigService.SHARED_PREFERENCES_READERCONFIG;
        // Saving page 0 on a fresh service leaves the preference key absent.
        service.saveLastPagePosition(0);
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString(key, null));
        service.saveLastPagePosition(5);
        // A new service instance reads back 5 from preferences. The font size is still the old
        // one, because the event's changed config was never saved.
        AppTest.dropSingletons();
        assertEquals(5, ConfigService.getInstance(context).getLastPagePosition());
        assertEquals(event.getOldReaderConfig().getFontSize(), ConfigService.getInstance(context).getConfig().getFontSize());
    }
}
