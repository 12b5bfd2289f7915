/*
 * Stand-in for the page of the vendored page-curl renderer (an OpenGL library, not served here):
 * no curl is drawn, so of a page's two sides only the front is kept.
 */
package es.welvelio.bookbreader.util.view.curl2;

import android.graphics.Bitmap;

public class CurlPage {

    public static final int SIDE_FRONT = 1;

    private Bitmap front;

    /**
     * side is 1 for the front, 2 for the back.
     */
    public void setBitmap(Bitmap bitmap, int side) {
        if (side == SIDE_FRONT) {
            front = bitmap;
        }
    }

    Bitmap getFront() {
        return front;
    }
}
