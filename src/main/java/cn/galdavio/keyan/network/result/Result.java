/*
 * Wraps the outcome of a network call as a status plus optional data, code, message, throwable and
 * cache flag. Callers build it through the Companion factories, which cover HTTP exceptions, other
 * throwables, Apollo responses with errors, plain data on error, and success from an Apollo
 * response or plain data. isSuccess looks only at the status, so the code is informational. Every
 * error factory passes false for isFromCache.
 */
package cn.galdavio.keyan.network.result;

import cn.galdavio.keyan.api.error.NetworkErrorResolver;

import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.api.Response;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.HttpException;

public final class Result<T> {
    /**
     * The private Companion constructor leaves this field as the only Companion instance; its
     * factories are static and need no receiver.
     */
    public static final Companion Companion = new Companion();
    private final int code;
    private final T data;
    private final boolean isFromCache;
    private final String message;
    private final Status status;
    private final Throwable throwable;

    public static final class Companion {
        private Companion() {
        }

        public static <T> Result<T> httpError(HttpException exception) {
            // The exception's code() becomes the code and message() the message.
            return new Result<>(Status.HTTP_ERROR, null, exception.code(), exception.message(), exception, false);
        }

        public static <T> Result<T> javaError(Throwable throwable) {
            // Uses Integer.MAX_VALUE as the code and whatever NetworkErrorResolver produces for
            // the throwable as the message; data stays null.
            return new Result<>(Status.JAVA_ERROR, null, Integer.MAX_VALUE, NetworkErrorResolver.instance.getErrorMessage(throwable), throwable, false);
        }

        public static <T> Result<T> serviceError(Response<T> response) {
            String message;
            Status status = Status.SERVICE_ERROR;
            // Data is kept on a service error, so any payload that came alongside the GraphQL
            // errors stays available to callers.
            T responseData = response.getData();
            List<Error> errors = response.getErrors();
            Error firstError;
            // message stays null when errors is null or when getOrNull yields null for index 0.
            if (errors == null || (firstError = kotlin.collections.CollectionsKt.getOrNull(errors, 0)) == null) {
                message = null;
            } else {
                message = firstError.getMessage();
            }
            // Code 0 equals the SUCCESS code, so callers must test status, not code.
            return new Result<>(status, responseData, 0, message, null, false);
        }

        public static <T> Result<T> serviceErrorWithData(T data) {
            // Code -1 and an empty message set this apart from serviceError, which uses code 0 and
            // the first GraphQL error message.
            return new Result<>(Status.SERVICE_ERROR, data, -1, "", null, false);
        }

        public static <T> Result<T> successResponse(Response<T> response) {
            Status status = Status.SUCCESS;
            // code is SUCCESS.ordinal(), which is 0 only while SUCCESS stays first. isFromCache
            // comes from the response.
            return new Result<>(status, response.getData(), status.ordinal(), null, null, response.isFromCache());
        }

        public static <T> Result<T> successWithData(T data) {
            Status status = Status.SUCCESS;
            // Same as successResponse but with the data given directly and isFromCache always
            // false.
            return new Result<>(status, data, status.ordinal(), null, null, false);
        }
    }

    /**
     * Declaration order feeds the code through ordinal() in the success factories; LOADING has no
     * factory here and can only come from the public constructor.
     */
    public enum Status {
        SUCCESS,
        LOADING,
        SERVICE_ERROR,
        JAVA_ERROR,
        HTTP_ERROR
    }

    public Result(Status status, T data, int code, String message, Throwable throwable, boolean isFromCache) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = message;
        this.throwable = throwable;
        this.isFromCache = isFromCache;
    }

    public final T getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean isFromCache() {
        return this.isFromCache;
    }

    /**
     * Checks status alone; code, data and message are not consulted.
     */
    public final boolean isSuccess() {
        return this.status == Status.SUCCESS;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Result) {
                Result result = (Result) obj;
                // All six fields must match; throwables compare with Throwable.equals, which is
                // identity unless a subclass overrides it, so two results wrapping different
                // exception objects are unequal.
                if ((!Intrinsics.areEqual(this.status, result.status)) || (!Intrinsics.areEqual(this.data, result.data)) || this.code != result.code || (!Intrinsics.areEqual(this.message, result.message)) || (!Intrinsics.areEqual(this.throwable, result.throwable)) || this.isFromCache != result.isFromCache) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Status status = this.status;
        int throwableHash = 0;
        int hashCode = (status != null ? status.hashCode() : 0) * 31;
        T data = this.data;
        int dataHash = (((hashCode + (data != null ? data.hashCode() : 0)) * 31) + this.code) * 31;
        String message = this.message;
        int messageHash = (dataHash + (message != null ? message.hashCode() : 0)) * 31;
        Throwable throwable = this.throwable;
        if (throwable != null) {
            throwableHash = throwable.hashCode();
        }
        int result = (messageHash + throwableHash) * 31;
        boolean isFromCache = this.isFromCache;
        return result + (isFromCache ? 1 : 0);
    }

    public String toString() {
        return "Result(status=" + this.status + ", data=" + this.data + ", code=" + this.code + ", message=" + this.message + ", throwable=" + this.throwable + ", isFromCache=" + this.isFromCache + ")";
    }
}
