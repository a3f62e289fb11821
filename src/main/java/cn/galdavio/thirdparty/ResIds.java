package cn.galdavio.thirdparty;

public final class ResIds {
    public static final int resourceId = 2131230871;
}
