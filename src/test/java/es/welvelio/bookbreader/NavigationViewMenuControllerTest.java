/*
 * Checks the reader's drawer with night mode saved: its header icon, its night colours, and the
 * screen each menu item starts. Offline, items open WebViewActivity on a bundled raw page; online,
 * they open the item's URL in a browser. Destroying the reader must also stop the scheduling of ad
 * work. pick opens the drawer without animation, clicks the row whose item id matches, and returns
 * the next started intent, so every pick is checked against its own intent.
 */
package es.welvelio.bookbreader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.internal.NavigationMenuItemView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import es.welvelio.bookbreader.model.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer, and the banner and interstitial ads, in the reader.
 */
public class NavigationViewMenuControllerTest extends AppTest {

    /**
     * ITEMS, RAWS and URLS are parallel arrays. Index i pairs an item with its offline raw page
     * and its online URL string; for example, index 0 pairs menu_mas_libros with maslibros and
     * menu_url_mas_libros.
     */
    private static final int[] ITEMS = {R.id.menu_mas_libros, R.id.menu_web, R.id.menu_acerca_de, R.id.menu_politica_privacidad};
    private static final int[] RAWS = {R.raw.maslibros, R.raw.web, R.raw.acercade, R.raw.politicaprivacidad};
    private static final int[] URLS = {R.string.menu_url_mas_libros, R.string.menu_url_web, R.string.menu_url_acerca_de, R.string.menu_url_politica_privacidad};

    /**
     * Opens the drawer and taps the item's row; no interstitial is loaded, so the option runs at once.
     */
    private static Intent pick(Activity activity, NavigationView nav, int id) {
        ((DrawerLayout) nav.getParent()).openDrawer(GravityCompat.START, false);
        // Runs posted main-looper work so the menu rows exist as children before they are
        // searched.
        Host.idle();
        // The NavigationView's first child is the RecyclerView holding the header and the item
        // rows; only rows currently attached are among its children.
        RecyclerView list = (RecyclerView) nav.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows are not NavigationMenuItemView, so the instanceof check skips them
            // before getItemData is read.
            if (row instanceof NavigationMenuItemView && ((NavigationMenuItemView) row).getItemData().getItemId() == id) {
                row.performClick();
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, int raw, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // -1 is the default getIntExtra returns when RAW is absent, as it is for the reader's own
        // intent.
        assertEquals(raw, intent.getIntExtra(WebViewActivity.RAW, -1));
    }

    @Test
    public void atNightInTheReaderEachItemOpensItsPageTheReaderOrTheBrowser() throws Exception {
        // Night mode is saved before the reader starts, so the drawer is built with the night
        // background, text and icon colours checked below.
        Host.savedConfig(true, true);
        ActivityController<BookReaderActivity> controller = Host.startReader();
        BookReaderActivity reader = controller.get();
        // The banner is already placed in bannerLayout but takes no height.
        assertEquals(reader.bannerLayout, reader.banner.getParent());
        assertEquals(0, reader.banner.getHeight());
        NavigationView nav = reader.navigationView;
        assertNotNull(((ImageView) nav.getHeaderView(0).findViewById(R.id.iconAppMenu)).getDrawable());
        assertEquals(Constants.COLORBACKGROUND_NIGHTMODE_ON, ((ColorDrawable) nav.getBackground()).getColor());
        assertEquals(Constants.COLORFONT_NIGHTMODE_ON, nav.getItemTextColor().getDefaultColor());
        assertEquals(new PorterDuffColorFilter(Constants.COLORFONT_NIGHTMODE_ON, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) nav.findViewById(R.id.nav_view_image_info)).getColorFilter());

        Host.network(false);
        // Biografia and libro are checked only offline. Libro returns to BookReaderActivity and
        // carries no RAW extra.
        assertScreen(WebViewActivity.class, R.raw.biografia, pick(reader, nav, R.id.menu_biografia));
        assertScreen(BookReaderActivity.class, -1, pick(reader, nav, R.id.menu_libro));
        for (int i = 0; i < ITEMS.length; i++) {
            assertScreen(WebViewActivity.class, RAWS[i], pick(reader, nav, ITEMS[i]));
        }
        // With the network up, every ITEMS entry opens ACTION_VIEW on its URL instead of its raw
        // page.
        Host.network(true);
        for (int i = 0; i < ITEMS.length; i++) {
            Intent browser = pick(reader, nav, ITEMS[i]);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(reader.getString(URLS[i]), browser.getDataString());
        }
        // A second of looper time plus computeScroll lets the drawer's movement settle, so the
        // drawer must be shut after all the picks.
        Host.idleFor(1000);
        reader.drawer.computeScroll();
        Host.idle();
        assertFalse(reader.drawer.isDrawerOpen(GravityCompat.START));

        // The info image in the drawer is clicked directly, not through pick, and opens the info
        // raw page.
        nav.findViewById(R.id.nav_view_image_info).performClick();
        assertScreen(WebViewActivity.class, R.raw.info, shadowOf(reader).getNextStartedActivity());

        // Closed, the reader stops asking for ads: no banner request stays queued for later.
        controller.pause().stop().destroy();
        assertTrue(reader.navigationViewMenuController.scheduleTaskExecutor.isShutdown());
        // A task scheduled a day or more ahead would push getLastScheduledTaskTime past one day,
        // so a value under one day means no such task remains.
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().compareTo(Duration.ofDays(1)) < 0);
    }
}
