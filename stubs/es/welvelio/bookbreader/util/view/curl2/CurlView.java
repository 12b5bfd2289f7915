/*
 * Stand-in for the view of the vendored page-curl renderer (an OpenGL library, not served here).
 * No curl is drawn: it is a plain view that holds the page index and the page provider, asks the
 * provider for the current page's bitmaps once it has a size, draws the front bitmap, and turns to
 * the next or previous page on a horizontal drag. As a renderer's frames would, onDrawFrame runs on
 * every touch and once more after a turn, and the turn takes effect inside it.
 */
package es.welvelio.bookbreader.util.view.curl2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;

public class CurlView extends View implements View.OnTouchListener, SurfaceHolder.Callback {

    private final CurlPage page = createPage();
    private PageProvider pageProvider;
    private int currentIndex;
    private boolean allowLastPageCurl = true;
    private float downX;
    /**
     * +1 or -1 once a drag has asked for a turn, applied by the next onDrawFrame.
     */
    private int pendingTurn;

    public CurlView(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public CurlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(this);
    }

    protected CurlPage createPage() {
        return new CurlPage();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        updatePage();
    }

    public void setAllowLastPageCurl(boolean allowLastPageCurl) {
        this.allowLastPageCurl = allowLastPageCurl;
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        updatePage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePage();
    }

    private void updatePage() {
        if (pageProvider != null && getWidth() > 0 && getHeight() > 0
                && currentIndex >= 0 && currentIndex < pageProvider.getPageCount()) {
            pageProvider.updatePage(page, getWidth(), getHeight(), currentIndex);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap front = page.getFront();
        if (front != null) {
            canvas.drawBitmap(front, 0, 0, null);
        }
    }

    /**
     * Applies a pending turn. Past the last page only when last-page curl is allowed, never before
     * the first.
     */
    public void onDrawFrame() {
        if (pendingTurn != 0) {
            int target = currentIndex + pendingTurn;
            pendingTurn = 0;
            int pageCount = pageProvider == null ? 0 : pageProvider.getPageCount();
            int lastIndex = allowLastPageCurl ? pageCount : pageCount - 1;
            if (target >= 0 && target <= lastIndex) {
                setCurrentIndex(target);
                post(new Runnable() {
                    @Override
                    public void run() {
                        onDrawFrame();
                    }
                });
            }
        }
    }

    /**
     * A drag longer than the touch slop turns the page: leftwards to the next, rightwards to the
     * previous.
     */
    @Override
    public boolean onTouch(View view, MotionEvent me) {
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            downX = me.getX();
        } else if (me.getAction() == MotionEvent.ACTION_UP) {
            float dx = me.getX() - downX;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                pendingTurn = dx < 0 ? 1 : -1;
            }
        }
        onDrawFrame();
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }
}
