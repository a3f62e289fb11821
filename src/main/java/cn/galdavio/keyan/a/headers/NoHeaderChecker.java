package cn.galdavio.keyan.a.headers;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;

public final class NoHeaderChecker {
    public static final NoHeaderChecker INSTANCE = new NoHeaderChecker();

    private NoHeaderChecker() {
    }

    // True when the request carries the marker header "NoHeaders: true"
    public final boolean hasNoHeaders(Request request) {
        // Only the exact value "true" counts; a missing header or any other spelling gives false.
        Intrinsics.checkNotNullParameter(request, "request");
        return Intrinsics.areEqual(request.header("NoHeaders"), "true");
    }
}
