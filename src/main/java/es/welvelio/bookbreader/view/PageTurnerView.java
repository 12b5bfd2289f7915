/*
 * Provides a reading surface that shows one book page at a time, either as a flat PageView with
 * arrow buttons or under a PageCurlView that animates page turns from bitmaps. Page content comes
 * from a pluggable PageProvider. The curl view asks for pages through an adapter that temporarily
 * renders the requested page into PageView, snapshots it and restores the current page. Mode flags
 * (curl mode, curl visible, lock, voice reading, night mode) and a pending-refresh flag decide
 * which child is in front and when snapshots must be rebuilt. A progress border is shifted in
 * proportion to the current page.
 */
package es.welvelio.bookbreader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.Constants;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.model.PageInfo;
import es.welvelio.bookbreader.model.PaginationConfig;
import es.welvelio.bookbreader.model.PhraseInfo;
import es.welvelio.bookbreader.model.ReaderConfig;
import es.welvelio.bookbreader.util.ImageUtil;
import es.welvelio.bookbreader.util.UiUtil;
import es.welvelio.bookbreader.util.view.curl2.CurlPage;
import es.welvelio.bookbreader.util.view.curl2.CurlView;

/**
 * Hosts the static page view, the page-curl view and the progress border, and switches between
 * curl mode and plain mode with arrow buttons.
 */
public class PageTurnerView extends RelativeLayout {

    /**
     * Created in onFinishInflate rather than bound from the layout, and only attached to
     * relativeLayout on the first refresh() in curl mode.
     */
    PageCurlView pageCurlView;
    /**
     * Default provider reporting a single placeholder page, so the view can render before
     * setPageProvider is called.
     */
    private PageProvider pageProvider = new PageProvider() {

        @Override
        public int getPageCount() {
            return 1;
        }

        @Override
        public PageInfo getPage(int pageNumber) {
            return new PageInfo(1, 0, 3, "No está implementado el page provider");
        }
    };
    @BindView(R.id.page_frame_layout)
    RelativeLayout relativeLayout;
    @BindView(R.id.pageViewLayout)
    PageView pageView;
    @BindView(R.id.avanzarPagina)
    ImageView avanzarPaginaView;
    @BindView(R.id.retrocederPagina)
    ImageView retrocederPaginaView;
    @BindView(R.id.positionLayer)
    RelativeLayout positionLayer;
    @BindView(R.id.bookBorder)
    BookBorderView bookBorderView;
    /**
     * -1 means no page has been set yet, so the first setPage to any page counts as a change and
     * fires onPageTurned.
     */
    private int currentPage = -1;
    /**
     * True while the curl view sits in front of pageView and receives the touches.
     */
    private boolean bookEffectVisible = false;
    /**
     * Whether curl mode is enabled at all; when false the arrow buttons are shown and the curl
     * view is not brought forward.
     */
    private boolean bookEffectMode = true;
    /**
     * Curl mode saved on entering voice reading, restored on leaving it.
     */
    boolean previousBookEffectMode = false;
    /**
     * While true, setBookEffectMode ignores every call.
     */
    private boolean lockMode = false;
    /**
     * No-op listener so callbacks can be invoked without null checks before a real listener is
     * set.
     */
    private GestureListener gestureListener = new GestureListener() {

        @Override
        public void onSinglePress(MotionEvent e) {}

        @Override
        public void onPageTurned(int oldpage, int newpage) {}

        @Override
        public void onLongPress(MotionEvent event) {}

        @Override
        public void onInitTurningPage(int page) {}

        @Override
        public void onDoublePress(MotionEvent e) {}

        @Override
        public void onCancelTurningPage(int page) {}

        @Override
        public void onLeft() {}

        @Override
        public void onRight() {}

        @Override
        public void onToggleCurlView(boolean visible) {

        }

    };
    private PageInfo currentPageInfo;
    /**
     * Set when highlights change or curl mode is switched on; the next time the curl view is
     * shown, refresh() runs first so its snapshots reflect the change.
     */
    private boolean refreshPending = false;


    public interface PageProvider {

        int getPageCount();

        PageInfo getPage(int pageNumber);

    }

    /**
     * Single listener that receives both the flat-page gestures and the curl gestures, plus curl
     * visibility changes.
     */
    public interface GestureListener extends SimpleGestureListener, PageCurlView.GestureListener {

        void onToggleCurlView(boolean visible);

    }

    public PageTurnerView(Context context) {
        super(context);

    }

    public PageTurnerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PageTurnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PageTurnerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public void setPage(int newPage) {
        setPage(newPage, true);
    }

    /**
     * currentPage is updated even when the provider returns null, but pageView, currentPageInfo
     * and the listener are touched only for a non-null page. onPageTurned is posted, and reads
     * currentPage when it runs, so a later setPage before then is what it reports as the new page.
     */
    private void setPage(int newPage, boolean refresh) {
        PageInfo pageInfo = pageProvider.getPage(newPage);
        int oldCurrentPage = currentPage;
        currentPage = newPage;
        if (pageInfo != null) {
            currentPageInfo = pageInfo;
            pageView.setPage(currentPageInfo);
            if (newPage != oldCurrentPage) {
                pageView.post(new Runnable() {
                    @Override
                    public void run() {
                        gestureListener.onPageTurned(oldCurrentPage, currentPage);
                    }
                });
            }
            if (refresh) {
                refresh();
            }
        }
    }

    /**
     * Draws a page into pageView without changing currentPage, currentPageInfo or firing
     * listeners; used to render other pages for curl snapshots and then put the current one back.
     */
    private void setPageForShapshot(int page) {
        PageInfo pageInfo = pageProvider.getPage(page);
        if (pageInfo != null) {
            pageView.setPage(pageInfo);
        }
    }

    /**
     * On the first call in curl mode the curl view is added on top; below Lollipop positionLayer
     * is shown over it for 3000 ms before being removed, otherwise it is removed at once. Later
     * calls only re-point the curl view at currentPage and update the progress border.
     */
    public void refresh() {
        if (bookEffectMode && pageCurlView.getParent() == null) {
            relativeLayout.addView(pageCurlView);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                positionLayer.setVisibility(View.VISIBLE);
                UiUtil.setBackgroundColor(positionLayer, nightMode);
                relativeLayout.bringChildToFront(positionLayer);
                relativeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        relativeLayout.removeView(positionLayer);
                    }
                }, 3000);
            } else {
                relativeLayout.removeView(positionLayer);
            }
            bookEffectVisible = true;
        }
        if (bookEffectMode) {
            pageCurlView.setCurrentIndex(currentPage);
        }
        updatePorcentaje();
    }

    public void printHighlight(Highlight highlight) {
        pageView.printHighLight(highlight);
    }

    public void removeHighlight(Highlight highlight) {
        pageView.removeHighlight(highlight);
    }

    /**
     * Re-renders the current page so highlight changes are drawn, then refreshes the curl view and
     * border.
     */
    public void refreshHighlights() {
        pageView.setPage(currentPageInfo);
        refresh();
    }

    public void printPhraseHighlight(PhraseInfo phraseInfo) {
        pageView.printPhraseHighlight(phraseInfo);
    }

    public void removePhraseHighlights() {
        pageView.removePhraseHighlights();
    }

    public void setLockMode(boolean lockMode) {
        this.lockMode = lockMode;
    }

    public PageProvider getPageProvider() {
        return pageProvider;
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public GestureListener getGestureListener() {
        return gestureListener;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public HighlightActionListener getHighlightActionListener() {
        return pageView.getHighlightActionListener();
    }

    /**
     * Wraps the caller's listener so that creating or deleting a highlight marks refreshPending;
     * selecting one does not.
     */
    public void setHighlightActionListener(final HighlightActionListener highlightActionListener) {
        pageView.setHighlightActionListener(new HighlightActionListener() {
            @Override
            public void onNewHighlight(Highlight highlight, PageInfo pageInfo) {
                highlightActionListener.onNewHighlight(highlight, pageInfo);
                refreshPending = true;
            }

            @Override
            public void onDeleteHighlight(Highlight highlight, PageInfo pageInfo) {
                highlightActionListener.onDeleteHighlight(highlight, pageInfo);
                refreshPending = true;
            }

            @Override
            public void onSelectHighlight(Highlight highlight, PageInfo pageInfo) {
                highlightActionListener.onSelectHighlight(highlight, pageInfo);
            }
        });
    }

    /**
     * Example: page 25 of 100 with a 400 px border gives 0.25 and a striped width of 100, so the
     * border moves right by 100 and the page frame is translated to -400 + 100 = -300.
     */
    public void updatePorcentaje() {
        int totalPages = pageProvider.getPageCount();
        float porcentaje = ((float) currentPage / totalPages);
        int strippedWidth = (int) Math.floor(bookBorderView.getWidth() * porcentaje);
        bookBorderView.setStripedWidth(strippedWidth);
        bookBorderView.setTranslationX(strippedWidth);
        relativeLayout.setTranslationX(-bookBorderView.getWidth() + strippedWidth);
    }

    /**
     * Looks up a highlight under the touch point and reports it through the listener returned by
     * getHighlightActionListener, together with the current page info.
     */
    private void checkPressOnHighlight(MotionEvent e) {
        Highlight highlight = pageView.getHighlightByPosition(e.getX(), e.getY());
        if (highlight != null) {
            getHighlightActionListener().onSelectHighlight(highlight, currentPageInfo);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before anything below, since every listener and the arrow setup use the bound
        // fields.
        ButterKnife.bind(this);

        pageView.setGestureListener(new SimpleGestureListener() {
            @Override
            public void onSinglePress(MotionEvent e) {
                checkPressOnHighlight(e);

                // Combined with the inner check, the press is forwarded only when the curl view is
                // hidden and the touch is outside both arrows (or the arrows are absent), leaving
                // arrow taps to their click listeners.
                if (bookEffectVisible || retrocederPaginaView == null || avanzarPaginaView == null || (!UiUtil.isInsideView(e, retrocederPaginaView) &&
                        !UiUtil.isInsideView(e, avanzarPaginaView))) {
                    if (!PageTurnerView.this.isBookEffectVisible()) {
                        gestureListener.onSinglePress(e);
                    }
                }
            }

            @Override
            public void onDoublePress(MotionEvent e) {
                if (!isBookEffectVisible()) {
                    gestureListener.onDoublePress(e);
                }

            }

            // Swipes on the flat page step one page back or forward.
            @Override
            public void onLeft() {
                avanzarPaginas(-1);
            }

            @Override
            public void onRight() {
                avanzarPaginas(1);
            }
        });

        pageView.setOnCancelMenuSelectionListener(new PageView.OnCancelMenuSelectionListener() {
            @Override
            public void onCancelMenuSelection() {
                // Goes through the public setter, so the curl view returns only when curl mode is
                // on.
                setBookEffectVisible(true);
            }
        });

        pageCurlView = new PageCurlView(getContext());
        // Curl view is configured here with the last page excluded from curling.
        pageCurlView.setAllowLastPageCurl(false);
        pageCurlView.setGestureListener(new PageCurlView.GestureListener() {

            @Override
            public void onSinglePress(MotionEvent e) {
                // Curl gestures are acted on only while the curl view is the visible layer.
                if (isBookEffectVisible()) {
                    checkPressOnHighlight(e);
                    gestureListener.onSinglePress(e);
                }
            }

            @Override
            public void onLongPress(MotionEvent event) {
                if (isBookEffectVisible()) {
                    // The long press is replayed on the underlying text view so text selection
                    // starts there.
                    pageView.readingTextView.dispatchTouchEvent(event);
                    gestureListener.onLongPress(event);
                }
            }

            @Override
            public void onLeft() {

            }

            @Override
            public void onRight() {

            }

            @Override
            public void onInitTurningPage(final int page) {
                if (isBookEffectVisible()) {
                    // Posted so the listener runs on the UI thread after the current touch
                    // handling.
                    pageView.post(new Runnable() {
                        @Override
                        public void run() {
                            gestureListener.onInitTurningPage(page);
                        }
                    });
                }
            }

            @Override
            public void onCancelTurningPage(final int page) {

                if (isBookEffectVisible()) {
                    pageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Restores the page the curl view reports, with refresh=false so the
                            // curl index and border are not reset from here.
                            setPage(page, false);
                            gestureListener.onCancelTurningPage(page);
                        }
                    });
                }
            }

            @Override
            public void onPageTurned(int oldpage, int newpage) {

            }

            @Override
            public void onDoublePress(MotionEvent e) {
                if (isBookEffectVisible()) {
                    gestureListener.onDoublePress(e);
                }
            }
        });

        pageCurlView.setOnSelecionListener(new PageCurlView.OnSelecionListener() {

            @Override
            public void onStartSelection() {
                // Uses the private overload so pageView comes to the front without the curl-mode
                // check or a toggle callback, letting the selection continue on the text.
                setBookEffectVisible(false, false);
            }

            @Override
            public void onContinueSelection(MotionEvent event) {
                // Each move of the selection gesture is fed to the text view to extend the
                // selection.
                pageView.readingTextView.dispatchTouchEvent(event);
            }

            @Override
            public void onEndOfSelection() {

            }
        });

        // Long clicks step a page like clicks; returning true consumes the event so the click
        // listener does not also fire.
        retrocederPaginaView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                avanzarPaginas(-1);
                return true;
            }
        });

        retrocederPaginaView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                avanzarPaginas(-1);
            }
        });
        avanzarPaginaView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                avanzarPaginas(1);
            }
        });
        avanzarPaginaView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                avanzarPaginas(1);
                return true;
            }
        });

        // Adapts the page provider to the curl view, turning page requests into bitmaps drawn from
        // pageView.
        pageCurlView.setPageProvider(new CurlView.PageProvider() {

            @Override
            public int getPageCount() {
                return pageProvider.getPageCount();
            }

            @Override
            public void updatePage(final CurlPage page, final int width, final int height, final int index) {
                // Views may only be drawn on the main thread, so a call from any other thread is
                // posted there and followed by refresh(); on the main thread the snapshot is taken
                // directly.
                if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                    pageCurlView.post(new Runnable() {
                        @Override
                        public void run() {
                            takeSnapshot(index, page, width, height);
                            refresh();
                        }
                    });
                } else {
                    takeSnapshot(index, page, width, height);
                }
            }

            // Example: current page 5 and the curl view asks for 6, so page 6 is drawn into
            // pageView, captured, then page 5 is drawn back. For index 5 it is captured as is.
            private void takeSnapshot(int index, CurlPage page, int width, int height) {
                int currentPage = getCurrentPage();
                if (currentPage != index) {
                    setPageForShapshot(index);
                    generaBitMaps(page, width, height);
                    setPageForShapshot(currentPage);
                } else {
                    generaBitMaps(page, width, height);
                }
            }

            // Front is a plain copy of the snapshot. For the back, background pixels are swapped
            // to black (negative brightness) or white, the brightness is shifted, then that color
            // is swapped back to the background color; the two bitmaps go to sides 1 and 2.
            private void generaBitMaps(CurlPage page, int width, int height) {
                int colorBack;
                float brightnessBack;
                if (nightMode) {
                    colorBack = Constants.COLORBACKGROUND_NIGHTMODE_ON;
                    brightnessBack = Constants.BRIGHTNESSBACK_NIGHTMODE_ON;
                } else {
                    colorBack = Constants.COLORBACKGROUND_NIGHTMODE_OFF;
                    brightnessBack = Constants.BRIGHTNESSBACK_NIGHTMODE_OFF;
                }
                Bitmap snapshot = ImageUtil.printInCanvas(width, height, pageView, colorBack);
                Bitmap front = Bitmap.createBitmap(snapshot);
                Bitmap aux = Bitmap.createBitmap(snapshot);
                int contrastColor;
                if (brightnessBack < 0) {
                    contrastColor = Color.BLACK;
                } else {
                    contrastColor = Color.WHITE;
                }
                ImageUtil.changeColor(aux, colorBack, contrastColor);
                Bitmap back = ImageUtil.changeBitmapContrastBrightness(aux, 1, brightnessBack);
                ImageUtil.changeColor(back, contrastColor, colorBack);
                page.setBitmap(front, 1);
                page.setBitmap(back, 2);
            }
        });

    }

    /**
     * Relative move through the refreshing setPage: -1 goes back one page, 1 forward one.
     */
    public void avanzarPaginas(int diff) {
        setPage(currentPage + diff);
    }

    public PaginationConfig getPaginationConfig() {
        return new PaginationConfig(pageView.readingTextView);
    }

    public void toggleCurlView() {
        // Has no effect while curl mode is off, since the public setter checks it.
        setBookEffectVisible(!bookEffectVisible);
    }

    public boolean isBookEffectVisible() {
        return bookEffectVisible;
    }

    public void setBookEffectVisible(boolean bookEffectVisible) {
        if (bookEffectMode) {

            setBookEffectVisible(bookEffectVisible, false);
        }
    }

    /**
     * Does nothing if the state is unchanged or the curl view is not created yet. Showing the curl
     * view first runs a pending refresh so its bitmaps are current.
     */
    private void setBookEffectVisible(boolean bookEffectVisible, boolean callBack) {
        if (this.bookEffectVisible != bookEffectVisible && pageCurlView != null) {
            if (bookEffectVisible) {
                if (refreshPending){
                    refresh();
                    refreshPending = false;
                }
                relativeLayout.bringChildToFront(pageCurlView);
            } else {
                relativeLayout.bringChildToFront(pageView);
            }

            this.bookEffectVisible = bookEffectVisible;

            if (callBack) {
                gestureListener.onToggleCurlView(bookEffectVisible);
            }
        }
    }

    public boolean isBookEffectMode() {
        return bookEffectMode;
    }

    public void setBookEffectMode(boolean bookEffectMode) {
        setBookEffectMode(bookEffectMode, true);
    }

    /**
     * Ignored under lockMode. Turning the mode on with refresh marks refreshPending; the
     * visibility change notifies onToggleCurlView. Turning it off shows the arrows, recolors them
     * for the night mode and raises them above the other children.
     */
    public void setBookEffectMode(boolean bookEffectMode, boolean refresh) {
        if (!lockMode) {
            this.bookEffectMode = bookEffectMode;
            if (bookEffectMode && refresh) {
                refreshPending = true;
            }
            setBookEffectVisible(bookEffectMode, true);
            if (!bookEffectMode) {
                // PRINTING ARROWS
                avanzarPaginaView.setVisibility(View.VISIBLE);
                retrocederPaginaView.setVisibility(View.VISIBLE);
                changeArrowColor(nightMode);
                bringChildToFront(avanzarPaginaView);
                bringChildToFront(retrocederPaginaView);
            } else {
                avanzarPaginaView.setVisibility(View.INVISIBLE);
                retrocederPaginaView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Applies each setting without its own refresh; night mode may hide the curl view, and the
     * final setBookEffectMode call shows it again when curl mode is on.
     */
    public void setConfig(ReaderConfig readerConfig) {
        setFont(readerConfig.getFont(), false);
        setFontSize(readerConfig.getFontSize(), false);
        setNightMode(readerConfig.isNightMode(), false);
        setBookEffectMode(readerConfig.isBookEffectMode(), false);
    }

    public void setFont(int font) {
        setFont(font, true);
    }

    public void setFont(int font, boolean refresh) {
        pageView.setFont(font);
        if (refresh) {
            refresh();
        }
    }

    public void setFontSize(int fontSize) {
        setFontSize(fontSize, true);
    }

    public void setFontSize(int fontSize, boolean refresh) {
        pageView.setFontSize(fontSize);
        if (refresh) {
            refresh();
        }
    }

    private boolean voiceReadingMode;

    /**
     * Entering: curl mode is switched off before locking, since the lock would block that call,
     * then fixed voice-reading colors are applied. Leaving: unlock first so the saved mode can be
     * restored, clear phrase highlights and reapply the night-mode colors.
     */
    public void setVoiceReadingMode(boolean voiceReadingMode) {
        if (!this.voiceReadingMode && voiceReadingMode) {
            previousBookEffectMode = bookEffectMode;
            setBookEffectMode(false);
            setLockMode(true);
            pageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_background_fragment));
            pageView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color_readerfont_nightmode));
            bookBorderView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_background_fragment));
            changeArrowColor(true);
        } else if (this.voiceReadingMode && !voiceReadingMode) {
            setLockMode(false);
            setBookEffectMode(previousBookEffectMode);
            removePhraseHighlights();
            setNightMode(nightMode);
        }
        this.voiceReadingMode = voiceReadingMode;
    }

    private boolean nightMode;

    public void setNightMode(boolean nightMode) {
        setNightMode(nightMode, true);
    }

    /**
     * The curl view is hidden while colors change. Only with refresh is it rebuilt and shown
     * again; with refresh=false it stays hidden after having been visible.
     */
    public void setNightMode(boolean nightMode, boolean refresh) {
        this.nightMode = nightMode;

        boolean bookEffectVisible = isBookEffectVisible();

        if (bookEffectVisible) {
            setBookEffectVisible(false, false);
        }

        pageView.setBackgroundColor(ContextCompat.getColor(getContext(), UiUtil.getBackgroundColor(nightMode)));
        pageView.setTextColor(ContextCompat.getColor(getContext(), UiUtil.getTextColor(nightMode)));
        pageCurlView.setBackgroundColor(ContextCompat.getColor(getContext(), UiUtil.getBackgroundColor(nightMode)));
        bookBorderView.setBackgroundColor(ContextCompat.getColor(getContext(), UiUtil.getBackgroundColor(nightMode)));
        bookBorderView.setLineColor(ContextCompat.getColor(getContext(), R.color.app_color_disabled_nightmode));
        changeArrowColor(nightMode);

        if (refresh && bookEffectVisible) {
            refresh();
            setBookEffectVisible(true, false);
        }
    }

    /**
     * Arrows come from the platform arrow drawable; day mode uses an inverted copy.
     */
    private void changeArrowColor(boolean nightMode) {
        if (!nightMode) {
            retrocederPaginaView.setImageBitmap(ImageUtil.invertImage(BitmapFactory.decodeResource(getResources(), android.R.drawable.arrow_up_float)));
            avanzarPaginaView.setImageBitmap(ImageUtil.invertImage(BitmapFactory.decodeResource(getResources(), android.R.drawable.arrow_up_float)));
        } else {
            retrocederPaginaView.setImageBitmap(BitmapFactory.decodeResource(getResources(), android.R.drawable.arrow_up_float));
            avanzarPaginaView.setImageBitmap(BitmapFactory.decodeResource(getResources(), android.R.drawable.arrow_up_float));
        }
    }

    public PageInfo getCurrentPageInfo() {
        return currentPageInfo;
    }

    /**
     * Replaces the stored page info without redrawing pageView.
     */
    public void setCurrentPageInfo(PageInfo currentPageInfo) {
        this.currentPageInfo = currentPageInfo;
    }
}
