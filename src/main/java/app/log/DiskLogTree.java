package app.log;

import android.content.Context;

public final class DiskLogTree extends i.j.a.c {
    public DiskLogTree(Context context, String tag) {
        super(createBuilder(context, tag).a());
    }

    private static i.j.a.b.b_2 createBuilder(Context context, String tag) {
        i.j.a.b.b_2 builder = i.j.a.b.c();
        builder.c(tag);
        builder.b(new HandlerLogWriter(context));
        return builder;
    }

    /**
     * Returns true for every priority and tag, the opposite of LogcatTree.
     */
    @Override
    public boolean b(int priority, String tag) {
        return true;
    }
}
