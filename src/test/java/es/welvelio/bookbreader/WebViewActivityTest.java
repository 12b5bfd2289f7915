/*
 * Drives WebViewActivity under Robolectric with two start intents, one carrying a raw resource id
 * and one carrying a URL. With the raw page, it checks that the page is handed to
 * loadDataWithBaseURL with the night background, and that onPageFinished makes the activity load a
 * javascript: URL that recolours paragraphs. It also checks that back closes an open drawer before
 * it finishes the activity, and that destroying the activity shuts down the menu controller's
 * scheduled executor. The URL intent is checked to reach loadUrl unchanged.
 */
package es.welvelio.bookbreader;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import es.welvelio.bookbreader.model.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screen as the app opens it (a RAW extra), and with a URL.
 */
public class WebViewActivityTest extends AppTest {

    @Test
    public void atNightShowsTheRawPageRecolouredAndBackClosesTheDrawerFirst() {
        Host.savedConfig(true, true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra(WebViewActivity.RAW, R.raw.instrucciones);
        // setup() runs create, start, postCreate, resume and visible, so the page is already
        // loaded and the drawer laid out when the assertions run.
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, start).setup();
        WebViewActivity web = screen.get();
        WebView view = web.findViewById(R.id.webViewContent);
        ShadowWebView page = shadowOf(view);
        // The page goes in as it is, with no URL decoding of its '#' or '%'.
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("pulse «Comenzar» para abrir el libro"));
        assertEquals(Constants.COLORBACKGROUND_NIGHTMODE_ON, page.getBackgroundColor());
        // The engine reports the loaded page; night mode then recolours its paragraphs.
        page.getWebViewClient().onPageFinished(view, "about:blank");
        // getLastLoadedUrl holds the latest loadUrl argument, so after onPageFinished it is the
        // recolouring script rather than a page address.
        String script = page.getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:") && script.contains("getElementsByTagName('p')") && script.contains("'#767676'"));

        // The drawer here is the reader's, in night colours too.
        assertEquals(Constants.COLORBACKGROUND_NIGHTMODE_ON, ((ColorDrawable) web.findViewById(R.id.nav_view).getBackground()).getColor());
        DrawerLayout drawer = web.findViewById(R.id.drawer_layout);
        // Opening without animation puts the drawer open at once, so the first back press finds it
        // open.
        drawer.openDrawer(GravityCompat.START, false);
        Host.idle();
        // The first back press closes the drawer with an animation. Idling 1000 ms and calling
        // computeScroll let the drawer reach its closed position before isDrawerOpen is read.
        web.onBackPressed();
        Host.idleFor(1000);
        drawer.computeScroll();
        Host.idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Only the second back press, with the drawer already closed, finishes the activity.
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
        // Closed, the screen's drawer stops asking for ads.
        screen.pause().stop().destroy();
        // The field is read by its private name, so renaming it in the activity breaks this test.
        NavigationViewMenuController<?> menu = ReflectionHelpers.getField(web, "navigationViewMenuController");
        assertTrue(menu.scheduleTaskExecutor.isShutdown());

        // A second activity, built after the first is destroyed, receives a URL extra instead of a
        // raw resource.
        Intent url = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra(WebViewActivity.URL_TO_LOAD, "https://www.example.org/");
        WebViewActivity byUrl = Robolectric.buildActivity(WebViewActivity.class, url).setup().get();
        assertEquals("https://www.example.org/", shadowOf((WebView) byUrl.findViewById(R.id.webViewContent)).getLastLoadedUrl());
    }
}
