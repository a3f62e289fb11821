/*
 * Gives the app one shared Room database named "Keyan", whose only DAO accessor is cacheDao.
 * getDatabase builds it on first use with AppDatabaseCallback registered and stores it in a
 * volatile static field, so later calls from any thread return that same instance.
 */
package cn.galdavio.keyan.data.source.local.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import cn.galdavio.keyan.data.source.local.database.cache.CacheDataSource;

import kotlin.jvm.internal.Intrinsics;

public abstract class AppDatabase extends RoomDatabase {
    public static final AppDatabase.Companion Companion = new AppDatabase.Companion();
    /**
     * Volatile so a thread reading it outside the lock sees a fully built database rather than a
     * partly constructed one.
     */
    private static volatile AppDatabase instance;

    public abstract CacheDataSource cacheDao();

    public static final class Companion {
        private Companion() {
        }

        private final AppDatabase buildDatabase(Context context) {
            RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(context, AppDatabase.class, "Keyan");
            databaseBuilder.addCallback(new AppDatabaseCallback());
            AppDatabase database = databaseBuilder.build();
            Intrinsics.checkNotNullExpressionValue(database, "Room.databaseBuilder(\n  \u2026\n                .build()");
            return database;
        }

        public final AppDatabase getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Checks once without locking for the common case, then again under the Companion's
            // lock, so two threads racing on first use build only one database.
            AppDatabase tempInstance = AppDatabase.getInstance();
            if (tempInstance == null) {
                synchronized (this) {
                    tempInstance = AppDatabase.getInstance();
                    if (tempInstance == null) {
                        tempInstance = AppDatabase.Companion.buildDatabase(context);
                        AppDatabase.setInstance(tempInstance);
                    }
                }
            }

            return tempInstance;
        }
    }

    public static final AppDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(AppDatabase instance) {
        AppDatabase.instance = instance;
    }
}
