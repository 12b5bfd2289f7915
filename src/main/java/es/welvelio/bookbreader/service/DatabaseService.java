/*
 * Owns the single Room database that holds highlight rows and hands its HighlightDao to other
 * services in this package. The database is built once, on the first getInstance call, under the
 * name from Constants. Every DAO request afterwards goes through that same AppDatabase.
 */
package es.welvelio.bookbreader.service;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import es.welvelio.bookbreader.model.Constants;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.service.dao.HighlightDao;

public class DatabaseService {

    /**
     * Room schema with a single entity, Highlight, at version 1. If the entity's columns change,
     * this version has to rise along with a migration, or opening the database fails validation.
     */
    @Database(entities = {Highlight.class}, version = 1)
    public static abstract class AppDatabase extends RoomDatabase {
        public abstract HighlightDao highlightDao();
    }

    private static DatabaseService service = null;

    /**
     * Keeps the application context so the singleton never holds on to an activity. Synchronized,
     * so background tasks that ask for it at once share one database.
     */
    public static synchronized DatabaseService getInstance(Context context) {
        if (service == null) {
            service = new DatabaseService(context.getApplicationContext());
        }
        return service;
    }

    private AppDatabase appDatabase;

    private DatabaseService(Context context) {
        // The builder does not allow main-thread queries, so Room throws if a DAO call runs on the
        // main thread. That is why HighlightService does its writes inside AsyncTask.
        appDatabase =
                Room.databaseBuilder(context,
                        AppDatabase.class, Constants.DATABASENAME).build();
    }

    protected final AppDatabase getAppDatabase() {
        return appDatabase;
    }

    protected final HighlightDao getHighlightDao() {
        return getAppDatabase().highlightDao();
    }
}
