/*
 * Drives the app's share, pay and WeChat login flows under Robolectric. Each test asks AuthManager
 * to start a flow, follow() builds the ThirdPartyActivity from the intent the app just launched,
 * and the test then checks the clipboard, the chooser intent, the MediaStore row, the latest toast
 * and the callback events. WeChat's replies come through weChatReplies, which sends a response
 * bundle over the OpenSDK message channel to WXEntryActivity or WXPayEntryActivity and runs that
 * activity. The events list is filled by shareCallback and by the inline pay and auth callbacks,
 * so assertions compare the whole sequence of calls made so far in the test.
 */
package cn.galdavio.keyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.database.Cursor;

import cn.galdavio.keyan.wxapi.WXEntryActivity;
import cn.galdavio.keyan.wxapi.WXPayEntryActivity;
import cn.galdavio.thirdparty.AuthManager;
import cn.galdavio.thirdparty.ShareStrings;
import cn.galdavio.thirdparty.ThirdPartyActivity;
import cn.galdavio.thirdparty.auth.AuthCallback;
import cn.galdavio.thirdparty.auth.AuthType;
import cn.galdavio.thirdparty.m.ShareCallback;
import cn.galdavio.thirdparty.m.ShareInfo;
import cn.galdavio.thirdparty.m.ShareTarget;
import cn.galdavio.thirdparty.pay.PayCallback;
import cn.galdavio.thirdparty.pay.PayType;
import cn.galdavio.thirdparty.pay.wechat.WeChatPayModel;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share, pay and WeChat login through ThirdPartyActivity, and WeChat's replies to the app. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {
    /**
     * The Application Robolectric made for this test; its shadow records the started activities
     * that follow() and chooserTarget() read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks append short tags here, so a test asserts the exact order and count of calls; for
     * example, a successful copy and then a failed one give ["start", "end"].
     */
    private final List<String> events = new ArrayList<>();

    /**
     * One callback serves every share in a test, so its tags add up across the shares made within
     * that test.
     */
    private final ShareCallback shareCallback = new ShareCallback() {
        @Override public void onStart() { events.add("start"); }
        @Override public void onEnd() { events.add("end"); }
    };

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() {
        // This first share succeeds: only onStart is reported, and the host activity closes
        // itself.
        Activity host = share(info(ShareTarget.COPY_LINK, "Story", "https://www.reader.example/posts/11.html", null));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.reader.example/posts/11.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(ShareStrings.copySuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("start"), events);
        assertTrue(host.isFinishing());

        // nothing to copy: a failure, the clipboard keeps what it had
        share(info(ShareTarget.COPY_LINK, "Story", "", null));
        // The description is what gets copied, not the url fields, which still hold the link, so
        // an empty description fails and onEnd follows the earlier onStart.
        assertEquals(app.getString(ShareStrings.copyFailed), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("start", "end"), events);
        assertEquals("https://www.reader.example/posts/11.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void systemShareOpensTheChooserWithTheTextOrTheImage() throws Exception {
        // SYSTEM_TEXT carries the title as the subject and the description as the text.
        Activity host = share(info(ShareTarget.SYSTEM_TEXT, "Story", "Read this: https://www.reader.example/posts/11.html", null));
        Intent send = chooserTarget();
        assertEquals("text/plain", send.getType());
        assertEquals("Story", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Read this: https://www.reader.example/posts/11.html", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(host.isFinishing());

        host = share(info(ShareTarget.SYSTEM_IMAGE, null, null, picture("share.jpg")));
        send = chooserTarget();
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image leaves the app as a content uri under the app's FileProvider authority, with a
        // read grant on the intent so the chosen app can open it.
        assertEquals("cn.galdavio.keyan.file_provider", stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(host.isFinishing());

        // no image: a failure, and the screen closes
        host = share(info(ShareTarget.SYSTEM_IMAGE, null, null, null));
        // The two successful system shares added no events, so the list holds only this failure's
        // onEnd.
        assertEquals(app.getString(ShareStrings.sdkFailure), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("end"), events);
        assertTrue(host.isFinishing());
    }

    @Test
    public void savePictureStoresTheImageUnderPicturesMisstory() throws Exception {
        String path = picture("save.png");
        share(info(ShareTarget.SAVE_PICTURE, null, null, path));
        assertEquals(app.getString(ShareStrings.saveImageSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("start"), events);
        // the shared copy is used up
        assertFalse(new File(path).exists());
        // The last MediaStore image row is the one just inserted; its display name and relative
        // path show where the save put the image.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(c.moveToLast());
            assertTrue(c.getString(0).startsWith("Misstory-"));
            assertTrue(c.getString(1).startsWith("Pictures/Misstory"));
        }

        // no image: nothing to save
        share(info(ShareTarget.SAVE_PICTURE, null, null, null));
        // The failure reports onEnd after the earlier success's onStart.
        assertEquals(app.getString(ShareStrings.saveImageFailed), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("start", "end"), events);
    }

    @Test
    public void weChatShareNeedsWeChat() {
        // (Weibo's SDK loads its ARM-only native library when it registers, so it can't run on this host)
        share(info(ShareTarget.WECHAT_SESSION, "Story", "A story", null));
        // The share stops at the install check, with only onEnd reported and no onStart.
        assertEquals(app.getString(ShareStrings.wechatNotInstalled), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("end"), events);

        // WeChat's answer to a share: sent is a success, anything else a failure
        weChatReplies(WXEntryActivity.class, shareResp(BaseResp.ErrCode.ERR_OK));
        // The reply still toasts even though the share above never reached WeChat, so
        // WXEntryActivity acts on the response alone.
        assertEquals(app.getString(ShareStrings.sdkSuccess), ShadowToast.getTextOfLatestToast());
        weChatReplies(WXEntryActivity.class, shareResp(BaseResp.ErrCode.ERR_SENT_FAILED));
        assertEquals(app.getString(ShareStrings.sdkFailure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayWithoutWeChatAnswersUnpaid() {
        // Paying starts the same ThirdPartyActivity as sharing, and follow() runs it.
        AuthManager.INSTANCE.startPay(app, PayType.WeChat,
                new WeChatPayModel("partner", "prepay-1", "nonce", "1765277200", "Sign=WXPay", "sign", null), new PayCallback() {
                    @Override public void onSuccess() { events.add("paid"); }
                    @Override public void onFailure(int errCode, String errStr) { events.add("failed " + errCode + " " + errStr); }
                    @Override public void onCancel() { events.add("cancelled"); }
                });
        Activity host = follow();
        // The callback joins the failure's code and message into one event, so this pins down both
        // exactly.
        assertEquals(List.of("failed -13000 WeChat is not install"), events);
        assertEquals(app.getString(ShareStrings.payFailure), ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());

        // WeChat Pay's own answers: -2 is a cancel, other errors a failure
        PayResp resp = new PayResp();
        resp.errCode = -2;
        weChatReplies(WXPayEntryActivity.class, resp);
        assertEquals(app.getString(ShareStrings.payCancel), ShadowToast.getTextOfLatestToast());
        resp.errCode = -1;
        weChatReplies(WXPayEntryActivity.class, resp);
        assertEquals(app.getString(ShareStrings.payFailure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginCodeReachesTheCaller() {
        // One callback serves all three logins, so events collect the code and then both cancels.
        AuthCallback callback = new AuthCallback() {
            @Override public void onSuccess(String code) { events.add("code " + code); }
            @Override public void onCancel() { events.add("cancel"); }
        };
        AuthManager.INSTANCE.startAuth(app, AuthType.WeChat, callback);
        // the handler sends the request to WeChat and closes
        assertTrue(follow().isFinishing());
        // authResp sets the reply's state to AuthType.WeChat's route, the same marker the login
        // was started with.
        weChatReplies(WXEntryActivity.class, authResp(BaseResp.ErrCode.ERR_OK, "wx-code-1"));
        assertEquals(List.of("code wx-code-1"), events);
        assertEquals(app.getString(ShareStrings.authSuccess), ShadowToast.getTextOfLatestToast());

        AuthManager.INSTANCE.startAuth(app, AuthType.WeChat, callback);
        follow();
        weChatReplies(WXEntryActivity.class, authResp(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        assertEquals(app.getString(ShareStrings.authFailure), ShadowToast.getTextOfLatestToast());
        AuthManager.INSTANCE.startAuth(app, AuthType.WeChat, callback);
        follow();
        weChatReplies(WXEntryActivity.class, authResp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals(app.getString(ShareStrings.authCancel), ShadowToast.getTextOfLatestToast());
        // A denial and a user cancel both reach the caller as onCancel, even though their toasts
        // differ.
        assertEquals(List.of("code wx-code-1", "cancel", "cancel"), events);
    }

    // ---- helpers

    /** A share as its producer parcels it: platform, title, description, thumb, image, url, link. */
    private static ShareInfo info(ShareTarget target, String title, String description, String imagePath) {
        // Fields are written in the order ShareInfo.CREATOR reads them, so a wrong order or count
        // would shift every later field. The thumb is always null, and both link fields hold the
        // same URL.
        Parcel p = Parcel.obtain();
        p.writeInt(target.ordinal());
        p.writeString(title);
        p.writeString(description);
        p.writeString(null);
        p.writeString(imagePath);
        p.writeString("https://www.reader.example/posts/11.html");
        p.writeString("https://www.reader.example/posts/11.html");
        // Rewinds to the start; otherwise createFromParcel would begin reading after the written
        // data.
        p.setDataPosition(0);
        ShareInfo info = ShareInfo.CREATOR.createFromParcel(p);
        p.recycle();
        return info;
    }

    /**
     * Starts a share through AuthManager and returns the host activity it launched, so callers can
     * check that it closed.
     */
    private Activity share(ShareInfo info) {
        AuthManager.INSTANCE.startShare(app, info, shareCallback);
        return follow();
    }

    /** Runs the ThirdPartyActivity that the app just started. */
    private Activity follow() {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // launch; the assertion fails if the app started some other activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdPartyActivity.class.getName(), started.getComponent().getClassName());
        // setup drives the host through create, start and resume, where it handles the request
        // carried by the intent.
        return Robolectric.buildActivity(ThirdPartyActivity.class, started).setup().get();
    }

    /**
     * Expects the newest launch to be a chooser wrapping an ACTION_SEND, and returns that inner
     * intent.
     */
    private Intent chooserTarget() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /**
     * Writes a 32 by 24 PNG into the cache dir and returns its absolute path, the form that
     * ShareInfo's image field takes.
     */
    private String picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static BaseResp shareResp(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        return resp;
    }

    private static BaseResp authResp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = AuthType.WeChat.getRoute();
        return resp;
    }

    /** WeChat answers through the OpenSDK's message channel, marked with its token, to the app's entry activity. */
    private void weChatReplies(Class<? extends Activity> entry, BaseResp resp) {
        // toBundle writes the response's own fields, and the token key is added beside them.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // targetPkgName and targetClassName pick the entry activity, and send launches it with the
        // bundle in its intent.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // The entry activity handles the reply during setup, then must finish without launching
        // anything further, which the last two checks confirm.
        Activity activity = Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
