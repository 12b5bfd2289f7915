/*
 * Implements AppDatabase. It supplies the SQLite open helper that creates, checks and opens the
 * Highlight table, an invalidation tracker watching that table, a full table wipe, and a lazily
 * made HighlightDao. createOpenHelper wraps a RoomOpenHelper delegate in a helper built by the
 * configuration's factory. The delegate's methods run when the file is first created, whenever it
 * is opened, and after a migration, when the table layout is checked. The identity string that
 * createAllTables stores in room_master_table is the same as the first of the two strings passed
 * to RoomOpenHelper, which compares them when the file is opened.
 */
package es.welvelio.bookbreader.service;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import es.welvelio.bookbreader.service.dao.HighlightDao;
import es.welvelio.bookbreader.service.dao.HighlightDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class DatabaseService_AppDatabase_Impl extends DatabaseService.AppDatabase {

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 matches the @Database version. RoomOpenHelper calls createAllTables
        // for a new file and validateMigration after migrations have run.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id may be left null on insert so that SQLite assigns it. note and chapter are
                // nullable, and every other column is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Highlight` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `style` TEXT NOT NULL, `content` TEXT NOT NULL, `note` TEXT, `date_creation` INTEGER NOT NULL, `chapter` INTEGER)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 holds the schema identity string. INSERT OR REPLACE keeps
                // exactly one such row even if this runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a6dad5d14ce63c493e58ccafd41d8198\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only Highlight and leaves room_master_table in place.
                _db.execSQL("DROP TABLE IF EXISTS `Highlight`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds callbacks added on the database builder and is null when none
                // were added, hence the check.
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored and change tracking is set up on it before any builder
                // callback's onOpen sees the database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected layout, with one Column per CREATE TABLE column. The boolean is the NOT
                // NULL flag, and the last number is the primary-key position, which is 1 only for
                // id.
                final HashMap<String, TableInfo.Column> _columnsHighlight = new HashMap<String, TableInfo.Column>(8);
                _columnsHighlight.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsHighlight.put("start", new TableInfo.Column("start", "INTEGER", true, 0));
                _columnsHighlight.put("end", new TableInfo.Column("end", "INTEGER", true, 0));
                _columnsHighlight.put("style", new TableInfo.Column("style", "TEXT", true, 0));
                _columnsHighlight.put("content", new TableInfo.Column("content", "TEXT", true, 0));
                _columnsHighlight.put("note", new TableInfo.Column("note", "TEXT", false, 0));
                _columnsHighlight.put("date_creation", new TableInfo.Column("date_creation", "INTEGER", true, 0));
                _columnsHighlight.put("chapter", new TableInfo.Column("chapter", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHighlight = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHighlight = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHighlight = new TableInfo("Highlight", _columnsHighlight, _foreignKeysHighlight, _indicesHighlight);
                // Reads the live table's columns, foreign keys and indices. Any difference from
                // the expected layout, for example a missing note column, stops the open with both
                // layouts in the message.
                final TableInfo _existingHighlight = TableInfo.read(_db, "Highlight");
                if (!_infoHighlight.equals(_existingHighlight)) {
                    throw new IllegalStateException("Migration didn't properly handle Highlight(es.welvelio.bookbreader.model.Highlight).\n"
                            + " Expected:\n" + _infoHighlight + "\n"
                            + " Found:\n" + _existingHighlight);
                }
            }
        }, "a6dad5d14ce63c493e58ccafd41d8198", "c6126ef1c30c46b9aadf221425d9bc1a");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only Highlight is watched, so observers of queries on it are told about writes to that
        // table.
        return new InvalidationTracker(this, "Highlight");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete, checkpoint and VACUUM below
        // all block on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Highlight`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends, whether or not the delete succeeded. The full
            // checkpoint writes the write-ahead log back into the main file. VACUUM, which SQLite
            // refuses inside a transaction, then reclaims the freed space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * volatile, so the unsynchronized fast path in highlightDao sees a fully built DAO even when
     * another thread published it.
     */
    private volatile HighlightDao _highlightDao;

    @Override
    public HighlightDao highlightDao() {
        if (_highlightDao != null) {
            return _highlightDao;
        } else {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a DAO.
            synchronized (this) {
                if (_highlightDao == null) {
                    _highlightDao = new HighlightDao_Impl(this);
                }
                return _highlightDao;
            }
        }
    }
}
