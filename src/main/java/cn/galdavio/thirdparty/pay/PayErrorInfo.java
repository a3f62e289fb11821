/*
 * Immutable value that pairs a payment error code with its description; equality and hashing use
 * both fields.
 */
package cn.galdavio.thirdparty.pay;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PayErrorInfo {

    private final int errorCode;
    @NotNull
    private final String errorDesc;

    public final int getErrorCode() {
        return this.errorCode;
    }

    @NotNull
    public final String getErrorDesc() {
        return this.errorDesc;
    }


    @Override
    public String toString() {
        return "PayErrorInfo(errorCode=" + this.errorCode + ", errorDesc=" + this.errorDesc + ")";
    }

    @Override
    public int hashCode() {
        // Example: code 5 and desc "x" give 5 * 31 + 120 = 275; a null desc contributes 0.
        int result = this.errorCode;
        String desc = this.errorDesc;
        result = result * 31 + (desc != null ? desc.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal; otherwise only another PayErrorInfo with the same code and
        // an equal description matches.
        if (this != o) {
            if (o instanceof PayErrorInfo) {
                PayErrorInfo other = (PayErrorInfo) o;
                return this.errorCode == other.errorCode
                        && Intrinsics.areEqual(this.errorDesc, other.errorDesc);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public PayErrorInfo(int errorCode, @NotNull String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }
}
