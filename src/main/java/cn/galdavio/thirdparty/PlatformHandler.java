/*
 * Contract for one share, pay or login flow hosted by ThirdPartyActivity: it receives the request
 * model once, then later activity results and new intents.
 */
package cn.galdavio.thirdparty;

import android.content.Intent;
import android.os.Parcelable;

public interface PlatformHandler {
    void handleModel(Parcelable model);

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
