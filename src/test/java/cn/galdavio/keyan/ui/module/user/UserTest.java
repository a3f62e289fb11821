/*
 * Tests phone-code login, WeChat login and binding a phone to a WeChat account, and the login gate
 * that settings puts in front of the profile and the liked list, all under Robolectric against the
 * test server. Screens are opened through Navigator or the settings screen and picked up from the
 * shadow application's started activities by next and follow, helpers that UserProfileTest also
 * imports. Server steps finish on other threads, so their results are awaited by polling with
 * TestEnv.waitFor. WeChat itself is played by weChatAnswers, which sends the OpenSDK reply to the
 * app's entry activity.
 */
package cn.galdavio.keyan.ui.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.TestEnv;
import cn.galdavio.keyan.common.wrap.UserLoader;
import cn.galdavio.keyan.databinding.LoginBinding;
import cn.galdavio.keyan.router.Navigator;
import cn.galdavio.keyan.ui.module.settings.SettingsActivity;
import cn.galdavio.keyan.ui.module.user.login.LoginActivity;
import cn.galdavio.keyan.ui.module.user.profile.ProfileActivity;
import cn.galdavio.keyan.ui.widget.OptionView;
import cn.galdavio.keyan.wxapi.WXEntryActivity;
import cn.galdavio.thirdparty.ThirdPartyActivity;
import cn.galdavio.thirdparty.auth.AuthType;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Phone and WeChat login, binding a phone, and the login gate in front of profile and likes. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestEnv.server();
        UserLoader.Companion.getInstance().logout();
    }

    @Test
    public void phoneLoginStoresTheTokenAndTheProfileShowsTheUser() {
        String phone = "13700000701";
        LoginActivity login = openLogin(false);
        LoginBinding b = login.getBinding();
        b.phoneEdit.setText(phone);
        b.tipText.performClick();
        // the toast comes with the code, not a minute later, and the countdown runs
        TestEnv.waitFor(() -> app.getString(R.string.code_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("59s", b.tipText.getText().toString());
        assertFalse(b.tipText.isEnabled());

        // lastCode reads the code the test server issued for this phone, so the test can type the
        // right one.
        String code = TestEnv.server().lastCode(phone);
        // (code + 1) % 10000, padded to four digits, always differs from the real code: 0420 gives
        // 0421, and 9999 wraps to 0000.
        b.codeEdit.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        b.loginButton.performClick();
        TestEnv.waitFor(() -> app.getString(R.string.error_phone_code_verify).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must keep the page open and the user signed out; only the right code below
        // closes it with RESULT_OK and stores a token.
        assertFalse(login.isFinishing());
        assertFalse(UserLoader.Companion.getInstance().isLoggedIn());

        b.codeEdit.setText(code);
        b.loginButton.performClick();
        TestEnv.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(UserLoader.Companion.getInstance().getToken().isEmpty());

        ProfileActivity profile = openProfile();
        // After a phone login, row two reads PhoneBound and row three reads TapToBind; the WeChat
        // test below expects the same two labels the other way round.
        assertEquals(UserLoader.Companion.getInstance().getDisplayName(), desc(profile.getBinding().optionOne));
        assertEquals(app.getString(R.string.PhoneBound), desc(profile.getBinding().optionTwo));
        assertEquals(app.getString(R.string.TapToBind), desc(profile.getBinding().optionThree));
    }

    @Test
    public void loggedOutProfileAndLikesLandOnLogin() {
        SettingsActivity settings = settings();
        // When signed out, openProfile and clickCollect each start the login page; next waits for
        // each in turn and takes it off the started-activity queue.
        settings.openProfile(null);
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        settings.clickCollect(null);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // not a bind: the login page is the plain one
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals(app.getString(R.string.login), page.getBinding().loginButton.getText().toString());
    }

    @Test
    public void weChatLoginThenBindAPhone() {
        LoginActivity login = openLogin(false);
        ViewGroup form = (ViewGroup) login.getBinding().loginButton.getParent();
        // The WeChat entry is reached as the last child of the form that holds the login button;
        // tapping it starts ThirdPartyActivity.
        form.getChildAt(form.getChildCount() - 1).performClick();
        Activity handler = follow(ThirdPartyActivity.class);
        // the handler sends the request to WeChat and closes; WeChat answers the entry activity
        assertTrue(handler.isFinishing());
        weChatAnswers("wx-code-bob");
        TestEnv.waitFor(login::isFinishing);
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(UserLoader.Companion.getInstance().isLoggedIn());

        ProfileActivity profile = openProfile();
        assertEquals(app.getString(R.string.PhoneBound), desc(profile.getBinding().optionThree));
        assertEquals(app.getString(R.string.TapToBind), desc(profile.getBinding().optionTwo));
        // Tapping the unbound phone row opens LoginActivity in bind mode, whose button reads bind
        // instead of login.
        profile.getBinding().optionTwo.performClick();
        LoginActivity bind = follow(LoginActivity.class);
        LoginBinding b = bind.getBinding();
        assertEquals(app.getString(R.string.bind), b.loginButton.getText().toString());
        String phone = "13700000703";
        b.phoneEdit.setText(phone);
        b.tipText.performClick();
        // The code is sent off the main thread, so the test waits until the server holds one for
        // this phone before typing it.
        TestEnv.waitFor(() -> TestEnv.server().lastCode(phone) != null);
        b.codeEdit.setText(TestEnv.server().lastCode(phone));
        b.loginButton.performClick();
        TestEnv.waitFor(bind::isFinishing);
        assertEquals(app.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        // back on the profile, the phone shows bound
        ProfileActivity again = openProfile();
        assertEquals(app.getString(R.string.PhoneBound), desc(again.getBinding().optionTwo));
    }

    // ---- helpers

    static LoginActivity openLogin(boolean bind) {
        // Starts login through Navigator and builds the page from the intent it started.
        Navigator.INSTANCE.openLogin(bind);
        return follow(LoginActivity.class);
    }

    /** Opens the profile the way the settings header does. */
    static ProfileActivity openProfile() {
        settings().openProfile(null);
        return follow(ProfileActivity.class);
    }

    static SettingsActivity settings() {
        Navigator.INSTANCE.openSettings();
        return follow(SettingsActivity.class);
    }

    /** The next activity the app starts (the login gate decides on another thread). */
    static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity leaves the intent queued while polling, and
        // getNextStartedActivity then removes it, so each call hands out the activity started
        // after the previous one.
        TestEnv.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    static <T extends Activity> T follow(Class<T> type) {
        Intent intent = next();
        // Fails if the next started activity is of another class; setup() takes the new activity
        // through create, start and resume, so its views and listeners are ready.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String desc(OptionView row) {
        // Reads the status text an option row shows in its subtitle view, such as the nickname or
        // a bound label.
        return ((TextView) row.findViewById(R.id.subtitle_view)).getText().toString();
    }

    /** WeChat's reply to the sign-in request: the OpenSDK message channel, marked with WeChat's token, to the entry activity. */
    static void weChatAnswers(String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        // An OK SendAuth reply that carries the given code, with state set to AuthType.WeChat's
        // route.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = AuthType.WeChat.getRoute();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // send must return true, and the entry activity it starts must already be finishing once
        // it is set up.
        assertTrue(MMessageActV2.send(app, args));
        assertTrue(follow(WXEntryActivity.class).isFinishing());
    }
}
