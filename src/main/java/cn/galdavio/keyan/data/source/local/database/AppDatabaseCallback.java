package cn.galdavio.keyan.data.source.local.database;

import androidx.room.RoomDatabase;

import e.o.a.b;

import k.x.d.l_2;

/**
 * Hooks Room calls when the database is created or opened. Both only defer to the base class.
 */
public final class AppDatabaseCallback extends RoomDatabase.Callback {
    AppDatabaseCallback() {
    }

    @Override
    public void onCreate(b db) {
        l_2.e(db, "db");
        super.onCreate(db);
    }

    @Override
    public void onOpen(b db) {
        l_2.e(db, "db");
        super.onOpen(db);
    }
}
