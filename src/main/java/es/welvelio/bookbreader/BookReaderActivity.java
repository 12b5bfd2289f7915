/*
 * Runs the e-book reading screen. It binds the page view, toolbar, drawer and ad banner, paginates
 * the book through the pagination service, and then lets the page view pull pages from that
 * service on demand. While pagination runs, the visible progress layer also blocks every touch,
 * and completion restores the last saved page. Gestures, toolbar buttons and the fragments report
 * back here through the listener interfaces, which change reader settings, highlights, page or
 * audio state. Voice reading mode speaks phrases through a controller whose callbacks highlight
 * the current phrase and turn pages when reading crosses a page end. Credit and highlight events
 * arrive over the default EventBus, on which the activity is registered from onCreate until
 * onDestroy.
 */
package es.welvelio.bookbreader;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import es.welvelio.bookbreader.controller.VoiceReadingController;
import es.welvelio.bookbreader.fragment.AudioControllerFragment;
import es.welvelio.bookbreader.fragment.BookInformationFragment;
import es.welvelio.bookbreader.fragment.EditHighlightFragment;
import es.welvelio.bookbreader.fragment.HighlightFragment;
import es.welvelio.bookbreader.fragment.ReadConfigFragment;
import es.welvelio.bookbreader.model.ChapterInfo;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.model.PageInfo;
import es.welvelio.bookbreader.model.PhraseInfo;
import es.welvelio.bookbreader.model.ReaderConfig;
import es.welvelio.bookbreader.model.event.HighlightEvent;
import es.welvelio.bookbreader.model.event.ReaderConfigChangeEvent;
import es.welvelio.bookbreader.model.event.UpdatedCreditsEvent;
import es.welvelio.bookbreader.service.ConfigService;
import es.welvelio.bookbreader.service.HighlightService;
import es.welvelio.bookbreader.service.credits.CreditsService;
import es.welvelio.bookbreader.service.epubreader.EpubReaderService;
import es.welvelio.bookbreader.service.epubreader.EpubReaderServiceException;
import es.welvelio.bookbreader.service.pagination.PaginationService;
import es.welvelio.bookbreader.service.pagination.PaginationServiceException;
import es.welvelio.bookbreader.util.UiUtil;
import es.welvelio.bookbreader.view.HighlightActionListener;
import es.welvelio.bookbreader.view.PageTurnerView;
import es.welvelio.bookbreader.view.ToolbarHeader;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A single instance receives pagination completion, settings changes, highlight list actions, page
 * navigation from book information and audio controls, so each fragment or service reports to this
 * activity rather than to one another.
 */
public class BookReaderActivity extends AppCompatActivity implements PaginationService.PaginationCompleteListener,
        ReadConfigFragment.ReadConfigFragmentListener,
        HighlightFragment.HighlightActionCallbackListener,
        BookInformationFragment.OnBookInformationListener,
        AudioControllerFragment.AudioControllerInterface {

    @BindView(R.id.pageturnerview_layout)
    PageTurnerView pageTurnerView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.toolbar_header)
    ToolbarHeader toolbar;
    @BindView(R.id.banner_layout)
    RelativeLayout bannerLayout;
    @BindView(R.id.paginationProgress)
    RelativeLayout paginationProgress;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    /**
     * Built in onCreate after view binding, updated by setNightMode and torn down in onDestroy.
     */
    NavigationViewMenuController navigationViewMenuController;



    /**
     * Created in onCreate with the book language. It holds the current phrase and speaking state
     * that play, pause, rewind, forward and locate act on.
     */
    VoiceReadingController voiceReadingController;
    /**
     * Set true by showAudioController and false only by stop. It switches single and double taps
     * to audio actions and gates the automatic move to the next page when reading finishes.
     */
    private boolean voiceReadingMode;

    private EpubReaderService epubReaderService;
    PaginationService paginationService;
    /**
     * Last requested toolbar position, used by toggleToolbar to pick the animation. It starts
     * true, so the first single tap hides the toolbar.
     */
    private boolean statusToolbarShowed = true;
    /**
     * Each adMobRefresh call replaces this field with a new banner, and onDestroy acts on the one
     * held here.
     */
    AdView banner;
    /**
     * The self-reposting load task, kept so onDestroy can remove it from the banner's message
     * queue.
     */
    private Runnable bannerRefresh;
    /**
     * Assigned in loadRewardedOncreate, and null before that call.
     */
    private RewardedVideoAd rewardedVideoAd;

    @Override
    protected void onDestroy() {
        // Releases the speech and menu controllers, stops the banner's periodic reload before
        // destroying it, and unregisters from the EventBus so events no longer reach this
        // activity.
        voiceReadingController.onDestroy();
        navigationViewMenuController.onDestroy();
        banner.removeCallbacks(bannerRefresh);
        banner.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_reader);
        UiUtil.lockOrientationPortrait(this);
        paginationService = PaginationService.getInstance(this);
        epubReaderService = EpubReaderService.getInstance(this);
        // The completion listener is set before pagination is started, so onCompletePagination is
        // in place when the service reports.
        paginationService.setPaginationCompleteListener(this);
        // Binding must come before any use of the annotated views, including the menu controller
        // built on the next line.
        ButterKnife.bind(this);
        navigationViewMenuController = new NavigationViewMenuController(this, drawer, navigationView);
        String languaje;
        try {
            // The book's language picks the speech language. If the reader service throws, the
            // device locale's language is used instead, e.g. a device set to Spanish gives "es".
            languaje = epubReaderService.getLanguage();
        } catch (EpubReaderServiceException e1) {
            languaje = Locale.getDefault().getLanguage();
        }
        voiceReadingController = new VoiceReadingController(this, languaje, new VoiceReadingController.VoiceReadingControllerListener() {

            // Set when the page should turn once the current phrase ends rather than at a timed
            // point. onStopReadingPhrase consumes it.
            private boolean postTurnPage = false;

            @Override
            public void onStartReadingPhrase(final PhraseInfo phraseInfo, final PhraseInfo nextPhraseInfo, float speedRangeLength) {
                pageTurnerView.printPhraseHighlight(phraseInfo);
                int startCurrent = phraseInfo.getStart();
                int endCurrent = phraseInfo.getEnd();
                int endPagePosition = pageTurnerView.getCurrentPageInfo().getEndPosition();
                if (startCurrent < endPagePosition && endCurrent > endPagePosition) {
                    try {
                        int delay = (int) (Math.abs(endPagePosition - startCurrent) * speedRangeLength);
                        pageTurnerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the turn if speaking was paused or stopped during the
                                // delay.
                                if (voiceReadingController.isSpeaking()) {
                                    turnPage(phraseInfo, nextPhraseInfo);
                                }
                            }
                        }, delay);
                    } catch (Throwable tr) {
                        // If posting throws, the turn falls back to the end of the phrase.
                        postTurnPage = true;
                    }
                } else if (nextPhraseInfo != null && nextPhraseInfo.getStart() > endPagePosition) {
                    postTurnPage = true;
                }
            }

            @Override
            public void onStopReadingPhrase(final PhraseInfo phraseInfo, final PhraseInfo nextPhraseInfo) {
                // The flag is cleared after use, so one pending turn is applied once.
                if (postTurnPage) {
                    turnPage(phraseInfo, nextPhraseInfo);
                    postTurnPage = false;
                }
            }

            // Moves forward one page only when the view still shows the phrase's starting page and
            // the next phrase starts on another page. With no next phrase, or after the user has
            // already moved, nothing happens.
            private void turnPage(final PhraseInfo phraseInfo, final PhraseInfo nextPhraseInfo) {
                Integer phrasePage = paginationService.getStartingPageForPhrase(phraseInfo).getPageNumber();
                Integer nextPhrasePage = null;
                if(nextPhraseInfo != null) {
                    nextPhrasePage = paginationService.getStartingPageForPhrase(nextPhraseInfo).getPageNumber();
                }
                if (pageTurnerView.getCurrentPage() == phrasePage && nextPhrasePage != null && pageTurnerView.getCurrentPage() != nextPhrasePage) {
                    goToReadingPage(pageTurnerView.getCurrentPage() + 1, phraseInfo);
                }
            }

            @Override
            public void onFinishReading() {
                pageTurnerView.removePhraseHighlights();
                // In voice reading mode, when the book has more pages, the reader moves to the
                // next page after a 1.5 s pause and starts reading it, unless stop has left voice
                // reading mode meanwhile. Otherwise it only refreshes the view to clear the
                // highlight.
                if (paginationService.isLastPageOfBook(pageTurnerView.getCurrentPage()) == false && voiceReadingMode) {
                    pageTurnerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (voiceReadingMode) {
                                pageTurnerView.setPage(pageTurnerView.getCurrentPage() + 1);
                                // play queues the new page's first phrase only when nothing is
                                // speaking and no phrase is current; otherwise it resumes.
                                play();
                            }
                        }
                    }, 1500);
                } else {
                    pageTurnerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageTurnerView.refresh();
                        }
                    }, 500);
                }
            }

            @Override
            public void onNotEnoughtCredits() {
                BookReaderActivity.this.onNoMoreCredits();
            }
        });
        // The banner and the rewarded ad are set up here, before pagination is posted below.
        adMobRefresh();
        loadRewardedOncreate();

        // The saved settings are applied with invalidate false before doPagination reads the
        // view's pagination config.
        setReaderConfig(ConfigService.getInstance(this).getConfig(), false);
        // Posting to the view defers pagination until after onCreate returns, when the view is
        // attached to the window.
        pageTurnerView.post(new Runnable() {
            @Override
            public void run() {
                doPagination();
            }
        });
        // The view asks the pagination service for page count and content each time, so it always
        // reads the latest pagination result.
        pageTurnerView.setPageProvider(new PageTurnerView.PageProvider() {
            @Override
            public int getPageCount() {
                return paginationService.getTotalPages();
            }

            @Override
            public PageInfo getPage(int pageNumber) {
                return paginationService.getPage(pageNumber);
            }
        });

        pageTurnerView.setGestureListener(new PageTurnerView.GestureListener() {
            @Override
            public void onInitTurningPage(int page) {
                // Any page drag hides the toolbar.
                hideToolbar();
            }

            @Override
            public void onCancelTurningPage(int page) {

            }

            @Override
            public void onPageTurned(int oldpage, int newpage) {
                // Saves the new page as the resume position and updates the chapter title.
                onUpdatePage();
                if (voiceReadingMode) {
                    // Redraws the spoken phrase's highlight on the newly shown page.
                    pageTurnerView.printPhraseHighlight(voiceReadingController.getCurrentPhrase());
                }
            }

            @Override
            public void onRight() {
            }

            @Override
            public void onLeft() {
            }

            @Override
            public void onSinglePress(MotionEvent e) {
                // Outside voice reading a tap toggles the toolbar; during it a tap reopens the
                // audio controller.
                if (!voiceReadingMode) {
                    toggleToolbar();
                }else {
                    showAudioController();
                }
            }

            @Override
            public void onDoublePress(MotionEvent e) {
                if(!voiceReadingMode) {
                    // Outside voice reading, a double tap flips the book effect through the normal
                    // settings path, so the change is also saved. During voice reading it toggles
                    // pause and play and flashes the matching icon.
                    ReaderConfigChangeEvent event = ConfigService.getInstance(getApplicationContext()).buildEvent();
                    event.getNewReaderConfig().setBookEffectMode(!pageTurnerView.isBookEffectMode());
                    onReaderConfigChangeEvent(event);
                }else {
                    if (voiceReadingController.isSpeaking()) {
                        pause();
                        showQuickLayer(R.drawable.ic_pause_white_24dp);
                    } else {
                        play();
                        showQuickLayer(R.drawable.ic_play_white_24dp);
                    }
                }
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public void onToggleCurlView(boolean toggle) {
                if(toggle){
                    Toast.makeText(BookReaderActivity.this, R.string.msg_ontogglecurlview_true, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(BookReaderActivity.this, R.string.msg_ontogglecurlview_false, Toast.LENGTH_SHORT).show();
                }
            }
        });
        pageTurnerView.setHighlightActionListener(new HighlightActionListener() {
            @Override
            public void onNewHighlight(Highlight highlight, PageInfo pageInfo) {
               // New selections open the editor in creation mode, and the page info is forwarded
               // to the save call.
               showEditHighlight(highlight, pageInfo, EditHighlightFragment.Mode.CREATION);

            }
            @Override
            public void onDeleteHighlight(Highlight highlight, PageInfo pageInfo) {
                BookReaderActivity.this.onDeleteHighlight(highlight);
            }

            @Override
            public void onSelectHighlight(Highlight highlight, PageInfo pageInfo) {
                showEditHighlight(highlight, pageInfo, EditHighlightFragment.Mode.EDITION);
            }
        });
        toolbar.setHeaderButtonListener(new ToolbarHeader.HeaderButtonListener() {
            @Override
            public void onMenuClick(ImageView v) {
                drawer.openDrawer(Gravity.LEFT);
            }

            @Override
            public void onChapterClick(ImageView v) {
                BookInformationFragment fragment = BookInformationFragment.newInstance(pageTurnerView.getCurrentPage());
                startFragment(fragment);
            }

            @Override
            public void onConfigClick(ImageView v) {
                ReadConfigFragment fragment = new ReadConfigFragment();
                // The settings dialog's listener callback, onReaderConfigChangeEvent, is
                // implemented by this activity.
                fragment.show(getSupportFragmentManager(), "readConfig");
            }

            @Override
            public void onBookmarkClick(ImageView v) {
                HighlightFragment fragment = HighlightFragment.newInstance();
                startFragment(fragment);
            }

            @Override
            public void onSpeakerClick(ImageView v) {
                showAudioController();
            }
        });
    }

    /**
     * Adds a one-off icon layer on the drawer, fades it to transparent over one second and then
     * removes it. Each call adds and removes its own layer, so quick repeated double taps can
     * overlap.
     */
    private void showQuickLayer(@DrawableRes int i) {
        final View child = getLayoutInflater().inflate(R.layout.quick_layer, null);
        ImageView imageView = child.findViewById(R.id.imageView);
        imageView.setImageDrawable(getResources().getDrawable(i));
        drawer.addView(child);
        child.animate().setDuration(1000)
                .alpha(0)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        drawer.removeView(child);
                    }
                }).start();
    }

    /**
     * Opens the audio dialog with the controller's current rate and pause, hides the toolbar and
     * enters voice reading mode.
     */
    private void showAudioController() {
        AudioControllerFragment fragment = AudioControllerFragment.newInstance(this, voiceReadingController.getCurrentSpeechRate(), voiceReadingController.getCurrentSilenceMs());
        fragment.show(getSupportFragmentManager(), fragment.getTag());
        hideToolbar();
        setVoiceReadingMode(true);
    }

    /**
     * Keeps the activity flag and the page view's mode in step.
     */
    private void setVoiceReadingMode(boolean voiceReadingMode) {
        this.voiceReadingMode = voiceReadingMode;
        pageTurnerView.setVoiceReadingMode(voiceReadingMode);
    }

    public boolean isVoiceReadingMode() {
        return voiceReadingMode;
    }

    /**
     * Replaces the main frame with animation and pushes the change onto the back stack, so
     * onBackPressed pops the fragment before it closes the drawer or leaves.
     */
    private void startFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.appear, R.anim.disappear, R.anim.appear, R.anim.disappear);
        transaction.replace(R.id.main_frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Saves the page number so onCompletePagination can restore it later, and shows the current
     * chapter title in the toolbar.
     */
    private void onUpdatePage() {
        ConfigService.getInstance(BookReaderActivity.this).saveLastPagePosition(pageTurnerView.getCurrentPageInfo().getPageNumber());
        ChapterInfo chapterInfo = pageTurnerView.getCurrentPageInfo().getChapterInfo();
        toolbar.setTitle(chapterInfo.getTitle());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the progress layer is visible, every touch is consumed here and never reaches the
        // views or the gesture listener.
        return isPaginating() ? true : super.dispatchTouchEvent(ev);
    }

    /**
     * If pagination fails to start, the progress layer is hidden so touches are accepted again, and
     * the failure is told. On success it stays visible until onCompletePagination.
     */
    private void doPagination() {
        try {
            showPaginationLayer();
            paginationService.paginateBook(pageTurnerView.getPaginationConfig());
        } catch (PaginationServiceException exception) {
            hidePagionationLayer();
            Toast.makeText(this, R.string.error_lectura, Toast.LENGTH_LONG).show();
        }
    }

    private void showPaginationLayer() {
        paginationProgress.setVisibility(View.VISIBLE);
    }

    private boolean isPaginating() {
        // The progress layer's visibility doubles as the pagination flag, so showing and hiding it
        // must pair with starting pagination and its completion.
        return paginationProgress.getVisibility() == View.VISIBLE;
    }

    private void hidePagionationLayer() {
        paginationProgress.setVisibility(View.GONE);
    }


    /**
     * Creates a new banner and adds it to the layout on every call. The load reposts itself with
     * the given delay in milliseconds, so the banner is requested again periodically until
     * onDestroy removes it.
     */
    public void adMobRefresh() {

        banner = new AdView(this);
        banner.setAdUnitId(getString(R.string.banner_id));

        banner.setAdSize(AdSize.SMART_BANNER);
        bannerLayout.addView(banner);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Every error code falls to the default branch, which only defers to the base
                // listener.
                switch (i) {

                    default:
                        super.onAdFailedToLoad(i);
                        break;
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        banner.post(bannerRefresh = new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                banner.loadAd(adRequest);
                // Reposts the same runnable, so the reload loop runs until its callbacks are
                // removed.
                banner.postDelayed(this, 1058027184L);
            }
        });

    }

    private void toggleToolbar() {
        if (statusToolbarShowed == false) {
            showToolbar();
        } else {
            hideToolbar();
        }
    }

    private void showToolbar() {
        // Slides back to its laid-out position with a decelerating ease.
        toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
        statusToolbarShowed = true;
    }

    private void hideToolbar() {
        // Moves up by the toolbar's own height, so before layout, with height 0, the toolbar stays
        // in place while the flag still records it as hidden.
        toolbar.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
        statusToolbarShowed = false;
    }

    @Override
    public void onCompletePagination() {
        int lastPage = ConfigService.getInstance(this).getLastPagePosition();
        pageTurnerView.setPage(lastPage);
        // Hiding the layer is also what re-enables touches.
        hidePagionationLayer();
    }


    @Override
    public void onReaderConfigChangeEvent(ReaderConfigChangeEvent readerConfigChangeEvent) {
        if (readerConfigChangeEvent.isNightModeChange()) {
            setNightMode(readerConfigChangeEvent.getNewReaderConfig().isNightMode(), true);
        } else if (readerConfigChangeEvent.isFontChange()) {
            pageTurnerView.setFont(readerConfigChangeEvent.getNewReaderConfig().getFont(), false);
            doPagination();
        } else if (readerConfigChangeEvent.isFontSizeChange()) {
            pageTurnerView.setFontSize(readerConfigChangeEvent.getNewReaderConfig().getFontSize(), false);
            doPagination();
        } else if (readerConfigChangeEvent.isBookEffectMode()) {
            pageTurnerView.setBookEffectMode(readerConfigChangeEvent.getNewReaderConfig().isBookEffectMode());
        }
        ConfigService.getInstance(this).saveConfig(readerConfigChangeEvent.getNewReaderConfig());
    }

    private void setReaderConfig(ReaderConfig readerConfig, boolean invalidate) {
        // invalidate is passed on to setNightMode as its refresh flag.
        pageTurnerView.setConfig(readerConfig);
        setNightMode(readerConfig.isNightMode(), invalidate);
    }

    private void setNightMode(boolean nightmode, boolean refresh) {
        // Night mode spans the page view, the toolbar and the drawer menu.
        pageTurnerView.setNightMode(nightmode, refresh);
        toolbar.setNightMode(nightmode);
        navigationViewMenuController.changeNightMode(nightmode);
    }

    @Override
    public void onSelectedHighlight(Highlight highlight) {
        PageInfo pageInfo = PaginationService.getInstance(getApplicationContext()).getStartPageInfoForHighlight(highlight);
        if (pageInfo != null) {
            pageTurnerView.setPage(pageInfo.getPageNumber());
        }
    }

    @Override
    public void onDeleteHighlight(Highlight highlight) {
        // The view is not redrawn here; onHighlightEvent redraws highlights whenever such an event
        // is posted.
        HighlightService.getInstance(getApplicationContext()).deleteHighlightAsync(highlight);
    }

    @Override
    public void onEditNoteHighlight(Highlight highlight) {
        // Editing from the list has no page info, so a save from here passes null to the highlight
        // service.
        showEditHighlight(highlight, null, EditHighlightFragment.Mode.EDITION);
    }

    private void showEditHighlight(final Highlight highlight, final PageInfo pageInfo, EditHighlightFragment.Mode mode) {
        // The dialog is tagged with the mode's string resource. A save is stored asynchronously
        // with the given page info.
        EditHighlightFragment referenceDialog = EditHighlightFragment.newInstance(highlight, mode, new EditHighlightFragment.EditHighlightFragmentListener() {
            @Override
            public void onSaveHighlight(Highlight highlight) {
                HighlightService.getInstance(getApplicationContext()).saveHighlightAsync(highlight, pageInfo);
            }

            @Override
            public void onCancelHighlight(Highlight highlight) {
                // Cancelling makes the book effect visible again.
                pageTurnerView.setBookEffectVisible(true);
            }

            @Override
            public void onDeleteHighlight(Highlight highlight) {
                BookReaderActivity.this.onDeleteHighlight(highlight);
            }
        });
        referenceDialog.show(getSupportFragmentManager(), getResources().getString(mode.getStringRes()));
    }

    @Subscribe
    public void onHighlightEvent(HighlightEvent highlightEvent) {
        // EventBus delivers on the posting thread by default, so the redraw is moved to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageTurnerView.refreshHighlights();
            }
        });
    }

    @Override
    public void onNavigatePage(int page) {
        pageTurnerView.setPage(page);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void play() {
        if (voiceReadingController.isSpeaking() == false && voiceReadingController.getCurrentPhrase() == null) {
            int currentPage = pageTurnerView.getCurrentPage();
            PhraseInfo phraseInfo = paginationService.getFirstPhraseForPage(currentPage);
            voiceReadingController.queuePhrase(phraseInfo);
        } else {
            voiceReadingController.resume();
        }
    }

    @Override
    public void rewind() {
        PhraseInfo phraseInfo = paginationService.getPreviousPhraseInfo(voiceReadingController.getCurrentPhrase());
        updateCurrentPhrase(phraseInfo);
    }

    @Override
    public void forward() {
        PhraseInfo phraseInfo = paginationService.getNextPhraseInfo(voiceReadingController.getCurrentPhrase());
        updateCurrentPhrase(phraseInfo);
    }

    @Override
    public void pause() {
        voiceReadingController.pause();

    }

    @Override
    public void stop() {
        pageTurnerView.removePhraseHighlights();
        voiceReadingController.reset();
        setVoiceReadingMode(false);
    }

    @Override
    public void locate() {
        goToPhrasePage(voiceReadingController.getCurrentPhrase());
    }

    @Override
    public void onSpeechRateChange(VoiceReadingController.SpeechRate speechRate) {
        voiceReadingController.setSpeechRate(speechRate);
    }

    @Override
    public void onReadingPauseChange(VoiceReadingController.SilenceMs ms) {
        voiceReadingController.setSilenceMs(ms);
    }

    /**
     * Pauses first. If the controller still reports speaking, the phrase is queued; otherwise it
     * becomes current, is highlighted and its page is shown, without starting speech.
     */
    private void updateCurrentPhrase(PhraseInfo phraseInfo) {
        if (phraseInfo != null) {
            voiceReadingController.pause();
            if (voiceReadingController.isSpeaking()) {
                voiceReadingController.queuePhrase(phraseInfo);
            } else {
                voiceReadingController.setCurrentPhrase(phraseInfo);
                pageTurnerView.printPhraseHighlight(phraseInfo);
                goToPhrasePage(phraseInfo);
            }
        }
    }

    private void goToPhrasePage(PhraseInfo phraseInfo) {
        // Turns the page only when the phrase starts on a page other than the one shown.
        if (phraseInfo != null) {
            Integer phrasePage = paginationService.getStartingPageForPhrase(phraseInfo).getPageNumber();
            if (pageTurnerView.getCurrentPage() != phrasePage) {
                goToReadingPage(phrasePage, phraseInfo);
            }
        }
    }

    private void goToReadingPage(Integer page, PhraseInfo phraseInfo) {
        // A null phrase leaves the page unchanged.
        if (phraseInfo != null) {
            pageTurnerView.setPage(page);
            pageTurnerView.printPhraseHighlight(phraseInfo);
        }
    }

    @Subscribe
    public void onUpdatedCreditsEvent(UpdatedCreditsEvent updatedCreditsEvent) {
        // Only an empty-credits event opens the dialog.
        if(updatedCreditsEvent.isEmptyCredits()){
            onNoMoreCredits();
        }
    }

    /**
     * Asks whether the user wants to watch an ad. Yes shows the rewarded ad if one is loaded, and
     * no just closes the dialog.
     */
    private void onNoMoreCredits() {
        AlertDialog dialog=new AlertDialog.Builder(this).create();
        dialog.setMessage("No tiene créditos, desea ver un anuncio?");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Sí", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                viewBonusAd();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    private void loadRewardedOncreate() {
        // Initializes Mobile Ads, gets the rewarded ad instance, attaches the listener and starts
        // the first load.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {
                Toast.makeText(BookReaderActivity.this, "Opened", Toast.LENGTH_SHORT);
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Each reward grants a fixed 30 credits.
                CreditsService.getInstance(BookReaderActivity.this).addCredits(30);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        loadBonusAd();
    }

    private void loadBonusAd() {
        // Requests a new ad only when none is already loaded.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
        }
    }

    private void viewBonusAd() {
        // The rewarded ad is only set up by loadRewardedOncreate
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }
}
