/*
 * Opens the settings sheet from a started reader and changes four settings: night mode on, the
 * Lora font, the largest font size by seek-bar drag, and the page-effect mode. After each change
 * it checks the reader's views. It then checks the JSON stored in the default shared preferences,
 * and checks that a new reader, built after dropSingletons, comes back with the same size,
 * typeface, background colour and page count. Host.holdBackground keeps the size change's
 * background work waiting until the progress view has been seen.
 */
package es.welvelio.bookbreader.fragment;

import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import es.welvelio.bookbreader.AppTest;
import es.welvelio.bookbreader.BookReaderActivity;
import es.welvelio.bookbreader.Host;
import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.Constants;
import es.welvelio.bookbreader.service.ConfigService;
import es.welvelio.bookbreader.service.pagination.PaginationService;
import es.welvelio.bookbreader.util.UiUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The reader settings sheet, from the toolbar's config button.
 */
public class ReadConfigFragmentTest extends AppTest {

    @Test
    public void nightModeFontAndSizeAreAppliedSavedAndRestoredOnTheNextStart() throws Exception {
        ActivityController<BookReaderActivity> controller = Host.startReader();
        BookReaderActivity reader = controller.get();
        // Kept so the page count can be compared after the font grows.
        int pagesBefore = PaginationService.getInstance(reader).getTotalPages();
        reader.findViewById(R.id.btn_config).performClick();
        Host.idle();
        ReadConfigFragment sheet = (ReadConfigFragment) reader.getSupportFragmentManager().getFragments().get(0);
        // assertSame depends on UiUtil.getFont handing back the same Typeface object for the same
        // path.
        assertSame(UiUtil.getFont(reader, "font/lora_regular.ttf"), sheet.loraTextView.getTypeface());

        sheet.nightButton.performClick();
        Host.idleFor(1000);
        // The night colour must reach the page layout, the toolbar and the navigation view.
        int night = ContextCompat.getColor(reader, R.color.app_color_background_nightmode);
        assertEquals(night, ((ColorDrawable) reader.findViewById(R.id.pageViewLayout).getBackground()).getColor());
        assertEquals(night, ((ColorDrawable) reader.findViewById(R.id.toolbar_header).getBackground()).getColor());
        assertEquals(night, ((ColorDrawable) reader.findViewById(R.id.navigation_view).getBackground()).getColor());

        sheet.loraTextView.performClick();
        assertTrue(sheet.loraTextView.isSelected());
        assertFalse(sheet.andadaTextView.isSelected());

        // The size changes once the font's chapters are paginated but before they are reported on
        // the main thread, and before the new run has queued its chapters: the reader waits for
        // the new run. Each read waits for the app's serial executor: first for the font's run,
        // then for the chapters that run queued.
        Host.storedHighlights();
        Host.storedHighlights();
        // The latch is released by countDown below, only after the progress view is checked.
        CountDownLatch hold = Host.holdBackground();
        SeekBar size = sheet.fontsizeSeekbar;
        // The thumb is pressed at the right end, moved 30 px back and returned before release, so
        // the size ends at the seek bar's maximum.
        Host.touch(size, MotionEvent.ACTION_DOWN, size.getWidth() - 1, size.getHeight() / 2f);
        Host.touch(size, MotionEvent.ACTION_MOVE, size.getWidth() - 30, size.getHeight() / 2f);
        Host.touch(size, MotionEvent.ACTION_MOVE, size.getWidth() - 1, size.getHeight() / 2f);
        Host.touch(size, MotionEvent.ACTION_UP, size.getWidth() - 1, size.getHeight() / 2f);
        Host.idle();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.paginationProgress).getVisibility());
        hold.countDown();
        Host.waitForPagination(reader);
        int pagesAfter = PaginationService.getInstance(reader).getTotalPages();
        // The larger font fits less text per page, so the book has more pages.
        assertTrue(pagesAfter > pagesBefore);
        // The reading view must show exactly the content of the saved last page after
        // repagination.
        int page = ConfigService.getInstance(reader).getLastPagePosition();
        assertEquals(PaginationService.getInstance(reader).getPage(page).getPageContent().toString(),
                ((TextView) reader.findViewById(R.id.readingTextView)).getText().toString());


        // The click turns the mode off, which matches "bookEffectMode":false in the saved JSON,
        // and makes the avanzarPagina view visible.
        sheet.bookEffectMode.performClick();
        Host.idle();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.avanzarPagina).getVisibility());

        String json = PreferenceManager.getDefaultSharedPreferences(reader).getString(ConfigService.SHARED_PREFERENCES_READERCONFIG, "");
        // With Lora selected, the saved font value is 3 and the size is 24.
        assertTrue(json, json.contains("\"nightMode\":true") && json.contains("\"font\":3") && json.contains("\"fontSize\":24")
                && json.contains("\"bookEffectMode\":false"));
        // The first reader is destroyed before a second one starts.
        controller.pause().stop().destroy();

        // Dropping the singletons makes the services read their state again from preferences, so
        // the restore is real.
        AppTest.dropSingletons();
        BookReaderActivity again = Host.startReader().get();
        TextView text = again.findViewById(R.id.readingTextView);
        // Dividing the pixel size by scaledDensity gives sp, which is compared with SIZEFONT_5
        // within 0.01.
        assertEquals(Constants.SIZEFONT_5, text.getTextSize() / again.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertSame(UiUtil.getFont(again, "font/lora_regular.ttf"), text.getTypeface());
        assertEquals(night, ((ColorDrawable) again.findViewById(R.id.pageViewLayout).getBackground()).getColor());
        assertEquals(pagesAfter, PaginationService.getInstance(again).getTotalPages());
    }
}
