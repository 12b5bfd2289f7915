/*
 * Robolectric tests for highlights: selecting text on the page to create one, tapping it to edit
 * or delete it, and the highlight list, which jumps to a highlight's page and edits or deletes it.
 * Each step checks three places in step: the dialog shown, the rows read from the database through
 * Host, and the spans painted on the page text. The tests share state in fields. select records
 * where the selection starts and what it holds, and spans looks at the spans on that position. The
 * list test also covers a list closed during its background load and a reader recreated while a
 * dialog is open.
 */
package es.welvelio.bookbreader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import es.welvelio.bookbreader.fragment.ReadConfigFragment;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.service.pagination.PaginationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Highlights made on the page and the highlight list, in plain mode so that touches
 * reach the page text.
 */
public class HighlightsTest extends AppTest {

    /**
     * Set by startReader. select fills selectionStart and selected, which later asserts compare
     * with the stored highlight and the page spans.
     */
    private ActivityController<BookReaderActivity> controller;
    private BookReaderActivity reader;
    private TextView text;
    private int selectionStart;
    private String selected;

    private void startReader() throws Exception {
        controller = Host.startReader();
        reader = controller.get();
        text = reader.findViewById(R.id.readingTextView);
    }

    /** A long press on a word of the page, then the style's item in the action bar. */
    private AlertDialog select(String styleTitle) throws Exception {
        // A press at a fixed point on the page text, held past the long-press timeout, so the text
        // view selects the word there.
        Host.touch(reader, text, MotionEvent.ACTION_DOWN, 150, 200);
        Host.idleFor(ViewConfiguration.getLongPressTimeout() + 50);
        Host.touch(reader, text, MotionEvent.ACTION_UP, 150, 200);
        Host.idle();
        ArrayList<View> items = new ArrayList<>();
        reader.getWindow().getDecorView().findViewsWithText(items, styleTitle, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The selection offsets are within the page's text, not the chapter. The stored start adds
        // the page's start position, as the first test checks.
        selectionStart = text.getSelectionStart();
        selected = text.getText().subSequence(selectionStart, text.getSelectionEnd()).toString();
        // The five styles, and none of the system's items.
        assertEquals(5, ((ViewGroup) items.get(0).getParent()).getChildCount());
        // Clicks the first view whose content description matches the style, which opens the
        // new-highlight dialog returned below.
        items.get(0).performClick();
        Host.idle();
        return shown();
    }

    /** A tap on the selected word once it shows painted. */
    private AlertDialog tapHighlight() {
        Host.touch(reader, text, MotionEvent.ACTION_DOWN, 150, 200);
        Host.touch(reader, text, MotionEvent.ACTION_UP, 150, 200);
        // Waiting out the double-tap timeout lets the single tap be told apart from a double tap
        // before the dialog is looked for.
        Host.idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
        return shown();
    }

    private static AlertDialog shown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails the test if the latest dialog was dismissed, so a press that should open one
        // cannot pass silently.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Host.idle();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private <T> T[] spans(Class<T> type) {
        // Spans on the first character of the recorded selection. The cast requires the page text
        // to be Spanned.
        return ((Spanned) text.getText()).getSpans(selectionStart, selectionStart + 1, type);
    }

    @Test
    public void aSelectionBecomesAPaintedHighlightThatATapEditsAndDeletes() throws Exception {
        // Default settings; the book effect is switched off in the settings sheet, which Back closes.
        startReader();
        // Opens the settings sheet, where the tap on bookEffectMode turns the default-on effect
        // off.
        reader.findViewById(R.id.btn_config).performClick();
        Host.idle();
        // Assumes the sheet is the fragment manager's first fragment.
        ReadConfigFragment sheet = (ReadConfigFragment) reader.getSupportFragmentManager().getFragments().get(0);
        sheet.getView().findViewById(R.id.bookEffectMode).performClick();
        sheet.getDialog().onBackPressed();
        Host.idle();
        // One page forward, so the highlight is made on page 1 and its stored start is offset by
        // that page's start.
        reader.findViewById(R.id.avanzarPagina).performClick();
        // Cancel keeps nothing.
        press(select("Amarillo"), DialogInterface.BUTTON_NEGATIVE);

        AlertDialog dialog = select("Azul");
        assertEquals(reader.getString(R.string.new_highlight), text(dialog, R.id.it_header_dialog_title));
        assertEquals(selected, text(dialog, R.id.utv_highlight_content));
        // A tap on the tiny view moves the style on: from the picked style to PINK here, and from
        // PINK to UNDERLINED in the edit below.
        dialog.findViewById(R.id.highlightTinyViewLayout).performClick();
        ((EditText) dialog.findViewById(R.id.note_edittext)).setText("Una nota");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The read waits for the save queued before it.
        List<Highlight> stored = Host.storedHighlights();
        assertEquals(1, stored.size());
        assertEquals(Highlight.Style.PINK, stored.get(0).getStyle());
        assertEquals(selected, stored.get(0).getContent());
        assertEquals("Una nota", stored.get(0).getNote());
        int pageStart = PaginationService.getInstance(reader).getPage(1).getStartPosition();
        // Example: a page start of 1200 and a selection starting at 35 within the page give a
        // stored start of 1235.
        assertEquals(pageStart + selectionStart, (int) stored.get(0).getStart());
        Host.idle();
        // After the queued page work runs, a pink background span covers the selection.
        assertEquals(reader.getResources().getColor(R.color.pink), spans(BackgroundColorSpan.class)[0].getBackgroundColor());

        // A tap on it opens the edit dialog; a new style and note are saved.
        dialog = tapHighlight();
        assertEquals(reader.getString(R.string.edit_highlight), text(dialog, R.id.it_header_dialog_title));
        assertEquals("Una nota", text(dialog, R.id.note_edittext));
        dialog.findViewById(R.id.highlightTinyViewLayout).performClick();
        ((EditText) dialog.findViewById(R.id.note_edittext)).setText("Otra nota");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        stored = Host.storedHighlights();
        assertEquals(1, stored.size());
        assertEquals("Otra nota", stored.get(0).getNote());
        assertEquals(Highlight.Style.UNDERLINED, stored.get(0).getStyle());
        Host.idle();
        // Changing the style replaces the background span with an underline span rather than
        // adding a second span.
        assertEquals(0, spans(BackgroundColorSpan.class).length);
        assertEquals(1, spans(UnderlineSpan.class).length);

        // Delete asks first, then it leaves the page and the database.
        press(tapHighlight(), DialogInterface.BUTTON_NEUTRAL);
        AlertDialog confirm = shown();
        // Delete first shows a confirmation with this message, and only its positive button
        // removes the highlight.
        assertEquals(reader.getString(R.string.eliminar_pregunta), Shadows.shadowOf(confirm).getMessage().toString());
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.storedHighlights().isEmpty());
        Host.idle();
        assertEquals(0, spans(UnderlineSpan.class).length);
    }

    @Test
    public void theListShowsHighlightsGoesToTheirPageEditsAndDeletesThem() throws Exception {
        // Settings are saved before the reader starts, so it reads them at launch.
        Host.savedConfig(false, false);
        startReader();
        openList();
        // With nothing stored, the list shows its empty-state view.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.no_highlights).getVisibility());
        reader.findViewById(R.id.bnt_close_header_fragment).performClick();
        Host.idle();

        // Closed before its background load ends, the list is left alone by that load.
        final List<Throwable> crashes = new ArrayList<>();
        // Crashes on background threads go to the default handler. It is swapped to collect them
        // and restored afterwards, so a crash fails the assert below instead of being lost.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable crash) {
                crashes.add(crash);
            }
        });
        // The background work is held so that the list can be closed before its load finishes.
        // countDown releases it.
        CountDownLatch hold = Host.holdBackground();
        reader.findViewById(R.id.btn_bookmark).performClick();
        Host.idle();
        reader.findViewById(R.id.bnt_close_header_fragment).performClick();
        Host.idle();
        hold.countDown();
        // The read queues behind the released load, so the load has finished when it returns. The
        // sleep gives the load's result time to reach the closed list.
        Host.storedHighlights();
        Thread.sleep(100);
        Thread.setDefaultUncaughtExceptionHandler(before);
        Host.idle();
        assertTrue(crashes.toString(), crashes.isEmpty());

        // The system recreates the reader while the new highlight's dialog is open; accept still
        // saves it with its note.
        AlertDialog dialog = select("Verde");
        ((EditText) dialog.findViewById(R.id.note_edittext)).setText("Una nota");
        // recreate destroys and rebuilds the activity, so the reader field is refreshed and
        // pagination awaited before accept is pressed.
        controller.recreate();
        reader = controller.get();
        Host.waitForPagination(reader);
        press(shown(), DialogInterface.BUTTON_POSITIVE);
        Highlight stored = Host.storedHighlights().get(0);

        // A new start registers it on its page again.
        controller.pause().stop().destroy();
        // A fresh start is a new reader over the same stored data.
        startReader();
        // Two pages forward, so the return to page 0 below comes from the list and not from where
        // the reader opened.
        reader.findViewById(R.id.avanzarPagina).performClick();
        reader.findViewById(R.id.avanzarPagina).performClick();
        Host.idle();
        View list = openList().getChildAt(0);
        // The row's date uses the default date format of the test's locale.
        assertEquals(DateFormat.getDateInstance().format(stored.getDateCreation()),
                ((TextView) list.findViewById(R.id.tv_highlight_date)).getText().toString());
        assertEquals(selected, ((TextView) list.findViewById(R.id.utv_highlight_content)).getText().toString());
        assertEquals("Una nota", ((TextView) list.findViewById(R.id.tv_note)).getText().toString());
        // A tap on the row's highlight view jumps to the highlight's page and closes the list.
        list.findViewById(R.id.highlightTinyViewLayout).performClick();
        Host.idle();
        assertEquals(0, reader.pageTurnerView.getCurrentPage());
        assertNull(reader.findViewById(R.id.fragment_highlight_list));
        // The background span on page 0 shows that the highlight was registered again after the
        // restart.
        assertEquals(1, spans(BackgroundColorSpan.class).length);

        openList().getChildAt(0).findViewById(R.id.iv_edit_note).performClick();
        Host.idle();
        dialog = shown();
        assertEquals("Una nota", text(dialog, R.id.note_edittext));
        // Cancel leaves the note unchanged.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);

        // Delete asks first, then it leaves the list, the page and the database.
        reader.findViewById(R.id.iv_delete).performClick();
        press(shown(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.storedHighlights().isEmpty());
        Host.idle();
        assertEquals(0, spans(BackgroundColorSpan.class).length);
        // Deleting from the list also closes it.
        assertNull(reader.findViewById(R.id.fragment_highlight_list));
    }

    /** The toolbar's bookmark button; the list loads in the background, before the read. */
    private RecyclerView openList() throws Exception {
        reader.findViewById(R.id.btn_bookmark).performClick();
        Host.idle();
        // The list's load is queued in the background. The store read waits for it, and the next
        // idle lets its result reach the list.
        Host.storedHighlights();
        Host.idle();
        return reader.findViewById(R.id.fragment_highlight_list);
    }
}
