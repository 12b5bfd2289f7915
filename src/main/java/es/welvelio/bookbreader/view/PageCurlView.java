/*
 * Wraps CurlView's touch handling so a GestureDetector first decides whether a touch is a page
 * turn, a tap, a double tap or a long-press selection, and reports each to replaceable listeners.
 * The down event is held back and only replayed to CurlView once a scroll is detected, so taps and
 * long presses never reach the curl code. A long press switches on selection mode, and onTouch
 * then drives the start, continue and end selection callbacks until the finger lifts. onDrawFrame
 * compares the page index before and after each frame to report a turned or cancelled page.
 */
package es.welvelio.bookbreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import es.welvelio.bookbreader.util.view.curl2.CurlView;

/**
 * PageCurlView for bookBreader
 */

public class PageCurlView extends CurlView {

    /**
     * GestureListener for the PageCurlView
     */
    public interface GestureListener extends SimpleGestureListener{
        void onInitTurningPage(int index);
        void onLongPress(MotionEvent motionEvent);
        void onCancelTurningPage(int index);
        void onPageTurned(int oldIndex, int currentIndex);
    }

    /**
     * OnSelectionListener for the PageCurlView
     */
    public interface OnSelecionListener {
        void onStartSelection();
        void onContinueSelection(MotionEvent motionEvent);
        void onEndOfSelection();
    }


    boolean activaCurl;
    private boolean pasarPagina = false;
    private MotionEvent downEvent;

    /**
     * Starts as a listener with empty methods, so callbacks can be invoked before
     * setGestureListener supplies a real one.
     */
    private GestureListener gestureListener = new GestureListener() {

        @Override public void onInitTurningPage(int index) { }

        @Override public void onLongPress(MotionEvent motionEvent) { }

        @Override public void onSinglePress(MotionEvent e) {}

        @Override public void onDoublePress(MotionEvent e) {}

        @Override public void onCancelTurningPage(int index) { }

        @Override public void onPageTurned(int oldIndex, int currentIndex) { }

        @Override public void onLeft() { }

        @Override public void onRight() { }

    };

    Runnable mLongPressed = new Runnable() {
        public void run() {
            activaCurl = true;
        }
    };

    /**
     * Built in a field initializer, which runs after the CurlView constructor returns, so
     * getContext() is already available.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener(){

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    PageCurlView.this.gestureListener.onDoublePress(e);
                    return super.onDoubleTap(e);
                }



        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap leaves selection mode.
            PageCurlView.this.selectionMode = false;
            PageCurlView.this.gestureListener.onSinglePress(e);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // The first scroll marks the whole gesture as a page turn; onTouch then forwards
            // events to CurlView until ACTION_UP clears the flag.
            PageCurlView.this.pasarPagina = true;

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            PageCurlView.this.gestureListener.onLongPress(motionEvent);
            // Long press enters selection mode; the next onTouch call sees it and fires
            // onStartSelection.
            PageCurlView.this.selectionMode = true;

            super.onLongPress(motionEvent);
        }

    });

    boolean selectionMode = false;
    boolean startedSelection = false;
    /**
     * onTouch still checks for null because the setter accepts any value.
     */
    private OnSelecionListener onSelecionListener =new OnSelecionListener() {
        @Override public void onStartSelection() {}

        @Override public void onContinueSelection(MotionEvent motionEvent) { }

        @Override public void onEndOfSelection() {}

    };


    public PageCurlView(Context c) { super(c); }
    public PageCurlView(Context ctx, AttributeSet attrs) { super(ctx, attrs); }
    public PageCurlView(Context ctx, AttributeSet attrs, int defStyle){ super(ctx, attrs, defStyle); }

    @Override
    public void surfaceCreated(SurfaceHolder holder) { super.surfaceCreated(holder); }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) { super.surfaceDestroyed(holder); }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
    }

    public GestureListener getGestureListener() {
        return gestureListener;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public OnSelecionListener getOnSelecionListener() {
        return onSelecionListener;
    }

    public void setOnSelecionListener(OnSelecionListener onSelecionListener) {
        this.onSelecionListener = onSelecionListener;
    }

    @Override
    public void onDrawFrame() {
        // Every frame where the index is unchanged reports onCancelTurningPage, so it fires on
        // ordinary redraws too; for example index 3 before and 4 after gives onPageTurned(3, 4).
        int indexInicial = getCurrentIndex();
        super.onDrawFrame();
        int indexFinal = getCurrentIndex();
        if (indexFinal != indexInicial) {
            gestureListener.onPageTurned(indexInicial, indexFinal);
        }else{
            gestureListener.onCancelTurningPage(indexFinal);
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent me) {

        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            // A copy is kept because the framework may reuse the passed MotionEvent after this
            // call returns.
            downEvent = MotionEvent.obtain(me);
        }

        // The detector sees each event first so pasarPagina and selectionMode are up to date for
        // the checks below.
        gestureDetector.onTouchEvent(me);

        if (pasarPagina) {

            // The stored down is replayed once so the curl begins where the finger first touched;
            // clearing it stops it being replayed before later moves.
            if (downEvent != null) {
                gestureListener.onInitTurningPage(getCurrentIndex());
                super.onTouch(view, downEvent);
            }
            downEvent = null;
            super.onTouch(view, me);
        }

        // startedSelection makes onStartSelection fire only once per selection gesture.
        if(!startedSelection && selectionMode && onSelecionListener != null){
            startedSelection = true;
            onSelecionListener.onStartSelection();
        }

        // Also runs on the event that just started selection, so the listener receives that
        // event's position too.
        if(selectionMode && startedSelection && onSelecionListener != null){
            onSelecionListener.onContinueSelection(me);
        }

        // Lifting the finger resets both modes and closes any selection that was started.
        if(me.getAction() == MotionEvent.ACTION_UP){
            pasarPagina = false;
            selectionMode = false;
            if(startedSelection && onSelecionListener != null){
                onSelecionListener.onEndOfSelection();
                startedSelection = false;
            }
        }

        // Consuming every event keeps the rest of the gesture arriving here.
        return true;

    }

}
