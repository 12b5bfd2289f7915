/*
 * Stand-in for the view of the older vendored page-curl renderer (an OpenGL library, not served
 * here): the curl2 stand-in, with this renderer's own page provider and pages.
 */
package es.welvelio.bookbreader.util.view.curl;

import android.content.Context;

public class CurlView extends es.welvelio.bookbreader.util.view.curl2.CurlView {

    public CurlView(Context context) {
        super(context);
    }

    @Override
    protected CurlPage createPage() {
        return new CurlPage();
    }

    public void setPageProvider(final PageProvider pageProvider) {
        super.setPageProvider(new es.welvelio.bookbreader.util.view.curl2.CurlView.PageProvider() {
            @Override
            public int getPageCount() {
                return pageProvider.getPageCount();
            }

            @Override
            public void updatePage(es.welvelio.bookbreader.util.view.curl2.CurlPage page, int width, int height, int index) {
                pageProvider.updatePage((CurlPage) page, width, height, index);
            }
        });
    }

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }
}
