package cn.galdavio.keyan.api.error;

import android.content.Context;

import cn.galdavio.keyan.AppApplication;

import com.google.gson.r;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import k.x.d.l_2;

import o.j_2;

import org.apache.http.conn.ConnectTimeoutException;

public final class NetworkErrorResolver {
    public static final NetworkErrorResolver instance = new NetworkErrorResolver();

    private NetworkErrorResolver() {
    }

    /**
     * Maps a failure to one of four user-facing strings.
     */
    public final String getErrorMessage(Throwable throwable) {
        String str;
        l_2.e(throwable, "e");
        Context applicationContext = AppApplication.companion.getInstance().getApplicationContext();
        // Timeouts are tested first and win over every other category.
        if (isTimeoutError(throwable)) {
            str = applicationContext.getString(2131755182);
            // The message argument only labels the null check.
            l_2.d(str, "context.getString(R.stri…net_status_error_default)");
        } else {
            if (isNetworkError(throwable)) {
                // no-network message
                str = applicationContext.getString(2131755183);
            } else if (isParseError(throwable) || isServerError(throwable)) {
                // server-side error message
                str = applicationContext.getString(2131755184);
            } else {
                // unknown error message
                str = applicationContext.getString(2131755185);
            }
            l_2.d(str, "if (isNoNetworkException…_error_unknown)\n        }");
        }
        return str;
    }

    /**
     * Only an instance of com.google.gson.r counts as a parse error.
     */
    public final boolean isParseError(Throwable throwable) {
        l_2.e(throwable, "throwable");
        return throwable instanceof r;
    }

    public final boolean isNetworkError(Throwable throwable) {
        l_2.e(throwable, "throwable");
        // A SocketException subclass also matches here, unless it was already caught as a timeout.
        if ((throwable instanceof UnknownHostException) || (throwable instanceof SocketException)) {
            return true;
        }
        return false;
    }

    public final boolean isServerError(Throwable throwable) {
        l_2.e(throwable, "throwable");
        // Only status 500 counts. Any other code from j_2, such as 404 or 503, gets the
        // unknown-error message.
        return (throwable instanceof j_2) && ((j_2) throwable).a() == 500;
    }

    public final boolean isTimeoutError(Throwable throwable) {
        l_2.e(throwable, "throwable");
        return (throwable instanceof SocketTimeoutException) || (throwable instanceof ConnectTimeoutException);
    }
}
