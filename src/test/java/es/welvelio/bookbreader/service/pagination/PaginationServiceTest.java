package es.welvelio.bookbreader.service.pagination;

import org.junit.Test;

import java.util.List;

import es.welvelio.bookbreader.AppTest;
import es.welvelio.bookbreader.BookReaderActivity;
import es.welvelio.bookbreader.Host;
import es.welvelio.bookbreader.model.ChapterInfo;
import es.welvelio.bookbreader.model.PageInfo;
import es.welvelio.bookbreader.model.PhraseInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The pagination rules that reading and voice reading rest on, on the bundled book as the reader
 * paginates it.
 */
public class PaginationServiceTest extends AppTest {

    @Test
    public void pagesPhrasesAndTheBookEnd() throws Exception {
        BookReaderActivity reader = Host.startReader().get();
        PaginationService service = PaginationService.getInstance(reader);
        int total = service.getTotalPages();
        List<ChapterInfo> chapters = service.getChapters();
        ChapterInfo lastChapter = chapters.get(chapters.size() - 1);

        // getPage clamps at both ends.
        assertSame(service.getPage(0), service.getPage(-5));
        assertSame(lastChapter.getPage(lastChapter.getPagesNumber() - 1), service.getPage(total + 3));
        // Page numbers are zero-based across the book, so the last is total - 1.
        assertEquals(total - 1, (int) service.getPage(total + 3).getPageNumber());

        // Phrases: neighbours stay inside their chapter.
        ChapterInfo second = chapters.get(1);
        PhraseInfo first = second.getPhrasesOffsetMap().firstEntry().getValue();
        PhraseInfo last = second.getPhrasesOffsetMap().lastEntry().getValue();
        // The chapter's first phrase has no previous one, though a chapter comes before it.
        assertNull(service.getPreviousPhraseInfo(first));
        assertNull(service.getNextPhraseInfo(last));
        assertSame(second.getPhrasesOffsetMap().higherEntry(first.getStart()).getValue(), service.getNextPhraseInfo(first));
        assertSame(second.getPhrasesOffsetMap().lowerEntry(last.getStart()).getValue(), service.getPreviousPhraseInfo(last));
        // getPageIndex is the chapter's first page in book-wide numbering.
        assertSame(first, service.getFirstPhraseForPage(second.getPageIndex()));

        // A phrase that crosses a page break starts on the earlier page.
        PageInfo page = second.getPage(0);
        // The floor entry at the page's last character is the phrase covering it. The next assert
        // requires it to spill onto the next page.
        PhraseInfo crossing = second.getPhrasesOffsetMap().floorEntry(page.getEndPosition() - 1).getValue();
        assertTrue(crossing.getEnd() > page.getEndPosition());
        assertSame(page, service.getStartingPageForPhrase(crossing));
        assertSame(second.getPage(1), service.getEndingPageForPhrase(crossing));
        // A phrase inside a page ends on it, also on the chapter's last page.
        PhraseInfo inside = second.getPhrasesOffsetMap().higherEntry(first.getStart()).getValue();
        // The chapter's second phrase is expected to end on its first page.
        assertTrue(inside.getEnd() <= page.getEndPosition());
        assertSame(page, service.getEndingPageForPhrase(inside));
        assertSame(second.getPage(second.getPagesNumber() - 1), service.getEndingPageForPhrase(last));

        // The book ends on its last page.
        assertFalse(service.isLastPageOfBook(total - 2));
        assertTrue(service.isLastPageOfBook(total - 1));
        // A number past the end also counts as the last page.
        assertTrue(service.isLastPageOfBook(total));
    }
}
