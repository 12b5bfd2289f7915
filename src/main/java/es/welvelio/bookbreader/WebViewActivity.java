/*
 * A plain WebView screen with nothing to do when a page finishes loading.
 */
package es.welvelio.bookbreader;

import android.webkit.WebView;

public class WebViewActivity extends AbstractWebViewBaseActivity
{



    @Override
    public void onPageFinished(WebView view, String url)
    {
        // nothing to do
    }
}
