/*
 * Saves a new highlight on page 1, then edits it, registers it on page 2 and saves it again with a
 * null page. It checks that one row holds the new note and style, that each page lists it once,
 * and that its start page is still page 1.
 */
package es.welvelio.bookbreader.service;

import org.junit.Test;

import java.util.Date;
import java.util.List;

import es.welvelio.bookbreader.AppTest;
import es.welvelio.bookbreader.BookReaderActivity;
import es.welvelio.bookbreader.Host;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.model.PageInfo;
import es.welvelio.bookbreader.service.pagination.PaginationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class HighlightServiceTest extends AppTest {

    @Test
    public void savingAStoredHighlightAgainUpdatesItsRowAndKeepsItOnceOnItsPage() throws Exception {
        BookReaderActivity reader = Host.startReader().get();
        PaginationService pagination = PaginationService.getInstance(reader);
        PageInfo page = pagination.getPage(1);
        Highlight highlight = new Highlight();
        highlight.setChapter(page.getChapterInfo().getNumber());
        highlight.setStart(page.getStartPosition() + 5);
        highlight.setEnd(page.getStartPosition() + 9);
        // The content is cut at 5 to 9 within the page, which matches the start and end offsets
        // taken from the page start.
        highlight.setContent(page.getPageContent().subSequence(5, 9).toString());
        highlight.setStyle(Highlight.Style.YELLOW);
        highlight.setDateCreation(new Date());

        HighlightService service = HighlightService.getInstance(reader);
        service.saveHighlightAsync(highlight, page);
        List<Highlight> stored = Host.storedHighlights();
        // The first save assigns the stored row's id to the highlight object, which the second
        // save then reuses.
        assertEquals(stored.get(0).getId(), highlight.getId());

        // As the list's edit saves it: with no page, its registered pages are used, all of them.
        PageInfo next = pagination.getPage(2);
        // The highlight is now registered on two pages, which the null-page save below relies on.
        pagination.registerHighLight(highlight, next);
        highlight.setNote("Nota");
        highlight.setStyle(Highlight.Style.BLUE);
        service.saveHighlightAsync(highlight, null);
        stored = Host.storedHighlights();
        assertEquals(1, stored.size());
        assertEquals("Nota", stored.get(0).getNote());
        assertEquals(Highlight.Style.BLUE, stored.get(0).getStyle());
        // Saving again must not add a second entry to either page.
        assertEquals(1, page.getHighlights().size());
        assertEquals(1, next.getHighlights().size());
        assertSame(page, pagination.getStartPageInfoForHighlight(highlight));
    }
}
