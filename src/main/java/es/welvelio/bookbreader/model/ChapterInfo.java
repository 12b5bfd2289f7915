package es.welvelio.bookbreader.model;

import java.util.TreeMap;

/**
 * One chapter of the book: its number in the table of contents, title and styled content, and,
 * once paginated, its pages and phrases indexed by their start offset in the content.
 */
public class ChapterInfo {

    private int number;
    private String title;
    private CharSequence content;
    /**
     * Book page index of the chapter's first page.
     */
    private int pageIndex;
    /**
     * pages is keyed by page number within the chapter, pagesOffsetMap by start offset in the
     * content. Both are sorted, so the page holding an offset can be found with floorEntry.
     */
    private final TreeMap<Integer, PageInfo> pages = new TreeMap<>();
    private final TreeMap<Integer, PageInfo> pagesOffsetMap = new TreeMap<>();
    private final TreeMap<Integer, PhraseInfo> phrasesOffsetMap = new TreeMap<>();

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * pageNumber is the page's number inside the chapter, from 0.
     */
    public void addPage(int pageNumber, PageInfo pageInfo) {
        pages.put(pageNumber, pageInfo);
        // Two pages with the same start position: the later one replaces the earlier in the offset
        // map, while pages keeps both.
        pagesOffsetMap.put(pageInfo.getStartPosition(), pageInfo);
    }

    public PageInfo getPage(int pageNumber) {
        return pages.get(pageNumber);
    }

    public int getPagesNumber() {
        // Counts distinct page numbers; adding a number again replaces its page and keeps the
        // count.
        return pages.size();
    }

    /**
     * Returns the live map; changes made through it reach this chapter.
     */
    public TreeMap<Integer, PageInfo> getPagesOffsetMap() {
        return pagesOffsetMap;
    }

    public void addPhraseByOffset(int offset, PhraseInfo phraseInfo) {
        phrasesOffsetMap.put(offset, phraseInfo);
    }

    public TreeMap<Integer, PhraseInfo> getPhrasesOffsetMap() {
        return phrasesOffsetMap;
    }
}
