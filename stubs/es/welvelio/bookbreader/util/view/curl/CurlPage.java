/*
 * Stand-in for the page of the older vendored page-curl renderer (an OpenGL library, not served
 * here): the same page as the curl2 stand-in, filled through setTexture.
 */
package es.welvelio.bookbreader.util.view.curl;

import android.graphics.Bitmap;

public class CurlPage extends es.welvelio.bookbreader.util.view.curl2.CurlPage {

    /**
     * side is 1 for the front, 2 for the back.
     */
    public void setTexture(Bitmap texture, int side) {
        setBitmap(texture, side);
    }
}
