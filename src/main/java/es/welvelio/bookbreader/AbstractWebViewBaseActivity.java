/*
 * Hosts a WebView under a navigation drawer and fills it from the launching intent. onCreate binds
 * the views and builds the drawer's menu controller. It then enables JavaScript, paints the window
 * and WebView background for the stored night-mode setting, and installs a client. That client
 * first calls the subclass hook onPageFinished and, in night mode, then recolors paragraph text.
 * Content comes from a raw resource id if one was passed, otherwise from a URL. onDestroy hands
 * cleanup to the menu controller.
 */
package es.welvelio.bookbreader;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.welvelio.bookbreader.model.ReaderConfig;
import es.welvelio.bookbreader.service.ConfigService;
import es.welvelio.bookbreader.util.UiUtil;

import java.io.InputStream;

public abstract class AbstractWebViewBaseActivity extends AppCompatActivity
{

    /**
     * Intent extra keys read by loadWebView; NavigationViewMenuController.startWebViewRaw fills
     * RAW with a raw resource id.
     */
    public static String URL_TO_LOAD = "URL_TO_LOAD";
    public static String RAW = "RAW";

    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;

    @BindView(R.id.nav_view)
    protected NavigationView navigationView;

    private NavigationViewMenuController navigationViewMenuController;
    @BindView(R.id.webViewContent)
    protected WebView webViewContent;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_abstract_webview_base);
        ButterKnife.bind(this);

        // Built after ButterKnife.bind because it needs the bound drawer and navigation view.
        this.navigationViewMenuController = new NavigationViewMenuController<AbstractWebViewBaseActivity>(this, this.drawerLayout, this.navigationView);

        // Enabled javascript
        this.webViewContent.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        this.webViewContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Read once here; the page client below captures this same object, so each finished page
        // is recolored according to this config.
        ReaderConfig config = ConfigService.getInstance(this).getConfig();
        UiUtil.setBackgroundColor(getWindow().getDecorView(), config.isNightMode());
        UiUtil.setBackgroundColor(webViewContent, config.isNightMode());
        this.webViewContent.setWebChromeClient(new WebChromeClient());

        this.webViewContent.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // The subclass hook runs before the night-mode script is injected.
                AbstractWebViewBaseActivity.this.onPageFinished(view, url);
                if (config.isNightMode()) {
                    // A javascript: URL runs this function in the loaded page, setting the color
                    // of every p element.
                    String urlToLoad = "javascript:(function() { " +
                            "var inputs = document.getElementsByTagName('p');" +
                            "for(var i = 0; i < inputs.length; i++) {" +
                            "inputs[i].style.color='#767676';" +
                            "}})()";
                    view.loadUrl(urlToLoad);

                }
            }
        });

        // Called after the client is set, so the first load also reaches onPageFinished.
        loadWebView();


        this.webViewContent.setVerticalScrollBarEnabled(true);

        // Colors the drawer to match the window background set above.
        this.navigationViewMenuController.changeNightMode(config.isNightMode());
    }

    private void loadWebView() {
        try {
            String urlToLoad = getIntent().getStringExtra(URL_TO_LOAD);
            // -1 means no raw resource was passed; a raw id takes priority over the URL extra.
            int raw = getIntent().getIntExtra(RAW, -1);

            if (raw != -1)
            {
                InputStream is = getResources().openRawResource(raw);
                // available() is used as the full size of the raw resource, and a single read()
                // fills the buffer; the page is whatever those bytes decode to. Unlike loadData,
                // this keeps '#' and '%' in the page as they are.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                // new String(buffer) decodes with the platform default charset, and the null base
                // URL gives the page no origin for relative links.
                this.webViewContent.loadDataWithBaseURL(null, new String(buffer), "text/html", "UTF-8", null);
            }
            else
            {
                this.webViewContent.loadUrl(urlToLoad);
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected void onDestroy()
    {
        // Lets the controller stop its scheduled ad requests before the activity goes away.
        this.navigationViewMenuController.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a second press leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    public abstract void onPageFinished(WebView view, String url);
}
