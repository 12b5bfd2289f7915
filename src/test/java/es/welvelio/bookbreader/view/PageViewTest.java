/*
 * Builds a PageView by hand, giving it child views with the reading and page-number ids so that
 * onFinishInflate finds them without a layout. It then loads a page holding two nested highlights
 * and checks which one getHighlightByPosition returns. Positions count from the page's own start,
 * while highlights use chapter offsets. So a highlight from 110 to 120 covers positions 10 to 20
 * of this page, which starts at chapter offset 100.
 */
package es.welvelio.bookbreader.view;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import es.welvelio.bookbreader.AppTest;
import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.ChapterInfo;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.model.PageInfo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class PageViewTest extends AppTest {

    private static Highlight highlight(int start, int end) {
        Highlight highlight = new Highlight();
        highlight.setStart(start);
        highlight.setEnd(end);
        highlight.setStyle(Highlight.Style.YELLOW);
        return highlight;
    }

    @Test
    public void aPositionPicksTheShortestHighlightAroundIt() {
        Context context = RuntimeEnvironment.getApplication();
        PageView view = new PageView(context);
        for (int id : new int[]{R.id.readingTextView, R.id.pageNumberTextView}) {
            StyleableTextView child = new StyleableTextView(context);
            child.setId(id);
            view.addView(child);
        }
        view.onFinishInflate();
        // A page whose text starts at offset 100 of its chapter.
        PageInfo page = new PageInfo(1, 100, 160, "0123456789012345678901234567890123456789012345678901234567890");
        page.setChapterInfo(new ChapterInfo());
        Highlight wide = highlight(100, 150);
        Highlight narrow = highlight(110, 120);
        page.addHighlight(wide);
        page.addHighlight(narrow);
        view.setPage(page);

        // Both ends count as inside: 10 and 20 fall in both highlights, and the shorter one wins.
        assertSame(narrow, view.getHighlightByPosition(10));
        assertSame(narrow, view.getHighlightByPosition(20));
        // 9 lies only in the wide highlight (100 to 150, positions 0 to 50). Its end position 50
        // still matches and 51 matches nothing.
        assertSame(wide, view.getHighlightByPosition(9));
        assertSame(wide, view.getHighlightByPosition(50));
        assertNull(view.getHighlightByPosition(51));
    }
}
