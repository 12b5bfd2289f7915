/*
 * Holds one phrase of a chapter: its number, its owning chapter, its text and the start and end
 * offsets that place it in that chapter's content. It is a plain mutable holder, and the setters
 * check nothing, neither the order of start and end nor a match between text and offsets.
 */
package es.welvelio.bookbreader.model;

/**
 * One phrase of a chapter, as read aloud: its text and its offsets in the chapter content.
 */
public class PhraseInfo {

    private int phraseNumber;
    /**
     * A back reference to the owning chapter, set by the caller.
     */
    private ChapterInfo chapterInfo;
    private CharSequence text;
    private int start;
    private int end;

    public int getPhraseNumber() {
        return phraseNumber;
    }

    public void setPhraseNumber(int phraseNumber) {
        this.phraseNumber = phraseNumber;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
