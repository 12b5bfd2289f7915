package es.welvelio.bookbreader.tests;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import es.welvelio.bookbreader.AbstractWebViewBaseActivity;
import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.util.view.curl.CurlPage;
import es.welvelio.bookbreader.util.view.curl.CurlView;

/**
 * Renders web content as page-curl pages. The page count is measured once the web page has loaded,
 * and each page is a screenshot of the web view.
 */
public class AcercaDeActivity extends
		AbstractWebViewBaseActivity implements CurlView.PageProvider {

	@BindView(R.id.linearlayout) FrameLayout linearLayout;
	
	private int pages;
	private int height;
	private int total;
	CurlView curlView;
	Bitmap bitmap;

	@Override
	public void onPageFinished(WebView view, String url) {
		height = webViewContent.getHeight();
		// The content height is in CSS pixels; the density turns it into the view's pixels.
		total = Math.round(webViewContent.getContentHeight() * getResources().getDisplayMetrics().density);
		// Rounds up so that a partial last screen still gets a page. For example, content 2500 px
		// tall in a 1000 px view gives 3 pages.
		pages = (int) Math.ceil((double) total / height);
		takeViewScreenshot(view);
		initCurlView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		curlView = new CurlView(this);
		
        // getDrawingCache in takeViewScreenshot depends on the drawing cache being enabled here.
        webViewContent.setDrawingCacheEnabled(true);
		// Returning false lets the web view still handle the touch. The screenshot is only
		// refreshed as a side effect.
		webViewContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				takeViewScreenshot(v);
				return false;
			}
		});
	}

	private void initCurlView() {
		curlView
        .setPageProvider(this);

		int index = 0;
		if (getLastNonConfigurationInstance() != null) {
			// Restores the page shown before a configuration change. Without a saved value, it
			// starts at 0.
			index = (Integer) getLastNonConfigurationInstance();
		}
		curlView.setCurrentIndex(index);
		

		// A later load (a reload or another page) finds the curl view already shown.
		if (curlView.getParent() == null) {
			linearLayout.addView(curlView);
		}
	}

	// Captures the view's drawing cache into the bitmap field.
	private void takeViewScreenshot(View view) {
        view.buildDrawingCache();
        // The cache is read here, before the next line destroys it.
        bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();
        
        // View is now cleared, and the screensot is ready for use.
	}
	
	/**
     * Number of pages the web content is split into.
     */
    @Override
    public int getPageCount() {
        return pages;
    }

    @Override
    public void updatePage(CurlPage page, int width, int height, int index) {
    	
    	// In this method, height is the page height passed in, not the field. Page n, 0 included,
    	// scrolls the web view to n*height. For example, page 2 of a 1000 px page scrolls to 2000.
    	webViewContent.scrollTo((int) webViewContent.getX(), index*height);
    	takeViewScreenshot(webViewContent);

        Bitmap back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        back.eraseColor(Color.WHITE);

        // Front side shows the screenshot, back side is plain white.
        page.setTexture(Bitmap.createBitmap(bitmap), 1);
        page.setTexture(back, 2);
    }
	
}
