/*
 * Collects the results of paginating a book: two chapter maps keyed by Integer, the total page
 * count, and two maps with Long keys, the same type as Highlight ids. One of these maps leads to
 * page lists and the other to chapters. Getters hand out the live maps, so callers fill them in
 * place, while setters swap in a whole new map.
 */
package es.welvelio.bookbreader.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PaginationInfo {

    /**
     * TreeMap keeps keys in ascending order, so iteration and range lookups follow key order.
     */
    private TreeMap<Integer, ChapterInfo> chaptersMap = new TreeMap<>();
    private TreeMap<Integer,  ChapterInfo> chaptersIndexMap = new TreeMap<>();
    /**
     * Stays 0 until setTotalPages is called.
     */
    private int totalPages;
    private Map<Long, List<PageInfo>> hightLightsPageMap = new HashMap<>();
    private Map<Long, ChapterInfo > hightLightsChapterMap = new HashMap<>();

    public TreeMap<Integer, ChapterInfo> getChaptersMap() {
        return chaptersMap;
    }

    public void setChaptersMap(TreeMap<Integer, ChapterInfo> chaptersMap) {
        this.chaptersMap = chaptersMap;
    }

    public TreeMap<Integer, ChapterInfo> getChaptersIndexMap() {
        return chaptersIndexMap;
    }

    public void setChaptersIndexMap(TreeMap<Integer, ChapterInfo> chaptersIndexMap) {
        this.chaptersIndexMap = chaptersIndexMap;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public Map<Long, List<PageInfo>> getHightLightsPageMap() {
        return hightLightsPageMap;
    }

    public void setHightLightsPageMap(Map<Long, List<PageInfo>> hightLightsPageMap) {
        this.hightLightsPageMap = hightLightsPageMap;
    }

    public Map<Long, ChapterInfo> getHightLightsChapterMap() {
        return hightLightsChapterMap;
    }

    public void setHightLightsChapterMap(Map<Long, ChapterInfo> hightLightsChapterMap) {
        this.hightLightsChapterMap = hightLightsChapterMap;
    }
}
