/*
 * Holds the JSON body of the WeChat access-token response, filled by Gson through the
 * SerializedName keys. Only the access token and the openid have getters; the other fields are
 * used only in equals, hashCode and toString.
 */
package cn.galdavio.keyan.wxapi;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class WeChatAccessToken {
    /**
     * Gson matches the JSON key given here, not the field name, so the field can be renamed but
     * the key string must stay as it is.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expires_in")
    private int expiresIn;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("openid")
    private String openid;
    @SerializedName("scope")
    private String scope;

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getOpenid() {
        return openid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is also false for null.
        if (!(o instanceof WeChatAccessToken)) return false;

        WeChatAccessToken that = (WeChatAccessToken) o;

        if (!Objects.equals(accessToken, that.accessToken)) return false;
        if (!Objects.equals(refreshToken, that.refreshToken)) return false;
        if (!Objects.equals(openid, that.openid)) return false;
        if (!Objects.equals(scope, that.scope)) return false;
        // The four string fields are compared null-safely first, then expiresIn.
        return expiresIn == that.expiresIn;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, a null string counting as 0. With all strings null
        // and expiresIn 7200, the result is 7200 after the second step, then 7200 × 31³ =
        // 214,495,200.
        int result = accessToken != null ? accessToken.hashCode() : 0;
        result = 31 * result + expiresIn;
        result = 31 * result + (refreshToken != null ? refreshToken.hashCode() : 0);
        result = 31 * result + (openid != null ? openid.hashCode() : 0);
        result = 31 * result + (scope != null ? scope.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, tokens included, as plain text.
        return "WeChatAccessToken(accessToken=" + accessToken + ", expiresIn=" + expiresIn
                + ", refreshToken=" + refreshToken + ", openid=" + openid
                + ", scope=" + scope + ")";
    }
}
