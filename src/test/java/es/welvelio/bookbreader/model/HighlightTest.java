/*
 * Checks that each Highlight.Style comes back from its menu id by ordinal and from its stored
 * name. Unknown menu ids give UNDERLINED and unknown names give null. The date converter keeps
 * epoch milliseconds both ways.
 */
package es.welvelio.bookbreader.model;

import org.junit.Test;

import java.util.Date;

import es.welvelio.bookbreader.AppTest;
import es.welvelio.bookbreader.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HighlightTest extends AppTest {

    @Test
    public void stylesFollowTheirMenuItemsAndAreStoredByName() {
        // The array is indexed by ordinal, so its order must follow the enum's declaration order.
        // A style added without an entry here overruns the array.
        int[] menuIds = {R.id.highlight_yellow, R.id.highlight_green, R.id.highlight_blue, R.id.highlight_pink, R.id.highlight_underlined};
        for (Highlight.Style style : Highlight.Style.values()) {
            assertEquals(style, Highlight.Style.getStyleFromMenuId(menuIds[style.ordinal()]));
            assertEquals(style, Highlight.Style.getStyle(Highlight.Style.getStyleString(style)));
        }
        assertEquals(Highlight.Style.UNDERLINED, Highlight.Style.getStyleFromMenuId(R.id.readingTextView));
        assertEquals("PINK", Highlight.Style.getStyleString(Highlight.Style.PINK));
        assertNull(Highlight.Style.getStyle("RED"));

        Highlight.DateTypeConverter dates = new Highlight.DateTypeConverter();
        Date date = new Date(1234567890123L);
        assertEquals(1234567890123L, dates.convertDateToLong(date));
        assertEquals(date, dates.convertLongToDate(1234567890123L));
    }
}
