/*
 * Loads one EPUB bundled as the raw resource libro with epublib and exposes its title, cover,
 * language and chapters to the app. The book is parsed on first use by getBook and kept on the
 * single shared instance, so every later call reads the same in-memory Book. Chapters come from
 * the top level of the table of contents, and each chapter's HTML is turned into styled text up
 * front. Failures surface as EpubReaderServiceException, except in getTitle, which returns
 * fallback text instead.
 */
package es.welvelio.bookbreader.service.epubreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.ChapterInfo;
import es.welvelio.bookbreader.service.AbstractService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.TOCReference;
import nl.siegmann.epublib.epub.EpubReader;

public class EpubReaderService extends AbstractService {
    /**
     * Process-wide instance, created by the first getInstance call and reused after that.
     */
    private static EpubReaderService service;
    /**
     * Stays null until the first successful read; if readEpub throws, it stays null and the next
     * call tries again.
     */
    private Book book = null;
    private final int rawBook;

    public static EpubReaderService getInstance(final Context context) {
        if (service == null) {
            service = new EpubReaderService(context);
        }
        return service;
    }

    private EpubReaderService(final Context context) {
        // Only the application context is kept, so this long-lived singleton holds no reference to
        // the caller's Activity.
        super(context.getApplicationContext());
        this.rawBook = R.raw.libro;
    }

    @Override
    protected void initService() {
    }

    /**
     * Parses lazily and caches the result; the finally block closes the resource stream whether or
     * not parsing succeeds.
     */
    private Book getBook() throws IOException {
        if (book == null) {
            final EpubReader epubReader = new EpubReader();
            final InputStream epubInputStream = context.getResources().openRawResource(R.raw.libro);
            try {
                this.book = epubReader.readEpub(epubInputStream);
            } finally {
                epubInputStream.close();
            }
        }
        return book;
    }

    public String getTitle() {
        // Returned when reading the book fails, since any Throwable from getBook or getTitle is
        // swallowed here.
        String titulo = "Error en lectura";
        try {
            titulo = getBook().getTitle();
        } catch (final Throwable th) {
            //TODO: Escribir el log
        }
        return titulo;
    }

    public Bitmap getCover() throws EpubReaderServiceException {
        try {
            // A book without a cover makes getCoverImage return null, and the resulting exception
            // is wrapped below; BitmapFactory returns null for data it cannot decode.
            final InputStream coverInputStream = getBook().getCoverImage().getInputStream();
            final Bitmap bitmap = BitmapFactory.decodeStream(coverInputStream);
            coverInputStream.close();
            return bitmap;

        } catch (final Throwable th) {
            throw new EpubReaderServiceException(th);
        }
    }

    /**
     * Only top-level TOC references are walked; nested children are not visited. Numbers are
     * 0-based positions in that list, and every chapter's content is read and converted before
     * this method returns.
     */
    public List<ChapterInfo> getChapters() throws EpubReaderServiceException {
        try {
            final ArrayList<ChapterInfo> chapterInfoList = new ArrayList<ChapterInfo>();
            final Book book = getBook();
            int chapterCount = 0;
            for (final TOCReference tocRef : book.getTableOfContents().getTocReferences()) {
                final ChapterInfo chapterInfo = new ChapterInfo();
                chapterInfo.setNumber(chapterCount);
                chapterInfo.setTitle(tocRef.getTitle());
                chapterInfo.setContent(getChapterContent(tocRef));

                chapterInfoList.add(chapterInfo);

                chapterCount++;
            }
            return chapterInfoList;

        } catch (final Throwable th) {
            throw new EpubReaderServiceException(th);
        }
    }

    private CharSequence getChapterContent(final TOCReference tocRef) throws IOException {
        // readLine drops line terminators, so the chapter's lines are concatenated with no
        // separator before the HTML is parsed.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(tocRef.getResource().getInputStream()));
        String text;
        final StringBuilder bld = new StringBuilder();
        try {
            while ((text = reader.readLine()) != null)
                bld.append(text);
        } finally {
            reader.close();
        }

        return getFromHTML(bld.toString());
    }

    private CharSequence getFromHTML(final String htmlCapterContent) {
        final Spanned sp;
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N); older
        // devices fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sp = Html.fromHtml(htmlCapterContent, Html.FROM_HTML_MODE_COMPACT);
        } else {
            sp = Html.fromHtml(htmlCapterContent);
        }
        return TextUtils.concat(sp);
    }

    public String getLanguage() throws EpubReaderServiceException {
        try {
            // Reads the language field from the EPUB metadata; any failure, including a parse
            // error in getBook, is wrapped.
            return getBook().getMetadata().getLanguage();
        } catch (final Throwable th) {
            // TODO: Escribir el log.
            throw new EpubReaderServiceException(th);
        }
    }
}
