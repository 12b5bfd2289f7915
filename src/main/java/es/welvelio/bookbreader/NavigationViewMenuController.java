/*
 * Drives the side drawer for an activity. A selected menu item goes through goToOption, which
 * opens either a bundled raw page in WebViewActivity, the reader, or a URL in the browser,
 * depending on the item and network state. When an interstitial ad is loaded it is shown first,
 * and the navigation runs only once the ad is closed. From construction on, a scheduled executor
 * keeps requesting new ads until the owner calls onDestroy. changeNightMode recolors the drawer
 * for either theme.
 */
package es.welvelio.bookbreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import es.welvelio.bookbreader.model.Constants;
import es.welvelio.bookbreader.util.NetworkUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NavigationViewMenuController<T extends Activity> implements NavigationView.OnNavigationItemSelectedListener
{

    /**
     * The activity that owns the drawer; it starts every intent and runs ad loads on its UI
     * thread.
     */
    private final T context;
    private final DrawerLayout drawerLayout;

    private final NavigationView navigationView;
    private InterstitialAd mInterstitialAd;
    /**
     * Created in adMobRefresh during construction and shut down by onDestroy.
     */
    ScheduledExecutorService scheduleTaskExecutor;

    public NavigationViewMenuController(final T context, DrawerLayout drawerLayout, NavigationView navigationView)
    {

        this.context = context;
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;

        ImageView im = this.navigationView.findViewById(R.id.nav_view_image_info);

        // The info image is looked up first and only wired when present; a click opens the raw
        // info page.
        if (im != null)
        {
            im.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    NavigationViewMenuController.startWebViewRaw(context, R.raw.info);
                }
            });
        }

        navigationView.setNavigationItemSelectedListener(this);

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_id));

        // Starts ad requests as soon as the controller exists.
        adMobRefresh();

        // Menu icon aplicacion
        try
        {
            // Shows the app's own icon in the header; any failure here is ignored so construction
            // still finishes.
            ImageView iv = navigationView.getHeaderView(0).findViewById(R.id.iconAppMenu);

            Drawable d = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
            iv.setImageDrawable(d);

        }
        catch (Throwable e)
        {
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item)
    {

        if (mInterstitialAd.isLoaded())
        {
            // A new listener replaces any earlier one, so only the item chosen last is opened when
            // the ad closes.
            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {

                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {

                }

                @Override
                public void onAdOpened()
                {

                }

                @Override
                public void onAdLeftApplication()
                {

                }

                @Override
                public void onAdClosed()
                {
                    goToOption(item);
                }
            });
            mInterstitialAd.show();
        }
        else
        {
            goToOption(item);
        }
        // Returning true marks the item as handled and selected, even while the ad is showing.
        return true;
    }

    private void goToOption(MenuItem item)
    {
        // Ids not matched below open nothing, but the drawer still closes.
        int id = item.getItemId();

        if (id == R.id.menu_biografia)
        {
            startWebViewRaw(this.context, R.raw.biografia);
        }
        else if (id == R.id.menu_libro)
        {
            Intent intent = new Intent(context, BookReaderActivity.class);
            context.startActivity(intent);
        }
        else if (id == R.id.menu_mas_libros)
        {
            goInternetOption(this.context, R.string.menu_url_mas_libros, R.raw.maslibros);
        }
        else if (id == R.id.menu_web)
        {
            goInternetOption(this.context, R.string.menu_url_web, R.raw.web);
        }
        else if (id == R.id.menu_acerca_de)
        {
            goInternetOption(this.context, R.string.menu_url_acerca_de, R.raw.acercade);
        }
        else if (id == R.id.menu_politica_privacidad)
        {
            goInternetOption(this.context, R.string.menu_url_politica_privacidad, R.raw.politicaprivacidad);
        }

        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public static void goInternetOption(Context context, @StringRes int resString, @RawRes int raw)
    {
        // No network leads to the bundled raw page; otherwise the URL from the string resource
        // opens in whatever app handles ACTION_VIEW.
        boolean hayInternet = NetworkUtil.isNetworkAvailable(context);
        if (!hayInternet)
        {
            startWebViewRaw(context, raw);
        }
        else
        {
            startNavigator(context, resString);
        }
    }

    private static void startNavigator(Context context, @StringRes int resString)
    {
        String url = context.getString(resString);
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        context.startActivity(launchBrowser);
    }

    private static void startWebViewRaw(Context context, @RawRes int raw)
    {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Only RAW is set, so AbstractWebViewBaseActivity.loadWebView takes its raw-resource
        // branch.
        intent.putExtra(WebViewActivity.RAW, raw);
        context.startActivity(intent);
    }

    private void adMobRefresh()
    {
        // Cargar Intersticial
        requestInsterstitial();
        // A new ad request is made every 120 seconds, starting at once and adding to the request
        // made just before. Each controller starts its own executor, which onDestroy stops.
        scheduleTaskExecutor = Executors.newScheduledThreadPool(5);
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable()
        {
            @Override
            public void run()
            {
                requestInsterstitial();
            }
        }, 0, 120, TimeUnit.SECONDS);
    }

    private void requestInsterstitial()
    {
        // Passing the work to the UI thread lets the executor's threads trigger loadAd without
        // calling it from their own thread.
        context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });
    }

    /**
     * Called when the activity is destroyed: stops the ad requests and their threads.
     */
    public void onDestroy()
    {
        scheduleTaskExecutor.shutdown();
    }

    public void changeNightMode(boolean nightmode)
    {

        // ColorStateList uses the first state set that matches, so the order of these sets
        // matters.
        int[][] state = new int[][]{
                new int[]{-android.R.attr.state_enabled}, //disabled
                new int[]{android.R.attr.state_enabled}, //enabled

                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };


        int backgroundColor, colorFont;
        if (nightmode)
        {
            backgroundColor = Constants.COLORBACKGROUND_NIGHTMODE_ON;
            colorFont = Constants.COLORFONT_NIGHTMODE_ON;
        }
        else
        {
            backgroundColor = Constants.COLORBACKGROUND_NIGHTMODE_OFF;
            colorFont = Constants.COLORFONT_NIGHTMODE_OFF;
        }


        // All four entries are equal, so item text and icons get the same color in every state.
        int[] colorText = new int[]{
                colorFont,
                colorFont,
                colorFont,
                colorFont
        };

        ColorStateList csl = new ColorStateList(state, colorText);

        navigationView.setBackgroundColor(backgroundColor);
        navigationView.setItemTextColor(csl);
        navigationView.setItemIconTintList(csl);

        ImageView imageViewIcon = navigationView.findViewById(R.id.nav_view_image_info);
        // The info image is tinted with the same font color as the menu items.
        imageViewIcon.setColorFilter(colorFont);

    }


}
