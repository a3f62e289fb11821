package app.log;

import i.j.a.k_2;

public final class LogcatTree extends i.j.a.a {
    public LogcatTree(String tag) {
        super(createBuilder(tag).a());
    }

    private static k_2.b createBuilder(String tag) {
        k_2.b builder = k_2.k();
        builder.b(3);
        builder.c(1);
        builder.d(tag);
        return builder;
    }

    @Override
    public boolean b(int priority, String tag) {
        // Returns false for every priority and tag.
        return false;
    }
}
