/*
 * Concrete Room database behind AppDatabase, holding a single Cache table of unique text keys and
 * text json values. createOpenHelper wires a RoomOpenHelper delegate that creates, drops,
 * validates and opens the schema at version 1. The invalidation tracker watches the Cache table so
 * observers learn of changes. cacheDao hands out one lazily built CacheLocalDataSource per
 * database instance.
 */
package cn.galdavio.keyan.data.source.local.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import cn.galdavio.keyan.data.source.local.database.cache.CacheDataSource;
import cn.galdavio.keyan.data.source.local.database.cache.CacheLocalDataSource;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked read in cacheDao sees a fully constructed object.
     */
    private volatile CacheDataSource cacheDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only "Cache" is tracked; there are no shadow or view tables, hence the two empty maps.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "Cache");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // key is the primary key, so inserting a second row with the same key conflicts at
                // the SQL level.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Cache` (`key` TEXT NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`key`))");
                // The master table row holds the same identity hash string passed to
                // RoomOpenHelper below, which is compared on later opens to detect a schema
                // change.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b1925ad44f66c9708cffcc3ad19d05d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs on destructive migration; registered callbacks are told only after the
                // table has been dropped.
                _db.execSQL("DROP TABLE IF EXISTS `Cache`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int i = 0;

                    for (int size = AppDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }

            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int i = 0;

                    for (int size = AppDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle and invalidation tracker are set before user callbacks run, so a
                // callback that queries or observes already finds them ready.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int i = 0;

                    for (int size = AppDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
                    }
                }

            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsCache = new HashMap<>(2);
                _columnsCache.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCache.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                HashSet<TableInfo.ForeignKey> _foreignKeysCache = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCache = new HashSet<>(0);
                TableInfo _infoCache = new TableInfo("Cache", _columnsCache, _foreignKeysCache, _indicesCache);
                // Reads the table as it exists on disk; any difference in columns, types,
                // nullability, primary key position, foreign keys or indices fails validation with
                // an expected-versus-found message.
                TableInfo _existingCache = TableInfo.read(_db, "Cache");
                return !_infoCache.equals(_existingCache) ? new RoomOpenHelper.ValidationResult(false, "Cache(cn.galdavio.keyan.data.bean.Cache).\n Expected:\n" + _infoCache + "\n" + " Found:\n" + _existingCache) : new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1b1925ad44f66c9708cffcc3ad19d05d", "4e0b1b4be0738ed59fc16a0abe9222ea");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        builder.name(config.name);
        builder.callback(_openCallback);
        return config.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public void clearAllTables() {
        // Room 2.6 declares this abstract; it empties the one table in a transaction.
        super.assertNotMainThread();
        // assertNotMainThread above throws on the main thread, so the writable handle is only
        // taken off it.
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Cache`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally, so if the DELETE throws, setTransactionSuccessful is
            // skipped and nothing is committed.
            super.endTransaction();
        }
    }

    @Override
    public CacheDataSource cacheDao() {
        // The fast path returns without locking once set; the lock on this database makes
        // concurrent first calls create only one CacheLocalDataSource.
        if (this.cacheDao != null) {
            return this.cacheDao;
        } else {
            synchronized (this) {
                if (this.cacheDao == null) {
                    this.cacheDao = new CacheLocalDataSource(this);
                }

                return this.cacheDao;
            }
        }
    }
}
