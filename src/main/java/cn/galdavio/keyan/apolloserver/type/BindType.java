/*
 * Maps GraphQL bind-type strings to enum constants and back. Each constant keeps its raw string,
 * and safeValueOf turns a raw string into a constant, falling back to UNKNOWN__ so an unrecognised
 * value from the server yields a constant rather than an exception.
 */
package cn.galdavio.keyan.apolloserver.type;

import com.apollographql.apollo.api.EnumValue;

import kotlin.jvm.internal.Intrinsics;

/**
 * bind type
 *
 * @param rawValue String
 */

public enum BindType implements EnumValue {
    /**
     * 微信
     */
    WECHAT("wechat"),
    /**
     * 手机号
     */
    PHONE("phone"),
    /**
     * apple
     */
    APPLE("apple"),
    /**
     * 飞书
     */
    FEISHU("feishu"),
    /**
     * Artificial value that allows GraphQL enums to evolve in a backwards-compatible way.
     */
    UNKNOWN__("UNKNOWN__");

    public static final Companion Companion = new Companion();

    private final String rawValue;

    BindType(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String getRawValue() {
        return this.rawValue;
    }

    public static BindType safeValueOf(String rawValue) {
        return Companion.safeValueOf(rawValue);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Scans the constants in declaration order and returns the first whose raw value equals
         * the input; areEqual is null-safe, so a null input matches nothing. For example "feishu"
         * gives FEISHU, while "email" or null gives UNKNOWN__.
         */
        public final BindType safeValueOf(String rawValue){
            BindType[]  values = BindType.values();
            int length = values.length;
            int i = 0;
            while (true){
                BindType bindType = null;
                if(i>=length){
                    break;
                }
                BindType candidate = values[i];
                if(Intrinsics.areEqual(candidate.getRawValue(),rawValue)){
                    bindType = candidate;
                }
                if(bindType != null){
                    return bindType;
                }

                i++;
            }
            return BindType.UNKNOWN__;
        }

    }
}
