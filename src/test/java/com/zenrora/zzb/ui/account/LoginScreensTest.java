/*
 * Drives the login and new-device screens in Robolectric against a BackendServer started fresh for
 * each test, and checks both what the screens show and what the server's Store records. setUp
 * looks up the seeded member with mobile 13800000000 so tests can preset or read member.device and
 * memberId directly, and tearDown stops the server. A login is triggered by typing the mobile and
 * drawing a pattern, and Wait.until polls until the server's reply has been handled. The
 * new-device tests give the member a different device first, then follow the started intents from
 * screen to screen.
 */
package com.zenrora.zzb.ui.account;

import static com.zenrora.zzb.ui.account.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import java.util.List;

import com.garrador.GarraDorActivity;
import com.star.lockpattern.widget.LockPatternView;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.User;
import com.zenrora.zzb.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;
import support.Wait;
import vendor.user.account.manager.UserManager;

/** Log in, and the new-device screens (SMS code, or a live face). */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private BackendServer server;
    /**
     * The tests rely on this being the Store's live record: device is set here before a login and
     * read back afterwards to see what the server changed.
     */
    private Store.Member member;

    @Before
    public void setUp() {
        server = startServer();
        member = server.store().memberByMobile("13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs create, start and resume, so the views are ready for findViewById; the
     * "ReLogin" extra is the only thing that differs between callers.
     */
    private LoginActivity login(boolean reLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("ReLogin", reLogin);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * gesture_title carries both the local validation prompts and the server's refusal text, so
     * one reader serves every test.
     */
    private String title(Activity a) {
        return ((TextView) a.findViewById(R.id.gesture_title)).getText().toString();
    }

    @Test
    public void goodLoginSavesTheUserAndGoesHome() {
        LoginActivity a = login(true);
        type(a, R.id.mobileEdt, "13800000000");
        // Cells are numbered 0 to 8; 0,1,2,5,8 is the pattern the seeded member logs in with,
        // while refusedLogin draws 0,1,2,4,6 to be turned down.
        draw(a.findViewById(R.id.lockPatternView), 0, 1, 2, 5, 8);
        // The login request is asynchronous, so the screen finishes only after the server's reply
        // has been handled.
        Wait.until(a::isFinishing);
        assertEquals(200, shadowOf(a).getResultCode());
        assertNotNull(started(a, MainActivity.class));
        User saved = new UserManager(a).getUser();
        assertEquals(member.memberId, saved.getMemberId());
        // A successful login records a device on the member, so device is non-null afterwards.
        assertEquals("this device is now the member's", false, member.device == null);
        // the stored mobile is filled in next time
        assertEquals("13800000000", ((TextView) login(false).findViewById(R.id.mobileEdt)).getText().toString().replace(" ", ""));
    }

    @Test
    public void refusedLoginShowsTheServersTextInRed() {
        LoginActivity a = login(false);
        type(a, R.id.mobileEdt, "13800000000");
        draw(a.findViewById(R.id.lockPatternView), 0, 1, 2, 4, 6);
        // The mobile and the pattern both pass the local checks, so this title can only come from
        // the server's refusal.
        Wait.until(() -> title(a).equals("手机号或密码错误"));
        assertEquals(Color.parseColor("#F4333C"), ((TextView) a.findViewById(R.id.gesture_title)).getCurrentTextColor());
        assertFalse(a.isFinishing());
        // A refusal saves no user locally.
        assertFalse(new UserManager(a).isLogin());
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        LoginActivity a = login(false);
        LockPatternView pattern = a.findViewById(R.id.lockPatternView);
        draw(pattern, 0, 1, 2, 5, 8);
        // The checks run in a fixed order: empty mobile first, then a 7-digit mobile, then a
        // 4-point pattern, each reported in the title.
        assertEquals("请输入手机号", title(a));
        type(a, R.id.mobileEdt, "1380000");
        draw(pattern, 0, 1, 2, 5, 8);
        assertEquals("请输入正确的手机号", title(a));
        type(a, R.id.mobileEdt, "13800000000");
        draw(pattern, 0, 1, 2, 5);
        assertEquals("连线点数不足5个，请重新输入", title(a));
        // device starts out null and a successful login would set it, so still null means none of
        // the three draws reached the server.
        assertNull("no login reached the server", member.device);
        assertFalse(a.isFinishing());
    }

    @Test
    public void newDeviceLogsInWithAnSmsCode() {
        // Giving the member some other device sends this login to the new-device choice instead of
        // MainActivity.
        member.device = "another phone|";
        LoginActivity a = login(true);
        type(a, R.id.mobileEdt, "13800000000");
        draw(a.findViewById(R.id.lockPatternView), 0, 1, 2, 5, 8);
        Wait.until(a::isFinishing);
        Intent select = started(a, UncommonlyUsedLoginSelectActivity.class);
        assertNotNull("certified members may choose", select);
        assertNull("MainActivity does not cover the new-device screen", started(a, MainActivity.class));
        // The user is saved only after the second check has passed.
        assertFalse("not saved before the check", new UserManager(a).isLogin());

        // The select screen is built from the very intent LoginActivity started, so it gets the
        // same extras.
        Activity s = Robolectric.buildActivity(UncommonlyUsedLoginSelectActivity.class, select).setup().get();
        click(s, R.id.select_sms);
        Activity sms = Robolectric.buildActivity(UncommonlyUsedLogin.class, started(s, UncommonlyUsedLogin.class)).setup().get();
        assertTrue(texts(sms.getWindow().getDecorView()).contains("验证码将发送至 13800000000"));
        // watchSnack records snackbar texts from now on, so it has to be attached before the empty
        // submit.
        List<String> snack = watchSnack(sms);
        click(sms, R.id.submit_btn);
        assertTrue(snack.contains("请输入验证码"));
        click(sms, R.id.get_code);
        // Waits until the Store holds a code for this mobile under type "4", then types that same
        // code back.
        Wait.until(() -> server.store().smsCode("13800000000", "4") != null);
        type(sms, R.id.idcard, server.store().smsCode("13800000000", "4"));
        click(sms, R.id.submit_btn);
        Wait.until(() -> new UserManager(sms).isLogin());
        assertNotNull(started(sms, MainActivity.class));
        assertEquals(member.memberId, new UserManager(sms).getUser().getMemberId());
        // Passing the SMS check replaces the member's device, so it no longer starts with the
        // preset value.
        assertFalse(member.device.startsWith("another phone"));
    }

    @Test
    public void newDeviceLogsInWithALiveFace() {
        // Builds the User the select screen expects, marked authenticated, and opens that screen
        // directly instead of going through a login.
        User user = new com.google.gson.Gson().fromJson("{\"memberId\":\"" + member.memberId + "\",\"mobile\":\"13800000000\",\"isAuthentication\":true}", User.class);
        member.device = "another phone|";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UncommonlyUsedLoginSelectActivity.class).putExtra("user", user);
        Activity s = Robolectric.buildActivity(UncommonlyUsedLoginSelectActivity.class, intent).setup().get();
        click(s, R.id.select_live);
        // The face screen is started for a result; after checking its class and the "actions"
        // value, a passing result from livenessPassed() is delivered instead of running it.
        Intent live = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(GarraDorActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("09", live.getBundleExtra("comprehensive_set").getString("actions"));
        shadowOf(s).receiveResult(live, Activity.RESULT_OK, livenessPassed());
        Wait.until(() -> new UserManager(s).isLogin());
        // The User passed in had no real name, so this one comes from the server's reply after the
        // liveness result.
        assertEquals("张三", new UserManager(s).getUser().getRealName());
        assertNotNull(started(s, MainActivity.class));
        assertFalse(member.device.startsWith("another phone"));
    }
}
