/*
 * Starts ActionModePopupActivity under Robolectric and long-presses its NotifyingSelectionTextView
 * to select one word. It then reads the activity's popupWindow field to check that the popup shows
 * the subrayar string and sits centred just under the selection. Scrolling the NotifyingScrollView
 * must move the popup up by the same distance, and a short tap elsewhere must clear the selection
 * and hide the popup. The steps depend on each other, so they have to run in this order.
 */
package es.welvelio.bookbreader.tests.prueba;

import android.content.Intent;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;

import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import es.welvelio.bookbreader.AppTest;
import es.welvelio.bookbreader.Host;
import es.welvelio.bookbreader.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The popup that stands in for the selection menu.
 */
public class ActionModePopupActivityTest extends AppTest {

    @Test
    public void aSelectionShowsThePopupUnderItScrollingMovesItAndClearingHidesIt() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ActionModePopupActivity.class);
        ActionModePopupActivity activity = Robolectric.buildActivity(ActionModePopupActivity.class, start).setup().get();
        Host.idle();
        NotifyingSelectionTextView text = activity.findViewById(R.id.notifying_text_view);
        // A long press on "que" selects the word; the system's selection menu, when it asks, is refused.
        Host.touch(activity, text, MotionEvent.ACTION_DOWN, 60, 30);
        // Idling 50 ms past the long-press timeout before the up event makes the press count as
        // long, which selects the word under the finger.
        Host.idleFor(ViewConfiguration.getLongPressTimeout() + 50);
        Host.touch(activity, text, MotionEvent.ACTION_UP, 60, 30);
        Host.idle();
        assertEquals("que", text.getText().subSequence(text.getSelectionStart(), text.getSelectionEnd()).toString());

        // The selection handles are popups too: the activity's own popup is the one to look at.
        Field field = ActionModePopupActivity.class.getDeclaredField("popupWindow");
        // getDeclaredField finds the field whatever its access, and setAccessible lets the test
        // read it.
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(activity);
        View content = popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals(activity.getString(R.string.subrayar), ((TextView) content).getText().toString());
        // The popup's window position is taken from the layout params of the view wrapping its
        // content, so x and y here are window coordinates.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) ((View) content.getParent()).getLayoutParams();
        Layout layout = text.getLayout();
        // Offsets 5 and 8 bound "que", as checked above, so the selection's centre is the left
        // padding plus the midpoint of those two horizontals. The 1.5 px tolerance covers at.x
        // being an int.
        float selectionCentre = text.getPaddingLeft() + (layout.getPrimaryHorizontal(5) + layout.getPrimaryHorizontal(8)) / 2;
        assertEquals(selectionCentre, at.x + content.getWidth() / 2f, 1.5f);
        int lineBottom = text.getPaddingTop() + layout.getLineBottom(0);
        // The top of the popup must lie at or below the first line's bottom, but less than one
        // popup height lower.
        assertTrue(at.y >= lineBottom && at.y < lineBottom + content.getHeight());

        // y is saved because at is the same params object, which the scroll updates in place.
        int y = at.y;
        ((NotifyingScrollView) activity.findViewById(R.id.notifying_scroll_view)).scrollTo(0, 100);
        Host.idle();
        assertEquals(y - 100, at.y);

        // Down and up come with no wait between them, so this is a short tap away from the word.
        Host.touch(activity, text, MotionEvent.ACTION_DOWN, 200, 300);
        Host.touch(activity, text, MotionEvent.ACTION_UP, 200, 300);
        Host.idleFor(1000);
        assertFalse(text.hasSelection());
        assertFalse(popup.isShowing());
    }
}
