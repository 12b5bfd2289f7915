/*
 * Stores, lists and deletes highlights through DatabaseService's HighlightDao, keeps
 * PaginationService's per-page registrations in step, and announces each change on the default
 * EventBus. The save and async delete paths run on AsyncTask's serial executor, while reads and
 * deleteHighlightSync run on the calling thread. Saving tries an insert first. A constraint
 * failure, such as an id that is already stored, turns the save into an update plus
 * re-registration, announced with an UpdatedHighlightEvent. A fresh insert ends with a
 * NewHighlightEvent instead. Deletion removes the row, unregisters it from its pages and then
 * posts a DeletedHighlightEvent.
 */
package es.welvelio.bookbreader.service;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;

import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.model.PageInfo;
import es.welvelio.bookbreader.model.event.DeletedHighlightEvent;
import es.welvelio.bookbreader.model.event.NewHighlightEvent;
import es.welvelio.bookbreader.model.event.UpdatedHighlightEvent;
import es.welvelio.bookbreader.service.pagination.PaginationService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HighlightService extends AbstractService {
    private static HighlightService service = null;

    /**
     * Keeps only the application context, because the instance lives in a static field for the
     * life of the process.
     */
    public static HighlightService getInstance(Context context) {
        if (service == null) {
            service = new HighlightService(context.getApplicationContext());
        }
        return service;
    }

    private HighlightService(Context context) {
        super(context);

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void initService() {

    }

    /**
     * Runs the query on the calling thread. DatabaseService's database rejects main-thread
     * queries, so call this from a background thread.
     */
    public List<Highlight> getHighlights() {
        return DatabaseService.getInstance(context).getHighlightDao().getAll();
    }

    public void saveHighlightAsync(final Highlight highlight, final PageInfo pageInfo) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                List<PageInfo> pageInfoList = new ArrayList<>();
                // A null pageInfo means the caller didn't name a page, so the pages are asked from
                // PaginationService by highlight. Otherwise only the given page is used.
                if (pageInfo == null) {
                    pageInfoList.addAll(PaginationService.getInstance(context).getPagesByHighLight(highlight));
                } else {
                    pageInfoList.add(pageInfo);
                }
                try {
                    // insert returns the new row id. It is set on the highlight before page
                    // registration and before the event, so both see the stored id.
                    Long id = DatabaseService.getInstance(context).getHighlightDao().insert(highlight);
                    highlight.setId(id);
                    for (PageInfo pageInfo : pageInfoList) {
                        PaginationService.getInstance(context).registerHighLight(highlight, pageInfo);
                    }
                    // Posted from the background thread. Subscribers that touch the UI have to ask
                    // EventBus for main-thread delivery.
                    EventBus.getDefault().post(new NewHighlightEvent(highlight));
                } catch (SQLiteConstraintException e) {
                    // Highlight already stored: update it and re-register it on its pages
                    DatabaseService.getInstance(context).getHighlightDao().update(highlight);
                    EventBus.getDefault().post(new UpdatedHighlightEvent(highlight));
                    // Unregistering first clears page entries left by an earlier save, so only the
                    // pages in pageInfoList hold this highlight afterwards.
                    PaginationService.getInstance(context).unregisterHighLight(highlight);
                    for (PageInfo pageInfo : pageInfoList) {
                        PaginationService.getInstance(context).registerHighLight(highlight, pageInfo);
                    }
                }
            }
        });
    }

    public void deleteHighlightAsync(final Highlight highlight) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                deleteHighlightSync(highlight);
            }
        });
    }

    /**
     * Runs on the calling thread. deleteHighlightAsync wraps it for main-thread callers, since the
     * DAO delete can't run there.
     */
    public void deleteHighlightSync(final Highlight highlight) {
        DatabaseService.getInstance(context).getHighlightDao().delete(highlight);
        PaginationService.getInstance(context).unregisterHighLight(highlight);
        EventBus.getDefault().post(new DeletedHighlightEvent(highlight));
    }

    public List<Highlight> getPageHighlights(PageInfo pageInfo) {
        // Queries on the calling thread, using the page's start and end positions as the range.
        return DatabaseService.getInstance(context).getHighlightDao().getHighlightStartBetween(pageInfo.getStartPosition(), pageInfo.getEndPosition());
    }
}
