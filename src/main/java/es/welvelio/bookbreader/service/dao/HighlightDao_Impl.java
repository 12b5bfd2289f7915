/*
 * Implements HighlightDao on a Room database by binding Highlight fields to SQL statements and
 * mapping cursor rows back into Highlight objects. The constructor builds three statement
 * adapters, for insert, delete and update, which share one column order and one date converter.
 * Each write method runs its adapter call in its own transaction, while the two queries read
 * through a pooled RoomSQLiteQuery and a Cursor. Style is stored as the string from
 * Highlight.Style.getStyleString and read back through getStyle, and the creation date as a long
 * through Highlight.DateTypeConverter, so each pair of mappings must stay matched.
 */
package es.welvelio.bookbreader.service.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import es.welvelio.bookbreader.model.Highlight;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HighlightDao_Impl implements HighlightDao {

    /**
     * Database used for every transaction and query; all three adapters are bound to it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfHighlight;

    /**
     * One converter instance serves both write adapters and both queries, turning the creation
     * date into the long stored in date_creation and back.
     */
    private final Highlight.DateTypeConverter __dateTypeConverter = new Highlight.DateTypeConverter();

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHighlight;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfHighlight;

    public HighlightDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds parameters 1 to 8 in the exact column order of its INSERT text; adding or
        // reordering a column means changing the SQL and every bind index together.
        this.__insertionAdapterOfHighlight = new EntityInsertionAdapter<Highlight>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement with an exception
                // instead of replacing or skipping the row.
                return "INSERT OR ABORT INTO `Highlight`(`id`,`start`,`end`,`style`,`content`,`note`,`date_creation`,`chapter`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Highlight value) {
                // Boxed fields are bound as SQL NULL when null instead of being unboxed, since
                // unboxing a null Long or Integer would throw NullPointerException.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getStart() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getStart());
                }
                if (value.getEnd() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getEnd());
                }
                final String _tmp;
                // The style goes in as its string form, and a null string is bound as NULL; the
                // queries read it back through getStyle, so the two mappings must agree.
                _tmp = Highlight.Style.getStyleString(value.getStyle());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                if (value.getContent() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getContent());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getNote());
                }
                final long _tmp_1;
                // The date is always bound as a number, with no NULL branch; what a null date
                // turns into is left to convertDateToLong.
                _tmp_1 = __dateTypeConverter.convertDateToLong(value.getDateCreation());
                stmt.bindLong(7, _tmp_1);
                if (value.getChapter() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getChapter());
                }
            }
        };
        // Deletes by id alone and ignores the other fields of the Highlight passed in; an id that
        // matches no row deletes nothing and raises no error.
        this.__deletionAdapterOfHighlight = new EntityDeletionOrUpdateAdapter<Highlight>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Highlight` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Highlight value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        // Binds the same eight values as the insert adapter, then binds the id again as parameter
        // 9 for the WHERE clause.
        this.__updateAdapterOfHighlight = new EntityDeletionOrUpdateAdapter<Highlight>(__db) {
            @Override
            public String createQuery() {
                // Every column is overwritten, including id with its own value, so callers must
                // pass a fully populated Highlight; a null id makes WHERE `id` = NULL match no
                // row, so nothing changes.
                return "UPDATE OR ABORT `Highlight` SET `id` = ?,`start` = ?,`end` = ?,`style` = ?,`content` = ?,`note` = ?,`date_creation` = ?,`chapter` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Highlight value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getStart() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getStart());
                }
                if (value.getEnd() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getEnd());
                }
                final String _tmp;
                _tmp = Highlight.Style.getStyleString(value.getStyle());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                if (value.getContent() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getContent());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getNote());
                }
                final long _tmp_1;
                _tmp_1 = __dateTypeConverter.convertDateToLong(value.getDateCreation());
                stmt.bindLong(7, _tmp_1);
                if (value.getChapter() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getChapter());
                }
                if (value.getId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getId());
                }
            }
        };
    }

    @Override
    public long insert(Highlight highlight) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back; otherwise the new row id from insertAndReturnId is returned.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfHighlight.insertAndReturnId(highlight);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insertAll(List<Highlight> list) {
        __db.beginTransaction();
        try {
            // All rows go in one transaction, so a failure on any element also rolls back the rows
            // inserted before it; ids come back in list order.
            List<Long> _result = __insertionAdapterOfHighlight.insertAndReturnIdsList(list);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Highlight highlight) {
        __db.beginTransaction();
        try {
            // Uses the same transaction pattern as insert; handle runs the DELETE once for the
            // given object.
            __deletionAdapterOfHighlight.handle(highlight);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Highlight highlight) {
        __db.beginTransaction();
        try {
            // Uses the same pattern as delete; if the UPDATE OR ABORT fails, the rollback leaves
            // the stored row unchanged.
            __updateAdapterOfHighlight.handle(highlight);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Highlight> getAll() {
        final String _sql = "SELECT * FROM HIGHLIGHT";
        // Takes a pooled statement with no arguments; it and the cursor are released in finally,
        // so neither may be used after return.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // here instead of yielding wrong data.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("start");
            final int _cursorIndexOfEnd = _cursor.getColumnIndexOrThrow("end");
            final int _cursorIndexOfStyle = _cursor.getColumnIndexOrThrow("style");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("date_creation");
            final int _cursorIndexOfChapter = _cursor.getColumnIndexOrThrow("chapter");
            // The list is sized from the row count; with no ORDER BY, rows come back in whatever
            // order SQLite returns them.
            final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Highlight _item;
                _item = new Highlight();
                final Long _tmpId;
                // Numeric columns are checked with isNull first, so a stored NULL stays null
                // instead of becoming a primitive value.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Integer _tmpStart;
                if (_cursor.isNull(_cursorIndexOfStart)) {
                    _tmpStart = null;
                } else {
                    _tmpStart = _cursor.getInt(_cursorIndexOfStart);
                }
                _item.setStart(_tmpStart);
                final Integer _tmpEnd;
                if (_cursor.isNull(_cursorIndexOfEnd)) {
                    _tmpEnd = null;
                } else {
                    _tmpEnd = _cursor.getInt(_cursorIndexOfEnd);
                }
                _item.setEnd(_tmpEnd);
                final Highlight.Style _tmpStyle;
                final String _tmp;
                // Text columns are read directly, and the style string goes through getStyle,
                // which decides what NULL or an unknown string becomes.
                _tmp = _cursor.getString(_cursorIndexOfStyle);
                _tmpStyle = Highlight.Style.getStyle(_tmp);
                _item.setStyle(_tmpStyle);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
                _item.setNote(_tmpNote);
                final Date _tmpDateCreation;
                final long _tmp_1;
                // The date column has no NULL check and is always passed to convertLongToDate as a
                // long.
                _tmp_1 = _cursor.getLong(_cursorIndexOfDateCreation);
                _tmpDateCreation = __dateTypeConverter.convertLongToDate(_tmp_1);
                _item.setDateCreation(_tmpDateCreation);
                final Integer _tmpChapter;
                if (_cursor.isNull(_cursorIndexOfChapter)) {
                    _tmpChapter = null;
                } else {
                    _tmpChapter = _cursor.getInt(_cursorIndexOfChapter);
                }
                _item.setChapter(_tmpChapter);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Highlight> getHighlightStartBetween(int minStart, int maxStart) {
        // Same inclusive range as declared, so rows whose start is NULL never match, whatever the
        // bounds.
        final String _sql = "SELECT * FROM HIGHLIGHT WHERE start BETWEEN ? AND ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Arguments are bound by position, 1 then 2, to match the two placeholders; the int values
        // widen to long.
        _statement.bindLong(_argIndex, minStart);
        _argIndex = 2;
        _statement.bindLong(_argIndex, maxStart);
        final Cursor _cursor = __db.query(_statement);
        try {
            // The row mapping below repeats getAll field by field, so any change to one mapping
            // must be made in both.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("start");
            final int _cursorIndexOfEnd = _cursor.getColumnIndexOrThrow("end");
            final int _cursorIndexOfStyle = _cursor.getColumnIndexOrThrow("style");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
            final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("date_creation");
            final int _cursorIndexOfChapter = _cursor.getColumnIndexOrThrow("chapter");
            final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Highlight _item;
                _item = new Highlight();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Integer _tmpStart;
                if (_cursor.isNull(_cursorIndexOfStart)) {
                    _tmpStart = null;
                } else {
                    _tmpStart = _cursor.getInt(_cursorIndexOfStart);
                }
                _item.setStart(_tmpStart);
                final Integer _tmpEnd;
                if (_cursor.isNull(_cursorIndexOfEnd)) {
                    _tmpEnd = null;
                } else {
                    _tmpEnd = _cursor.getInt(_cursorIndexOfEnd);
                }
                _item.setEnd(_tmpEnd);
                final Highlight.Style _tmpStyle;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfStyle);
                _tmpStyle = Highlight.Style.getStyle(_tmp);
                _item.setStyle(_tmpStyle);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                final String _tmpNote;
                _tmpNote = _cursor.getString(_cursorIndexOfNote);
                _item.setNote(_tmpNote);
                final Date _tmpDateCreation;
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfDateCreation);
                _tmpDateCreation = __dateTypeConverter.convertLongToDate(_tmp_1);
                _item.setDateCreation(_tmpDateCreation);
                final Integer _tmpChapter;
                if (_cursor.isNull(_cursorIndexOfChapter)) {
                    _tmpChapter = null;
                } else {
                    _tmpChapter = _cursor.getInt(_cursorIndexOfChapter);
                }
                _item.setChapter(_tmpChapter);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
