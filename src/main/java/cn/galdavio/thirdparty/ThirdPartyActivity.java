/*
 * Hosts one third-party share, pay or login flow. Launcher packs the request-kind ordinal, the
 * platform ordinal and an optional Parcelable model into the intent. onCreate decodes them, asks
 * RequestType for a PlatformHandler and hands it the model. Later activity results and new intents
 * go to that handler.
 */
package cn.galdavio.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import cn.galdavio.thirdparty.auth.AuthType;

public final class ThirdPartyActivity extends Activity {
    /**
     * Stays null when onCreate found no extras or got no handler; both forwarding methods check
     * it.
     */
    private PlatformHandler platformHandler;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (platformHandler != null) {
            // A new intent is forwarded as a successful result with request code 0.
            platformHandler.handleActivityResult(0, Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Do nothing when back is pressed
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // An intent without extras shows invalidRequest and closes the activity.
        if (extras == null) {
            Toast.makeText(this, ShareStrings.invalidRequest, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Bundle.getInt returns 0 for a missing key, so an absent request type decodes to SHARE
        // and an absent platform type to ordinal 0. A value out of range throws.
        RequestType requestType = RequestType.values()[extras.getInt("extra_request_type")];
        int platformType = extras.getInt("extra_platform_type");
        platformHandler = requestType.createHandler(platformType, this, savedInstanceState, getIntent());
        if (platformHandler != null) {
            // The model can be null, as it is for requests from the AuthType overload of start.
            platformHandler.handleModel(extras.getParcelable("extra_model"));
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (platformHandler != null) {
            platformHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Class to launch ThirdPartyActivity
     */
    public static final class Launcher {

        private Launcher() {}

        public final void start(Context context, AuthType authType) {
            // Auth requests carry no model, so null is passed.
            start(context, RequestType.Auth, authType.ordinal(), null);
        }

        public final void start(Context context, RequestType requestType, int platformType, Parcelable model) {
            Intent intent = new Intent(context, ThirdPartyActivity.class);
            // The capacity of 3 matches the three extras written below.
            Bundle bundle = new Bundle(3);
            bundle.putInt("extra_request_type", requestType.ordinal());
            bundle.putInt("extra_platform_type", platformType);
            bundle.putParcelable("extra_model", model);
            intent.putExtras(bundle);
            // NEW_TASK lets this start from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * A shared launcher with no state; the private constructor keeps it the only one.
     */
    public static final Launcher launcher = new Launcher();
}
