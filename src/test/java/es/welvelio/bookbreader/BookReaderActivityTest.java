/*
 * Robolectric tests that drive a BookReaderActivity with its page arrows, long presses, drags and
 * double taps, and check the current page, the chapter title and the saved settings. Each test
 * starts from a fresh install through AppTest and uses the Host helpers to start the reader and
 * let its work run. The first test also restarts the reader and checks that it reopens on the
 * saved page with the same text.
 */
package es.welvelio.bookbreader;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import es.welvelio.bookbreader.service.ConfigService;
import es.welvelio.bookbreader.service.pagination.PaginationService;
import es.welvelio.bookbreader.view.BookBorderView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Reading and turning pages.
 */
public class BookReaderActivityTest extends AppTest {

    /**
     * Reads the title label, which the asserts compare with the chapter of the current page.
     */
    private static String title(BookReaderActivity activity) {
        return ((TextView) activity.findViewById(R.id.lbl_center)).getText().toString();
    }

    @Test
    public void arrowsTurnOnePageSaveItAndTheReaderReopensThere() throws Exception {
        Host.savedConfig(false, false);
        ActivityController<BookReaderActivity> controller = Robolectric.buildActivity(BookReaderActivity.class).setup();
        BookReaderActivity reader = controller.get();
        View next = reader.findViewById(R.id.avanzarPagina);
        // The progress layer swallows touches until the book is paginated.
        assertTrue(Host.touch(reader, next, MotionEvent.ACTION_DOWN, 24, 24));
        Host.touch(reader, next, MotionEvent.ACTION_UP, 24, 24);
        Host.waitForPagination(reader);
        // The tap made while the progress layer was up did not turn the page, so the reader is
        // still on the first page.
        assertEquals(0, reader.pageTurnerView.getCurrentPage());
        assertEquals("Capítulo 1. La bahía", title(reader));
        // The border's line count on page 0, compared after reopening on page 3, where fewer lines
        // are expected.
        int borderLinesAtStart = ((BookBorderView) reader.findViewById(R.id.bookBorder)).getLines();

        Host.touch(reader, next, MotionEvent.ACTION_DOWN, 24, 24);
        Host.touch(reader, next, MotionEvent.ACTION_UP, 24, 24);
        Host.idle();
        assertEquals(1, reader.pageTurnerView.getCurrentPage());
        // A long press on the forward arrow moves from page 1 to page 2, the first page of the
        // second chapter.
        next.performLongClick();
        Host.idle();
        assertEquals(2, reader.pageTurnerView.getCurrentPage());
        assertEquals("Capítulo 2. El guardián", title(reader));
        // A long press back and then a tap back together return from page 2 to page 0.
        reader.findViewById(R.id.retrocederPagina).performLongClick();
        reader.findViewById(R.id.retrocederPagina).performClick();
        Host.idle();
        assertEquals(0, reader.pageTurnerView.getCurrentPage());
        // Three taps forward from page 0 reach page 3, and the saved position follows the current
        // page.
        next.performClick();
        next.performClick();
        next.performClick();
        Host.idle();
        assertEquals(3, ConfigService.getInstance(reader).getLastPagePosition());
        // Pausing, stopping and destroying end the reader, so the next start has only the saved
        // settings to go by.
        controller.pause().stop().destroy();

        // A new reader on the same stored settings opens on page 3 and shows that page's paginated
        // text.
        ActivityController<BookReaderActivity> again = Host.startReader();
        assertEquals(3, again.get().pageTurnerView.getCurrentPage());
        assertEquals("Capítulo 2. El guardián", title(again.get()));
        assertTrue(((BookBorderView) again.get().findViewById(R.id.bookBorder)).getLines() < borderLinesAtStart);
        // The pagination service is reached through the first reader's context. Its page text must
        // equal what the reopened reader's text view shows.
        String pageText = PaginationService.getInstance(reader).getPage(3).getPageContent().toString();
        assertEquals(pageText, ((TextView) again.get().findViewById(R.id.readingTextView)).getText().toString());
        again.pause().stop().destroy();
    }

    @Test
    public void aDragOnTheCurlViewTurnsOnePageAndSavesIt() throws Exception {
        BookReaderActivity reader = Host.startReader().get();
        // A drag curls the page only while the book effect is visible, which is the default
        // setting.
        assertTrue(reader.pageTurnerView.isBookEffectVisible());
        View frame = reader.findViewById(R.id.page_frame_layout);

        // Dragging from 80% to 20% of the frame width turns forward and the reverse drag turns
        // back, and each drag saves the new page.
        Host.drag(reader, frame, frame.getWidth() * 0.8f, frame.getWidth() * 0.2f);
        assertEquals(1, reader.pageTurnerView.getCurrentPage());
        assertEquals(1, ConfigService.getInstance(reader).getLastPagePosition());

        Host.drag(reader, frame, frame.getWidth() * 0.2f, frame.getWidth() * 0.8f);
        assertEquals(0, reader.pageTurnerView.getCurrentPage());
        assertEquals(0, ConfigService.getInstance(reader).getLastPagePosition());

        // No curl past the last page.
        int last = PaginationService.getInstance(reader).getTotalPages() - 1;
        // Jumps straight to the last page, so the forward drag below has no page to turn to.
        reader.onNavigatePage(last);
        Host.idle();
        Host.drag(reader, frame, frame.getWidth() * 0.8f, frame.getWidth() * 0.2f);
        assertEquals(last, reader.pageTurnerView.getCurrentPage());
    }

    @Test
    public void aDoubleTapSwitchesTheBookEffectAndSavesIt() throws Exception {
        BookReaderActivity reader = Host.startReader().get();
        View frame = reader.findViewById(R.id.page_frame_layout);
        // Two quick taps on the page frame switch the effect off, hide the curl view, save the
        // setting and show a toast. A second double tap restores the effect.
        Host.doubleTap(reader, frame);
        assertFalse(reader.pageTurnerView.isBookEffectMode());
        assertFalse(reader.pageTurnerView.isBookEffectVisible());
        assertFalse(ConfigService.getInstance(reader).getConfig().isBookEffectMode());
        assertEquals("Efecto libro desactivado", ShadowToast.getTextOfLatestToast());

        Host.doubleTap(reader, frame);
        assertTrue(reader.pageTurnerView.isBookEffectVisible());
        assertTrue(ConfigService.getInstance(reader).getConfig().isBookEffectMode());
    }
}
