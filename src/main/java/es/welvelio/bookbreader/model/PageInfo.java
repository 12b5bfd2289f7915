/*
 * One page cut from a chapter: its number within that chapter, its start and end offsets, the text
 * it shows, and a list of highlights attached to it. setChapterInfo must be called before
 * getPageNumber, which turns the local number into a book-wide one.
 */
package es.welvelio.bookbreader.model;

import java.util.ArrayList;
import java.util.List;

public class PageInfo {

    private ChapterInfo chapterInfo;

    private final Integer pageNumber;

    private final Integer startPosition;

    private final Integer endPosition;

    private final CharSequence pageContent;

    /**
     * Starts empty so addHighlight works without a prior setHighlights; setHighlights replaces the
     * list object itself, not its contents.
     */
    private List<Highlight> highlights = new ArrayList<>();

    public PageInfo(Integer pageNumber, Integer startPosition, Integer endPosition, CharSequence pageContent) {
        this.pageNumber = pageNumber;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.pageContent = pageContent;
    }

    /**
     * Adds the chapter's page index; for example, index 10 and local page 3 give 13. Throws
     * NullPointerException while no chapter is set.
     */
    public Integer getPageNumber() {
        return chapterInfo.getPageIndex() + pageNumber;
    }

    public Integer getStartPosition() {
        return startPosition;
    }

    public Integer getEndPosition() {
        return endPosition;
    }

    public CharSequence getPageContent() {
        return pageContent;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public List<Highlight> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<Highlight> highlights) {
        this.highlights = highlights;
    }

    public void addHighlight(Highlight highlight) {
        highlights.add(highlight);
    }
}
