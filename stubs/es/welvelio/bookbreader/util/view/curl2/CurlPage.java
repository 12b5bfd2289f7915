/*
 * Stand-in for the page of the vendored page-curl renderer (an OpenGL library, not served here):
 * it holds the bitmaps of a page's two sides.
 */
package es.welvelio.bookbreader.util.view.curl2;

import android.graphics.Bitmap;

public class CurlPage {

    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;

    private Bitmap front;
    private Bitmap back;

    /**
     * side is 1 for the front, 2 for the back.
     */
    public void setBitmap(Bitmap bitmap, int side) {
        if (side == SIDE_FRONT) {
            front = bitmap;
        } else if (side == SIDE_BACK) {
            back = bitmap;
        }
    }

    Bitmap getFront() {
        return front;
    }
}
