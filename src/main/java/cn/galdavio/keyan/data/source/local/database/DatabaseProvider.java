/*
 * Lets callers run a function against the shared AppDatabase and get its result back; each call
 * looks the database up through the application instance, and getDatabase builds it only once.
 */
package cn.galdavio.keyan.data.source.local.database;

import cn.galdavio.keyan.AppApplication;

import kotlin.jvm.functions.Function1;

public final class DatabaseProvider {
    public static final DatabaseProvider INSTANCE = new DatabaseProvider();

    private DatabaseProvider() {
    }

    private final AppDatabase getDatabase() {
        return AppDatabase.Companion.getDatabase(AppApplication.Companion.getInstance());
    }

    public final <T> T withDatabase(Function1<? super AppDatabase, ? extends T> block) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(block, "block");
        return block.invoke(this.getDatabase());
    }
}
