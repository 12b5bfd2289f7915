/*
 * Drives the start screen through Host, which launches it with INTERNET already granted, and
 * checks four things: the cover shows a bitmap, the start button leads to the reader on its first
 * page, a tap toggles the button bar, and the info button opens either bundled instructions or the
 * browser depending on the network. A double tap on the cover also starts the reader, and a denied
 * permission finishes the activity. Each check reads the intent that the action just before it
 * started, taking it from the shadow's queue with getNextStartedActivity.
 */
package es.welvelio.bookbreader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import es.welvelio.bookbreader.service.pagination.PaginationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InicioActivityTest extends AppTest {

    @Test
    public void startShowsTheCoverAndOpensTheReaderOnTheFirstPage() throws Exception {
        InicioActivity inicio = Host.launchInicio();
        ImageView cover = inicio.findViewById(R.id.coverImg);
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) cover.getDrawable()).getBitmap());

        inicio.findViewById(R.id.comenzarButton).performClick();
        // Advances the main looper by 3000 ms so that delayed work after the click runs before the
        // started intent is read.
        Host.idleFor(3000);
        Intent intent = shadowOf(inicio).getNextStartedActivity();
        assertEquals(BookReaderActivity.class.getName(), intent.getComponent().getClassName());

        // The reader is built from the captured intent, so it receives whatever the start screen
        // put into it.
        ActivityController<BookReaderActivity> reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup();
        Host.waitForPagination(reader.get());
        assertTrue(PaginationService.getInstance(reader.get()).getTotalPages() > 1);
        TextView page = reader.get().findViewById(R.id.readingTextView);
        // The first page begins with the first chapter's heading, which shows that reading starts
        // at page 0.
        assertTrue(page.getText().toString().startsWith("Capítulo 1. La bahía\nAl final de la carretera"));
        reader.pause().stop().destroy();
    }

    @Test
    public void aTapTogglesTheBarInfoOpensTheInstructionsAndADoubleTapOpensTheReaderAtOnce() {
        InicioActivity inicio = Host.launchInicio();
        View cover = inicio.findViewById(R.id.coverImg);
        View bar = inicio.findViewById(R.id.buttons);
        // The bar starts hidden. Host.tap waits out the double-tap timeout, so each tap counts as
        // a single tap.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        Host.tap(cover);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Offline, the info button opens WebViewActivity on the raw instructions page. With Wi-Fi
        // up, the same button opens the instructions URL through ACTION_VIEW instead.
        Host.network(false);
        inicio.findViewById(R.id.infoButton).performClick();
        Intent page = shadowOf(inicio).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(R.raw.instrucciones, page.getIntExtra(WebViewActivity.RAW, -1));
        Host.network(true);
        inicio.findViewById(R.id.infoButton).performClick();
        Intent browser = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(inicio.getString(R.string.instrucciones_url), browser.getDataString());

        Host.tap(cover);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // Unlike the start button, no 3000 ms wait follows here; only the double-tap timeout
        // passes before the reader's intent is read.
        Host.doubleTap(inicio, cover);
        assertEquals(BookReaderActivity.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionClosesTheStartScreen() {
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        // setup alone asks for INTERNET. launchInicio is not used here, so the test can answer
        // with a denial.
        assertEquals(Manifest.permission.INTERNET, shadowOf(inicio).getLastRequestedPermission().requestedPermissions[0]);
        inicio.onRequestPermissionsResult(InicioActivity.PERMISSIONS_REQUEST_INTERNET,
                new String[]{Manifest.permission.INTERNET}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(inicio.isFinishing());
    }
}
