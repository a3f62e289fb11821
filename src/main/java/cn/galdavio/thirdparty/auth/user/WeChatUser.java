/*
 * Holds a WeChat user profile read from JSON. The SerializedName annotations map response keys
 * such as headimgurl and openid onto fields. Companion.fromJson parses the text and then attaches
 * the access token taken from a WeChatAccessToken. Instances travel as AuthResult values. equals,
 * hashCode and toString all cover the same eleven fields.
 */
package cn.galdavio.thirdparty.auth.user;

import cn.galdavio.keyan.wxapi.WeChatAccessToken;
import cn.galdavio.thirdparty.n.ImageUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 微信用户
 */
public final class WeChatUser implements AuthResult {

    public static final Companion Companion = new Companion();

    /**
     * Not annotated; fromJson fills it from the WeChatAccessToken after parsing, overwriting
     * whatever the parser set.
     */
    private String accessToken;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("headimgurl")
    private String avatar;

    @SerializedName("openid")
    private String openId;

    @SerializedName("sex")
    private String sex;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("country")
    private String country;
    @SerializedName("unionid")
    private String unionId;
    @SerializedName("privilege")
    private List<String> privilege;

    @SerializedName("code")
    private String code;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCode() {
        return code;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(@NotNull String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeChatUser)) {
            return false;
        }
        WeChatUser other = (WeChatUser) o;
        // Intrinsics.areEqual is null-safe, so two users missing the same field still compare
        // equal; the privilege lists compare element by element through List.equals.
        return Intrinsics.areEqual(getAccessToken(), other.getAccessToken())
                && Intrinsics.areEqual(getNickname(), other.getNickname())
                && Intrinsics.areEqual(getAvatar(), other.getAvatar())
                && Intrinsics.areEqual(getOpenId(), other.getOpenId())
                && Intrinsics.areEqual(sex, other.sex)
                && Intrinsics.areEqual(province, other.province)
                && Intrinsics.areEqual(city, other.city)
                && Intrinsics.areEqual(country, other.country)
                && Intrinsics.areEqual(unionId, other.unionId)
                && Intrinsics.areEqual(privilege, other.privilege)
                && Intrinsics.areEqual(getCode(), other.getCode());
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier hash over the same fields as equals, with null counting as 0.
        // Example: if accessToken is "a" (hash 97) and every other field is null, the result is 97
        // * 31^10, wrapping on int overflow.
        int result = getAccessToken() != null ? getAccessToken().hashCode() : 0;
        result = 31 * result + (getNickname() != null ? getNickname().hashCode() : 0);
        result = 31 * result + (getAvatar() != null ? getAvatar().hashCode() : 0);
        result = 31 * result + (getOpenId() != null ? getOpenId().hashCode() : 0);
        result = 31 * result + (sex != null ? sex.hashCode() : 0);
        result = 31 * result + (province != null ? province.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (unionId != null ? unionId.hashCode() : 0);
        result = 31 * result + (privilege != null ? privilege.hashCode() : 0);
        result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // openId is printed under the label userId, so logs show that name instead of openid.
        return "WeChatUser(accessToken=" + getAccessToken() + ", nickname=" + getNickname() + ", avatar=" + getAvatar()
                + ", userId=" + getOpenId() + ", sex=" + sex + ", province=" + province + ", city=" + city
                + ", country=" + country + ", unionid=" + unionId + ", privilege=" + privilege
                + ", code=" + getCode() + ")";
    }

    public static final class Companion {

        private Companion() {
        }

        @Nullable
        public final WeChatUser fromJson(@NotNull WeChatAccessToken accessToken, @NotNull String json) {
            // Parsing goes through ImageUtils.instance.fromJson; if it yields null, this method
            // returns null without touching the token.
            WeChatUser user = ImageUtils.instance.fromJson(json, WeChatUser.class);

            if (user != null) {
                // The token comes from the exchange object, not from the JSON, which is why it is
                // set here.
                user.setAccessToken(accessToken.getAccessToken());
                return user;
            }

            return null;
        }
    }

}
