/*
 * Lays out one chapter's text at the configured page width with StaticLayout, then cuts it into
 * pages by line height. Each PageInfo records start and end character offsets into the chapter
 * content, and highlights whose start falls in that range are reported through the callback. The
 * chapter is then split into phrases by a regular expression and indexed by start offset. Page
 * building and phrase parsing run on a worker thread; the finished chapter is reported from
 * onPostExecute on the main thread.
 */
package es.welvelio.bookbreader.service.pagination;

import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;

import es.welvelio.bookbreader.model.ChapterInfo;
import es.welvelio.bookbreader.model.Constants;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.model.PageInfo;
import es.welvelio.bookbreader.model.PaginationConfig;
import es.welvelio.bookbreader.model.PhraseInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.siegmann.epublib.util.StringUtil;

public class PaginationTask extends AsyncTask<ChapterInfo, Void, ChapterInfo> {

    /**
     * onRegisterHighlight is called from doInBackground, while onPaginated and onError are called
     * from onPostExecute.
     */
    private final PaginationTaskCallback paginationTaskCallback;
    private final PaginationConfig paginationConfig;
    private final List<Highlight> highlights;


    public PaginationTask(PaginationTaskCallback paginationTaskCallback, PaginationConfig paginationConfig, List<Highlight> highlights) {
        this.paginationTaskCallback = paginationTaskCallback;
        this.paginationConfig = paginationConfig;
        this.highlights = highlights;
    }

    @Override
    protected ChapterInfo doInBackground(ChapterInfo... chapters) {
        // Only the first argument is paginated; the object is filled with pages and phrases in
        // place, and that same object is returned.
        ChapterInfo chapterInfo = chapters[0];
        doPaginate(chapterInfo);
        return chapterInfo;
    }

    @Override
    protected void onPostExecute(final ChapterInfo chapter) {
        if (chapter != null) {
            paginationTaskCallback.onPaginated(chapter);
        } else {
            //Error
            paginationTaskCallback.onError();
        }
        this.cancel(true);

    }


    private void doPaginate(final ChapterInfo chapterInfo) {
        final StaticLayout layout = new StaticLayout(chapterInfo.getContent(),
                paginationConfig.getTextPaint(),
                paginationConfig.getPageWidth(),
                Layout.Alignment.ALIGN_NORMAL,
                paginationConfig.getSpacingMult(),
                paginationConfig.getSpacingAdd(),
                paginationConfig.isIncludePad());

        final int lines = layout.getLineCount();
        final CharSequence text = layout.getText();
        int startOffset = 0, nextPageOffset = 0;
        // The lower bound, in layout coordinates, of the page being filled; a line whose bottom
        // goes past it starts a new page.
        int currentHeight = paginationConfig.getPageHeight();
        int pageNumber = 0;


        for (int i = 0; i < lines; i++) {
            if (currentHeight < layout.getLineBottom(i)) {
                nextPageOffset = layout.getLineStart(i);
                //La página contiene desde startOffset hasta el inicio de la línea que ya no cabe (nextPageOffset)
                buildPageInfo(chapterInfo, text, startOffset, nextPageOffset, pageNumber);
                ++pageNumber;
                startOffset = layout.getLineStart(i);
                currentHeight = layout.getLineTop(i) + paginationConfig.getPageHeight();
            }
            // Checked after any page break in the same pass, so the last page always ends at the
            // last line's end. A chapter with no lines gets no pages.
            if (i == lines - 1) {
                /* Última línea que se añade a la última página. */
                nextPageOffset = layout.getLineEnd(i);
                buildPageInfo(chapterInfo, text, startOffset, nextPageOffset, pageNumber);
                ++pageNumber;
                break;
            }
        }

        parsePhrases(chapterInfo);

    }

    private void buildPageInfo(final ChapterInfo chapterInfo, final CharSequence text, final int startOffset, final int nextPageOffset, final int pageNumber) {
        // Page offsets and phrase offsets both index the chapter content that was given to the
        // layout, since getText returns that source text.
        CharSequence pageContent = text.subSequence(startOffset, nextPageOffset);
        PageInfo pageInfo = new PageInfo(pageNumber, startOffset, nextPageOffset, pageContent);

        //Añadir los highlights marcados para esta página.
        for (final Highlight highlight : highlights) {
            // A highlight belongs to the one page that holds its start offset, in the half-open
            // range from startOffset up to nextPageOffset, within the chapter with the same
            // number.
            if (chapterInfo.getNumber() == highlight.getChapter() &&
                    highlight.getStart() >= startOffset &&
                    highlight.getStart() < nextPageOffset) {
                //Este highlight pertenece a la página, lo añadimos.
                paginationTaskCallback.onRegisterHighlight(highlight, pageInfo);
            }
        }

        pageInfo.setChapterInfo(chapterInfo);
        chapterInfo.addPage(pageNumber, pageInfo);
    }

    private void parsePhrases(final ChapterInfo chapterInfo) {
        final Pattern regexp_phrase = Pattern.compile(Constants.PATTERN_PHRASE);
        final Matcher matcher_chapter = regexp_phrase.matcher(chapterInfo.getContent());
        int i = 0;
        while(matcher_chapter.find()){
            final String phrase = matcher_chapter.group();
            // Blank matches are skipped and take no number, so phrase numbers are consecutive over
            // the non-blank matches only.
            if (!StringUtil.isBlank(phrase)) {
                final PhraseInfo phraseInfo = new PhraseInfo();
                phraseInfo.setPhraseNumber(i);
                phraseInfo.setChapterInfo(chapterInfo);
                phraseInfo.setText(phrase);
                phraseInfo.setStart(matcher_chapter.start());
                // Matcher.end is the offset just past the match, so the end is exclusive;
                // getEndingPageForPhrase relies on this.
                phraseInfo.setEnd(matcher_chapter.end());
                chapterInfo.addPhraseByOffset(phraseInfo.getStart(), phraseInfo);
                i++;

            }
        }
    }

    public interface PaginationTaskCallback {

        public void onPaginated(final ChapterInfo chapterInfo);

        public void onRegisterHighlight(final Highlight highlight, final PageInfo pageInfo);

        public void onError();

    }

}
