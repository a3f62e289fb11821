/*
 * Reads cached JSON strings from the Cache table of a Room database by key. The query runs
 * synchronously on the calling thread and returns null when no row matches.
 */
package cn.galdavio.keyan.data.source.local.database.cache;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.galdavio.keyan.data.bean.Cache;

public final class CacheLocalDataSource implements CacheDataSource {
    private final RoomDatabase __db;

    public CacheLocalDataSource(RoomDatabase __db) {
        this.__db = __db;
        new EntityInsertionAdapter<Cache>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Cache` (`key`,`json`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Cache value) {
                if (value.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getKey());
                }
                if (value.getJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getJson());
                }
            }
        };
    }

    @Override
    public String getJsonByKey(String key) {
        final String _sql = "SELECT json from Cache WHERE `key` = ?";
        // acquire hands out a pooled query object sized for one bound argument. It must be given
        // back with release, which the finally block does even when reading throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key is bound as SQL NULL. In SQLite, `key` = NULL never matches, so that lookup
        // finds no row and returns null.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        // The false and null arguments ask for no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // Only the first matching row is read, and a missing row yields null rather than an
            // exception.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
