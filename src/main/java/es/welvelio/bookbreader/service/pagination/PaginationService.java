/*
 * Splits the book into pages for a given layout and answers page, phrase and highlight lookups on
 * the result. paginateBook reads every chapter, then a background runnable starts one
 * PaginationTask per chapter and records it in paginationTaskMap. Finished chapters land in
 * lastPaginationInfo; when the map empties after queuing is done, global page indices are assigned
 * and the listener is called. The lookup methods read lastPaginationInfo, so page and chapter
 * queries depend on a completed run.
 */
package es.welvelio.bookbreader.service.pagination;

import android.content.Context;
import android.os.AsyncTask;

import es.welvelio.bookbreader.model.ChapterInfo;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.model.PageInfo;
import es.welvelio.bookbreader.model.PaginationConfig;
import es.welvelio.bookbreader.model.PaginationInfo;
import es.welvelio.bookbreader.model.PhraseInfo;
import es.welvelio.bookbreader.service.AbstractService;
import es.welvelio.bookbreader.service.HighlightService;
import es.welvelio.bookbreader.service.epubreader.EpubReaderService;
import es.welvelio.bookbreader.service.epubreader.EpubReaderServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaginationService extends AbstractService {

    private static PaginationService instance = null;
    /**
     * Pending tasks keyed by chapter number; an entry is added when a task starts and removed when
     * it reports back.
     */
    private HashMap<Integer, PaginationTask> paginationTaskMap = new HashMap<>();

    /**
     * Replaced by a fresh object on every paginateBook call; every lookup method reads from it.
     */
    private PaginationInfo lastPaginationInfo;
    private PaginationConfig lastPaginationConfig;
    /**
     * True from the start of a run until its chapters are all in paginationTaskMap.
     */
    private boolean queuingChapters = false;

    /**
     * Starts as a no-op, so the completion call never meets a null listener unless null is set
     * explicitly.
     */
    private PaginationCompleteListener paginationCompleteListener = new PaginationCompleteListener() {
        @Override
        public void onCompletePagination() {
        }
    };

    private PaginationService(final Context context) {
        super(context);
    }


    public PaginationCompleteListener getPaginationCompleteListener() {
        return paginationCompleteListener;
    }

    public void setPaginationCompleteListener(final PaginationCompleteListener paginationCompleteListener) {
        this.paginationCompleteListener = paginationCompleteListener;
    }

    public static PaginationService getInstance(final Context context) {
        if (instance == null) {
            instance = new PaginationService(context);
        }
        return instance;
    }

    @Override
    protected void initService() {
    }

    public void paginateBook(final PaginationConfig paginationConfig) throws PaginationServiceException {
        doPaginate(paginationConfig);
    }

    /**
     * Chapters are read synchronously on the calling thread, so a reading failure is thrown to the
     * caller before any task starts.
     */
    private synchronized void doPaginate(final PaginationConfig paginationConfig) throws PaginationServiceException {
        this.lastPaginationConfig = paginationConfig;
        this.lastPaginationInfo = new PaginationInfo();
        final EpubReaderService readerService = EpubReaderService.getInstance(context);

        final List<ChapterInfo> chapterInfos = new ArrayList<>();
        try {
            chapterInfos.addAll(readerService.getChapters());

        } catch (final EpubReaderServiceException e) {
            throw new PaginationServiceException(e);
        }

        // Set before the runnable is submitted, so a chapter that finishes early cannot trigger
        // completion while others are still being queued.
        this.queuingChapters = true;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<Highlight> highlights = HighlightService.getInstance(context).getHighlights();
                // Held while the chapters are queued, so that a chapter finishing on the main thread
                // meanwhile waits until the map holds them all.
                synchronized (PaginationService.this) {
                    for (final ChapterInfo chapter : chapterInfos) {
                        // A chapter number still pending from an earlier run is not queued again;
                        // that task's result is written into whatever lastPaginationInfo is
                        // current when it finishes.
                        if (!paginationTaskMap.containsKey(chapter.getNumber())) {
                            final PaginationTask paginationTask = new PaginationTask(new PaginationTask.PaginationTaskCallback() {
                                @Override
                                public void onPaginated(final ChapterInfo chapterInfo) {
                                    onPaginatedSynchronized(chapterInfo);
                                }

                                @Override
                                public void onRegisterHighlight(final Highlight highlight, final PageInfo pageInfo) {
                                    registerHighLight(highlight, pageInfo);
                                }

                                @Override
                                public void onError() {
                                    //TODO: Error paginando el capitulo
                                }
                            }, lastPaginationConfig, highlights);
                            paginationTaskMap.put(chapter.getNumber(), paginationTask);

                            paginationTask.execute(chapter);
                        }

                    }
                    queuingChapters = false;
                }

            }
        });


    }


    /**
     * The map counts pending chapters; only when the last one is removed, after the run has queued
     * them all, are global page indices computed.
     */
    private synchronized void onPaginatedSynchronized(final ChapterInfo chapterInfo) {


        paginationTaskMap.remove(chapterInfo.getNumber());
        lastPaginationInfo.getChaptersMap().put(chapterInfo.getNumber(), chapterInfo);

        // Both checks are needed: the map can empty out between queuings only if queuing has
        // ended, and the lock held while queuing keeps that from happening early.
        if (!queuingChapters && paginationTaskMap.isEmpty()) {
            onCompletedPagination();
        }

    }

    private synchronized void onCompletedPagination() {
        // Keys are walked in the map's key-set order, and each chapter's start index is the
        // running sum of the pages before it. For example, chapters of 3, 5 and 2 pages get start
        // indices 0, 3 and 8, and a total of 10.
        List<Integer> sortedList = new ArrayList<>(lastPaginationInfo.getChaptersMap().keySet());
        int pageIndexCounter = 0;
        for (Integer chapterNumber : sortedList) {
            ChapterInfo chapter = lastPaginationInfo.getChaptersMap().get(chapterNumber);
            chapter.setPageIndex(pageIndexCounter);
            lastPaginationInfo.getChaptersIndexMap().put(pageIndexCounter, chapter);
            int pagesOfChapter = chapter.getPagesNumber();
            pageIndexCounter += pagesOfChapter;

        }
        lastPaginationInfo.setTotalPages(pageIndexCounter);


        // Se han registrado todos los chapterInfo y sus páginas.
        paginationCompleteListener.onCompletePagination();
    }

    public ChapterInfo getChapterInfo(final Integer capNumber) {
        return lastPaginationInfo.getChaptersMap().get(capNumber);
    }

    /**
     * The index map is navigable, so the values come back ordered by each chapter's starting page.
     */
    public List<ChapterInfo> getChapters() {
        return new ArrayList<>(lastPaginationInfo.getChaptersIndexMap().values());
    }

    /**
     * Only valid after a completed run, because the index map is filled only in
     * onCompletedPagination.
     */
    public PageInfo getPage(final int pageNumber) {
        int pageRealNumber = pageNumber;
        if (pageRealNumber <= 0) {
            pageRealNumber = 0;
        }
        // floorKey picks the chapter whose first page is at or before the requested one. With
        // starts 0, 3 and 8, page 9 gives key 8 and page 1 of that chapter.
        Integer indexChapter = lastPaginationInfo.getChaptersIndexMap().floorKey(pageRealNumber);
        ChapterInfo chapter = lastPaginationInfo.getChaptersIndexMap().get(indexChapter);
        final Integer pageOfChapter = pageRealNumber - indexChapter;
        // Numbers past the chapter's end, which can only happen in the last chapter, are clamped
        // to its last page. For example, page 12 with a total of 10 returns page 1 of the 2-page
        // chapter.
        if (pageOfChapter >= chapter.getPagesNumber()) {
            return chapter.getPage(chapter.getPagesNumber() - 1);
        } else {
            return chapter.getPage(pageOfChapter);
        }
    }

    public PageInfo getStartingPageForPhrase(final PhraseInfo phraseInfo) {
        // floorEntry gives the entry with the greatest key not above the phrase's start offset.
        return phraseInfo.getChapterInfo().getPagesOffsetMap().floorEntry(phraseInfo.getStart()).getValue();
    }

    /**
     * Returns the page that holds the phrase's last character, the one before its end offset.
     */
    public PageInfo getEndingPageForPhrase(final PhraseInfo phraseInfo) {
        // With an exclusive end, a phrase spanning offsets 10 to 20 looks up 19, so a phrase
        // ending exactly where the next page starts stays on its own page.
        return phraseInfo.getChapterInfo().getPagesOffsetMap().floorEntry(phraseInfo.getEnd() - 1).getValue();
    }


    public int getTotalPages() {
        return lastPaginationInfo.getTotalPages();
    }

    /**
     * Registra el highlight en la página.
     *
     * @param highlight
     * @param pageInfo
     */
    public synchronized void registerHighLight(final Highlight highlight, final PageInfo pageInfo) {
        List<PageInfo> pageList = this.lastPaginationInfo.getHightLightsPageMap().get(highlight.getId());
        if (pageList == null) {
            pageList = new ArrayList<>();
            this.lastPaginationInfo.getHightLightsPageMap().put(highlight.getId(), pageList);
        }

        pageList.add(pageInfo);
        pageInfo.addHighlight(highlight);

        // The first registration for an id sets its chapter; later pages do not overwrite it.
        if (this.lastPaginationInfo.getHightLightsChapterMap().get(highlight.getId()) == null) {
            this.lastPaginationInfo.getHightLightsChapterMap().put(highlight.getId(), pageInfo.getChapterInfo());
        }

    }

    public synchronized void unregisterHighLight(final Highlight highlight) {
        final List<PageInfo> pageList = this.lastPaginationInfo.getHightLightsPageMap().get(highlight.getId());
        // An id that was never registered leaves nothing to clear; the two map removals below are
        // then no-ops.
        if (pageList != null) {
            for (final PageInfo pageInfo : pageList) {
                final List<Highlight> highlightList = pageInfo.getHighlights();
                if (highlightList != null) {
                    highlightList.remove(highlight);
                }
            }
        }

        this.lastPaginationInfo.getHightLightsPageMap().remove(highlight.getId());
        this.lastPaginationInfo.getHightLightsChapterMap().remove(highlight.getId());
    }

    public synchronized List<PageInfo> getPagesByHighLight(final Highlight highlight) {
        // Returns the list stored in the map, not a copy, or null if the highlight has no
        // registered pages.
        return this.lastPaginationInfo.getHightLightsPageMap().get(highlight.getId());

    }

    public PageInfo getStartPageInfoForHighlight(final Highlight highlight) {
        final List<PageInfo> listPageInfo = getPagesByHighLight(highlight);

        // The first page in registration order is returned, which is null when no pages are
        // registered.
        return listPageInfo == null || listPageInfo.size() <= 0 ? null : listPageInfo.get(0);

    }


    /**
     * Obtiene la primera frase para la página.
     *
     * @param pageNumber
     * @return
     */
    public PhraseInfo getFirstPhraseForPage(final int pageNumber) {

        PageInfo pageInfo = getPage(pageNumber);

        int start = pageInfo.getStartPosition();

        // ceilingKey finds the first phrase starting at or after the page start. If no phrase
        // starts at or after the page start, floorKey falls back to the last phrase starting
        // before it.
        Integer key = pageInfo.getChapterInfo().getPhrasesOffsetMap().ceilingKey(start);
        if (key == null) {
            key = pageInfo.getChapterInfo().getPhrasesOffsetMap().floorKey(start);
        }


        return pageInfo.getChapterInfo().getPhrasesOffsetMap().get(key);

    }

    public PhraseInfo getNextPhraseInfo(final PhraseInfo phraseInfo){
        PhraseInfo next = null;
        if (phraseInfo != null){
            // Lookups stay within the phrase's own chapter, so this returns null at the chapter's
            // last phrase and does not move on to the next chapter.
            Integer higherValue = phraseInfo.getChapterInfo().getPhrasesOffsetMap().navigableKeySet().higher(phraseInfo.getStart());
            if (higherValue != null){
                next = phraseInfo.getChapterInfo().getPhrasesOffsetMap().get(higherValue);
            }
        }

        return next;
    }


    public PhraseInfo getPreviousPhraseInfo(final PhraseInfo phraseInfo){
        PhraseInfo previous = null;
        if (phraseInfo != null){
            // Like getNextPhraseInfo, this stays within one chapter and returns null at its first
            // phrase.
            Integer lowerValue = phraseInfo.getChapterInfo().getPhrasesOffsetMap().navigableKeySet().lower(phraseInfo.getStart());
            if (lowerValue != null){
                previous = phraseInfo.getChapterInfo().getPhrasesOffsetMap().get(lowerValue);
            }
        }

        return previous;
    }


    public boolean isLastPageOfBook(final int pageNumber) {
        final int pagesSize = this.getTotalPages();
        // With 10 total pages, page 9 and every higher number count as the last page.
        return (pageNumber >= pagesSize - 1);
    }




    public interface PaginationCompleteListener {
        void onCompletePagination();
    }

}
