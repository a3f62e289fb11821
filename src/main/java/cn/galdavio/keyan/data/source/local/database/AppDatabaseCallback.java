/*
 * Room lifecycle callback that getDatabase registers; onCreate and onOpen only reject a null
 * database and hand it to the base class, adding no behavior of their own.
 */
package cn.galdavio.keyan.data.source.local.database;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class AppDatabaseCallback extends RoomDatabase.Callback {
    AppDatabaseCallback() {
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        super.onCreate(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        super.onOpen(db);
    }
}
