package es.welvelio.bookbreader.tests;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import es.welvelio.bookbreader.AppTest;
import es.welvelio.bookbreader.Host;
import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A raw page shown as curl pages, one per screen height.
 */
public class AcercaDeActivityTest extends AppTest {

    /**
     * The engine's part: the web view takes the frame its parent lays out, and the loaded page is
     * two and a half screens tall, given in CSS pixels.
     */
    @Implements(WebView.class)
    public static class TallPage extends ShadowWebView {
        /**
         * The WebView this shadow stands behind.
         */
        @RealObject
        WebView real;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // Running View's own setFrame gives the web view the size its parent lays out. The
            // content height and the captured bitmap depend on that size.
            return Shadow.directlyOn(real, View.class, "setFrame", ClassParameter.from(int.class, left),
                    ClassParameter.from(int.class, top), ClassParameter.from(int.class, right), ClassParameter.from(int.class, bottom));
        }

        @Implementation
        protected int getContentHeight() {
            // At xhdpi, density 2, an 800 px tall view gives 800 * 5 / 2 / 2 = 1000 CSS px, that
            // is 2000 device px or 2.5 screens.
            return Math.round(real.getHeight() * 5 / 2 / real.getResources().getDisplayMetrics().density);
        }
    }

    @Test
    @Config(shadows = TallPage.class, qualifiers = "xhdpi")
    public void theLoadedPageIsShownAsCurlPagesOnePerScreenHeight() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AcercaDeActivity.class).putExtra(WebViewActivity.RAW, R.raw.acercade);
        AcercaDeActivity about = Robolectric.buildActivity(AcercaDeActivity.class, start).setup().get();
        Host.idle();
        WebView view = about.findViewById(R.id.webViewContent);
        ShadowWebView page = shadowOf(view);
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<title>Acerca de</title>"));

        // A second load, as a reload gives, finds the curl view already shown.
        page.getWebViewClient().onPageFinished(view, "about:blank");
        page.getWebViewClient().onPageFinished(view, "about:blank");
        Host.idle();
        // 2.5 screens round up to 3 curl pages.
        assertEquals(3, about.getPageCount());
        assertSame(about.linearLayout, about.curlView.getParent());
        // The captured bitmap is as wide as the web view.
        assertEquals(view.getWidth(), about.bitmap.getWidth());

        // A leftward drag turns forward one page, and the web view scrolls down one screen height.
        Host.drag(about, about.curlView, 240, 60);
        assertEquals(1, about.curlView.getCurrentIndex());
        assertEquals(view.getHeight(), view.getScrollY());

        // Back on page 0, the web view's top is captured anew.
        Bitmap second = about.bitmap;
        // It starts clear of the drawer's edge, 20 dp.
        Host.drag(about, about.curlView, 60, 240);
        // Dragging right returns to index 0 and scrolls the web view back to its top.
        assertEquals(0, about.curlView.getCurrentIndex());
        assertEquals(0, view.getScrollY());
        // The capture on return is a new bitmap, not the one held before.
        assertNotSame(second, about.bitmap);
    }
}
