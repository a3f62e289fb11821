/*
 * Maps a failed request's Throwable to a localized message from the app's string resources.
 * getErrorMessage tests the four predicates in a fixed order (timeout, then network, then parse or
 * server), and the first match picks the string. Anything unmatched gets the unknown-error string.
 * Each predicate tests only the throwable's own type, not its cause chain, so a wrapped exception
 * falls through to unknown.
 */
package cn.galdavio.keyan.api.error;

import android.content.Context;

import cn.galdavio.keyan.AppApplication;
import cn.galdavio.keyan.R;

import com.google.gson.JsonSyntaxException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.HttpException;

import org.apache.http.conn.ConnectTimeoutException;

public final class NetworkErrorResolver {
    /**
     * Sole instance, since the constructor is private.
     */
    public static final NetworkErrorResolver instance = new NetworkErrorResolver();

    private NetworkErrorResolver() {
    }

    /**
     * The throwable must be non-null, because the Intrinsics check throws before any lookup.
     * Example: a java.net.ConnectException is a SocketException, so it yields the no-network
     * string.
     */
    public final String getErrorMessage(Throwable throwable) {
        String message;
        Intrinsics.checkNotNullParameter(throwable, "e");
        // Strings come from the application context, so AppApplication must already be created
        // when this runs.
        Context applicationContext = AppApplication.Companion.getInstance().getApplicationContext();
        if (isTimeoutError(throwable)) {
            message = applicationContext.getString(R.string.net_status_error_default);
            Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri…net_status_error_default)");
        } else {
            if (isNetworkError(throwable)) {
                // no-network message
                message = applicationContext.getString(R.string.net_status_error_no_network);
            } else if (isParseError(throwable) || isServerError(throwable)) {
                // server-side error message
                message = applicationContext.getString(R.string.net_status_error_server);
            } else {
                // unknown error message
                message = applicationContext.getString(R.string.net_status_error_unknown);
            }
            Intrinsics.checkNotNullExpressionValue(message, "if (isNoNetworkException…_error_unknown)\n        }");
        }
        return message;
    }

    /**
     * Only an instance of com.google.gson.JsonSyntaxException counts as a parse error.
     */
    public final boolean isParseError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        return throwable instanceof JsonSyntaxException;
    }

    public final boolean isNetworkError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        if ((throwable instanceof UnknownHostException) || (throwable instanceof SocketException)) {
            return true;
        }
        return false;
    }

    public final boolean isServerError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // Only status 500 counts. Any other code from HttpException, such as 404 or 503, gets the
        // unknown-error message.
        return (throwable instanceof HttpException) && ((HttpException) throwable).code() == 500;
    }

    /**
     * SocketTimeoutException is not a SocketException, so isNetworkError never matches it and
     * timeouts are reported here instead.
     */
    public final boolean isTimeoutError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        return (throwable instanceof SocketTimeoutException) || (throwable instanceof ConnectTimeoutException);
    }
}
