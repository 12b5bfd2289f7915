/*
 * Drives BookInformationFragment, which opens in main_frame_layout of a reader started by
 * Host.startReader. One test checks the header, the cover bitmap and the colour of the current
 * chapter row, then double-clicks a chapter row, which closes the panel and jumps to that
 * chapter's first page. The other steps the page field with taps at its ends and moves it with a
 * single chapter click and a seek-bar drag. It then confirms with go and shows that both the close
 * button and back remove the panel. A shown page number is the saved zero-based position plus one,
 * so page 11 is position 10.
 */
package es.welvelio.bookbreader.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import es.welvelio.bookbreader.AppTest;
import es.welvelio.bookbreader.BookReaderActivity;
import es.welvelio.bookbreader.Host;
import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.service.ConfigService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The book information panel, from the toolbar's chapters button.
 */
public class BookInformationFragmentTest extends AppTest {

    /**
     * Clicks the toolbar button and idles 500 ms so the fragment transaction completes, then
     * returns whatever fragment sits in main_frame_layout.
     */
    private static BookInformationFragment open(BookReaderActivity reader) {
        reader.findViewById(R.id.btn_chapters).performClick();
        Host.idleFor(500);
        return (BookInformationFragment) reader.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout);
    }

    private static String text(BookReaderActivity reader, int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down and an up at the same x, centred vertically. A tap near the right end of the
     * page field steps forward and a tap near the left end steps back.
     */
    private static void touchUp(BookReaderActivity reader, View view, float x) {
        Host.touch(reader, view, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f);
        Host.touch(reader, view, MotionEvent.ACTION_UP, x, view.getHeight() / 2f);
        Host.idle();
    }

    @Test
    public void aDoubleTapOnAChapterOpensItsFirstPage() throws Exception {
        BookReaderActivity reader = Host.startReader().get();
        BookInformationFragment panel = open(reader);
        assertEquals("El faro de la bahía", panel.headerFragment.getText().toString());
        assertNotNull(((BitmapDrawable) panel.coverImage.getDrawable()).getBitmap());
        assertEquals("Capítulo 1. La bahía", panel.chapterTitleTextView.getText().toString());
        RecyclerView chapters = panel.chaptersRecyclerVier;
        TextView current = (TextView) chapters.findViewHolderForAdapterPosition(0).itemView;
        // The reader starts on chapter 1, so row 0 is drawn in the enabled colour.
        assertEquals(ContextCompat.getColor(reader, R.color.app_color_enabled), current.getCurrentTextColor());

        // Two clicks on the same row open the chapter. A single click, as the other test shows,
        // only selects it and keeps the panel.
        View third = chapters.findViewHolderForAdapterPosition(2).itemView;
        third.performClick();
        third.performClick();
        Host.idleFor(500);
        assertNull(reader.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout));
        // Chapter 3 starts at saved position 10, which is shown as page 11.
        assertEquals(10, ConfigService.getInstance(reader).getLastPagePosition());
        assertEquals("Capítulo 3. La excursión", text(reader, R.id.lbl_center));
        assertEquals("11", text(reader, R.id.pageNumberTextView));
    }

    @Test
    public void pageFieldSliderChapterPickGoCloseAndBack() throws Exception {
        BookReaderActivity reader = Host.startReader().get();
        BookInformationFragment panel = open(reader);
        View field = panel.pageNumberEditText;
        touchUp(reader, field, field.getWidth() - 4);
        assertEquals("2", panel.pageNumberEditText.getText().toString());
        touchUp(reader, field, 4);
        assertEquals("1", panel.pageNumberEditText.getText().toString());
        // The field stays inside the book, here at its first page and below at its last.
        touchUp(reader, field, 4);
        assertEquals("1", panel.pageNumberEditText.getText().toString());

        // One click on chapter 2 moves the field to its first page, 3, and keeps the panel open.
        panel.chaptersRecyclerVier.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.idle();
        assertEquals("3", panel.pageNumberEditText.getText().toString());
        assertEquals("Capítulo 2. El guardián", panel.chapterTitleTextView.getText().toString());
        assertNotNull(reader.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout));

        // The slider lands on the page where it is released: its end is the last page.
        View slider = panel.bookpageSeekBar;
        // The drag leaves the end and comes back before release, and the release at width - 2
        // still gives the last page, 14. That page lies in chapter 4 and is shown as 100%.
        Host.touch(reader, slider, MotionEvent.ACTION_DOWN, slider.getWidth() - 2, slider.getHeight() / 2f);
        Host.touch(reader, slider, MotionEvent.ACTION_MOVE, slider.getWidth() / 2f, slider.getHeight() / 2f);
        Host.touch(reader, slider, MotionEvent.ACTION_MOVE, slider.getWidth() - 2, slider.getHeight() / 2f);
        Host.touch(reader, slider, MotionEvent.ACTION_UP, slider.getWidth() - 2, slider.getHeight() / 2f);
        assertEquals("14", panel.pageNumberEditText.getText().toString());
        assertEquals("100% / 14", panel.endPageTextView.getText().toString());
        assertEquals("Capítulo 4. La luz", panel.chapterTitleTextView.getText().toString());
        // A right tap on the last page leaves the field at 14.
        touchUp(reader, field, field.getWidth() - 4);
        assertEquals("14", panel.pageNumberEditText.getText().toString());
        // Go closes the panel and opens page 14, which is saved as position 13.
        panel.goButton.performClick();
        Host.idleFor(500);
        assertNull(reader.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout));
        assertEquals("14", text(reader, R.id.pageNumberTextView));
        assertEquals(13, ConfigService.getInstance(reader).getLastPagePosition());

        // The close button, and then back on a newly opened panel, each remove the panel.
        open(reader).buttonClose.performClick();
        Host.idleFor(500);
        assertNull(reader.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout));
        open(reader);
        reader.onBackPressed();
        Host.idleFor(500);
        assertNull(reader.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout));
    }
}
