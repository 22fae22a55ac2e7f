/*
 * Tests the Me tab (MeFragment) and the screens it opens against the backend replacement held by a
 * MemberSession, which supplies the server, the logged-in member's store record and helpers to
 * click, read text, get toasts and get started intents. openMe hosts the fragment and waits until
 * the profile request has filled in the name. Each test then either changes the member's stored
 * record before opening, or acts on the screen and checks the toast, the next started activity, or
 * the record the server changed. Flows that continue on another screen use next to build that
 * activity from the intent it was started with.
 */
package com.zenrora.member.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lorritor.SuperActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.yanzhenjie.album.app.CameraActivity;
import com.zenrora.app.common.WebActivity;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.ui.MainActivity;
import com.zenrora.zzb.ui.account.AccountTesting;
import com.zenrora.zzb.ui.account.ForgetLoginNumActivity;
import com.zenrora.zzb.ui.account.ResetLoginMobileActivity;
import com.zenrora.zzb.ui.account.SetLoginPsdAcitivity;
import com.zenrora.zzb.ui.me.MemberSession;
import com.zenrora.zzb.ui.me.changeloginpsd.ChangeLoginPsdActivity;
import com.zenrora.zzb.ui.me.paypsd.ChangePayPsdActivity;
import com.zenrora.zzb.ui.me.setting.PCInfoActivity;
import com.zenrora.zzb.ui.me.setting.RealInfoActivity;
import com.zenrora.zzb.ui.me.setting.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import support.Wait;
import vendor.user.account.manager.UserManager;

/** The Me tab against the backend replacement: profile, logout, avatar, card, the screens it opens, fingerprint pay. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    /**
     * A new session for each test; tearDown stops the server it holds.
     */
    private MemberSession session;

    @Before
    public void setUp() {
        session = new MemberSession();
    }

    @After
    public void tearDown() {
        session.server.stop();
    }

    private Activity openMe() {
        Activity host = MemberSession.host(MeFragment.class, null);
        // Showing the member's realName is the sign that the profile answer has been applied, so
        // later reads of the screen see server data.
        Wait.until(() -> session.member().realName.equals(MemberSession.text(host, R.id.me_name)));
        return host;
    }

    private void askForNewAvatar(Activity host) {
        MemberSession.click(host, R.id.change_avatar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The change-avatar tap opens a dialog, and its submit button is what starts the avatar
        // flow or shows the refusal.
        MemberSession.click(dialog.findViewById(R.id.submit));
    }

    @Test
    public void showsTheServersUser() {
        Activity host = openMe();
        assertEquals(new UserManager(host).getUser().getEncryMobile(), MemberSession.text(host, R.id.me_phone));
        // The seeded member's integral is expected to include 100.
        assertTrue(MemberSession.text(host, R.id.me_integral).contains("100"));
    }

    @Test
    public void logoutClearsTheUser() {
        Activity host = openMe();
        MemberSession.click(host, R.id.logout);
        assertEquals("退出登录成功", MemberSession.toast());
        assertFalse(new UserManager(host).isLogin());
    }

    @Test
    public void withNoPointsTheAvatarIsRefused() {
        // Changed before openMe so the profile answer carries zero points, which makes the screen
        // refuse the avatar and start nothing.
        session.member().integral = 0;
        Activity host = openMe();
        askForNewAvatar(host);
        assertEquals("积分不足请充值", MemberSession.toast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aNewAvatarFromTheCameraReachesTheServer() throws Exception {
        // Storage permissions are granted first so that the avatar flow opens the album's
        // CameraActivity instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = openMe();
        askForNewAvatar(host);
        Intent album = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), album.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(CameraActivity.class, album).setup().get();
        // the system camera writes its picture where it was asked to
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        // The test writes the photo into the app's external pictures folder under the Uri's last
        // path segment, so it relies on the Uri naming a file there.
        File file = new File(camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK lets the album pick up the file and hand it back to Me, which
        // uploads it; the test then waits for headimgUrl to be set and for the success toast.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Wait.until(() -> session.member().headimgUrl != null && "更换头像成功".equals(MemberSession.toast()));
    }

    /** The activity the screen starts next, built as the system would; checks its class. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next started intent, checks its component class, and builds that activity
        // through setup with the same intent.
        Intent intent = MemberSession.started(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void memberCardShowsTheEmpowerCodeAndTheBigAvatarClosesOnATap() {
        Activity host = openMe();
        MemberSession.click(host, R.id.me_code);
        Dialog card = ShadowDialog.getLatestDialog();
        ImageView qr = card.findViewById(R.id.image_view);
        // The QR image is set asynchronously, so the test waits for a drawable before decoding it.
        Wait.until(() -> qr.getDrawable() != null);
        String[] decoded = new String[1];
        // The decoded text is read straight after this call, so the test relies on analyzeBitmap
        // reporting success before it returns; the text must equal the member's empowerCode.
        CodeUtils.analyzeBitmap(((BitmapDrawable) qr.getDrawable()).getBitmap(), new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                decoded[0] = result;
            }

            @Override
            public void onAnalyzeFailed() {
            }
        });
        assertEquals(session.member().empowerCode, decoded[0]);
        // A tap on the card's layout closes it, and a tap on big_linear closes the enlarged avatar
        // below.
        MemberSession.click(card.findViewById(R.id.layout));
        assertFalse(card.isShowing());

        MemberSession.click(host, R.id.me_avatar);
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        assertNotNull(((ImageView) big.findViewById(R.id.image_view)).getDrawable());
        MemberSession.click(big.findViewById(R.id.big_linear));
        assertFalse(big.isShowing());
    }

    @Test
    public void mobileIsChangedAndRealInfoShownAndRescanned() {
        Store.Member member = session.member();
        Activity host = openMe();
        MemberSession.click(host, R.id.me_phone);
        Activity reset = next(host, ResetLoginMobileActivity.class);
        assertEquals("修改手机号", MemberSession.text(reset, R.id.tv_header_title));
        type(reset, R.id.mobileEdt, "13900000009");
        MemberSession.click(reset, R.id.get_code);
        // The code of type "3" for the new number appears in the store only after the request is
        // sent, so the test waits before typing it.
        Wait.until(() -> session.server.store().smsCode("13900000009", "3") != null);
        type(reset, R.id.codeEdt, session.server.store().smsCode("13900000009", "3"));
        MemberSession.click(reset, R.id.submit_btn);
        Wait.until(reset::isFinishing);
        // member is the store's own record, so the changed mobile is visible here without a new
        // lookup.
        assertEquals("13900000009", member.mobile);

        MemberSession.click(host, R.id.me_real);
        Activity real = next(host, RealInfoActivity.class);
        Wait.until(() -> "张三".equals(MemberSession.text(real, R.id.info_name_et)));
        assertEquals("男", MemberSession.text(real, R.id.info_gender_et));
        assertEquals("1990-03-07", MemberSession.text(real, R.id.info_birthday_et));
        assertEquals(member.detailAddress, MemberSession.text(real, R.id.info_addr_et));
        MemberSession.click(real, R.id.question_btn);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The question dialog's message must include the service number that the kefu row in
        // Settings also dials.
        assertTrue(message.getText().toString().contains("400-000-0000"));
        MemberSession.click(real, R.id.read_btn);
        Intent scan = MemberSession.started(real);
        assertEquals(SuperActivity.class.getName(), scan.getComponent().getClassName());
        // The card scanner is started with the member's id under "memberId".
        assertEquals(session.memberId, scan.getStringExtra("memberId"));
        member.nation = "回";
        // The nation is changed in the store and the scan is then returned as cancelled; the
        // screen shows the new value, so it reloads the member's info even on a cancelled result.
        shadowOf(real).receiveResult(scan, Activity.RESULT_CANCELED, null);
        Wait.until(() -> "回".equals(MemberSession.text(real, R.id.info_nation_et)));
    }

    @Test
    public void realInfoOfAnUnknownMemberClosesItsWaitDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealInfoActivity.class)
                .putExtra("MEMBERID", "unknown");
        Robolectric.buildActivity(RealInfoActivity.class, intent).setup();
        // For an unknown member id, the wait dialog is still expected to be dismissed once the
        // request has failed.
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsShowTheVersionAndOpenArticlesUpdateCheckCallAndPcInfo() {
        Activity host = openMe();
        MemberSession.click(host, R.id.setting);
        Activity setting = next(host, SettingActivity.class);
        assertEquals("当前版本 1.0.0", MemberSession.text(setting, R.id.tv_version));
        // Parallel arrays: each row must start WebActivity with the title at the same index, for
        // example me_protocol with the second name.
        int[] rows = {R.id.tv_me_guide, R.id.me_protocol, R.id.privacy_policy, R.id.help_center, R.id.about_me, R.id.write_off};
        String[] names = {"使用指南", "用户协议", "隐私政策", "帮助中心", "关于我们", "注销账号"};
        for (int i = 0; i < rows.length; i++) {
            MemberSession.click(setting, rows[i]);
            Intent web = MemberSession.started(setting);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(names[i], web.getStringExtra("TITLE"));
        }
        MemberSession.click(setting, R.id.update);
        // The update check waits for the server's answer and then shows the already-latest toast.
        Wait.until(() -> "当前已是最新版本".equals(MemberSession.toast()));
        MemberSession.click(setting, R.id.kefu);
        Intent dial = MemberSession.started(setting);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The kefu row opens the dialer with the number filled in, rather than calling it.
        assertEquals("tel:400-000-0000", dial.getDataString());
        MemberSession.click(setting, R.id.me_pc);
        Intent pc = MemberSession.started(setting);
        assertEquals(PCInfoActivity.class.getName(), pc.getComponent().getClassName());
        assertEquals(session.memberId, pc.getStringExtra("MEMBERID"));
    }

    @Test
    public void loginPatternIsChangedWithTheOldOneOrForgotten() {
        Activity host = openMe();
        MemberSession.click(host, R.id.change_login_psd);
        Activity change = next(host, ChangeLoginPsdActivity.class);
        // Cells are numbered 0 to 8. A four-cell pattern shows the too-few-points message and
        // starts nothing, while five cells 0,1,2,5,8 go on with OldPsd "01258", the cell indices
        // joined.
        AccountTesting.draw(change.findViewById(R.id.lockPatternView), 0, 1, 2, 5);
        assertEquals("连线点数不足5个，请重新输入", MemberSession.text(change, R.id.show_text));
        assertNull(shadowOf(change).getNextStartedActivity());
        AccountTesting.draw(change.findViewById(R.id.lockPatternView), 0, 1, 2, 5, 8);
        Activity set = next(change, SetLoginPsdAcitivity.class);
        assertEquals("01258", set.getIntent().getStringExtra("OldPsd"));
        // The new pattern is drawn twice, once to enter it and once to confirm. On a match the
        // screen starts MainActivity, and the server stores "24678".
        AccountTesting.draw(set.findViewById(R.id.lockPatternView), 2, 4, 6, 7, 8);
        AccountTesting.draw(set.findViewById(R.id.lockPatternView), 2, 4, 6, 7, 8);
        assertEquals(MainActivity.class.getName(), MemberSession.started(set).getComponent().getClassName());
        assertEquals("24678", session.member().password);

        MemberSession.click(change, R.id.forget_psd);
        Intent forget = MemberSession.started(change);
        assertEquals(ForgetLoginNumActivity.class.getName(), forget.getComponent().getClassName());
        // The forget link opens ForgetLoginNumActivity with ShowPhone set to true.
        assertTrue(forget.getBooleanExtra("ShowPhone", false));
    }

    @Test
    public void withoutAPayPasswordTheFingerprintSwitchAsksForOne() {
        // With no pay password, turning the switch on is refused: it stays off, and the dialog's
        // submit opens ChangePayPsdActivity.
        session.member().payPassword = null;
        Activity host = openMe();
        Switch fingerprint = host.findViewById(R.id.switch_view);
        MemberSession.click(fingerprint);
        assertFalse(fingerprint.isChecked());
        MemberSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        assertEquals(ChangePayPsdActivity.class.getName(), MemberSession.started(host).getComponent().getClassName());
    }

    @Test
    public void fingerprintPaySwitchRegistersThenDeregistersWithTheServer() {
        // The AMC SDK inside Me is pointed at the session's server, so registrations land in the
        // same store the test reads.
        System.setProperty("amc.base.url", "http://" + session.server.address() + "/AuthenticationSystem/auth/");
        Activity host = openMe();
        ShadowFingerprintManager sensor = Shadow.extract(host.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        Switch fingerprint = host.findViewById(R.id.switch_view);
        MemberSession.click(fingerprint);
        // the SDK asks the server, finds no registration and reads the finger for one
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_touch_id) != null);
        sensor.authenticationSucceeds();
        // Success both sets payTouch on the member and leaves the switch checked, with one
        // registration stored.
        Wait.until(() -> session.member().payTouch && fingerprint.isChecked());
        assertEquals(1, session.server.store().registrations(session.memberId).size());

        MemberSession.click(fingerprint);
        // Switching off shows the closing toast at once; the deregistration then clears payTouch,
        // unchecks the switch and empties the registrations.
        assertEquals("正在关闭...", MemberSession.toast());
        Wait.until(() -> !session.member().payTouch && !fingerprint.isChecked());
        assertTrue(session.server.store().registrations(session.memberId).isEmpty());
    }
}
