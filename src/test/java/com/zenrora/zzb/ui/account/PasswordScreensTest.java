/*
 * Tests the three ways into SetLoginPsdAcitivity (registration, a forgotten pattern, and a change
 * from Me) and that the pattern drawn there is what the server stores. Patterns are drawn as
 * LockPatternView cell indices, and the Store keeps them as the string of those digits, so drawing
 * 0,3,6,7,8 stores "03678". SMS codes are read straight from the Store by mobile and code type, so
 * no real message is involved. Each test gets its own server, and store is a shortcut to its data.
 */
package com.zenrora.zzb.ui.account;

import static com.zenrora.zzb.ui.account.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.star.lockpattern.widget.LockPatternView;
import com.zenrora.app.common.WebActivity;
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
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;
import support.Wait;
import vendor.user.account.manager.UserManager;

/** Register, forgotten pattern, and changing the pattern from Me: all end on SetLoginPsdAcitivity. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {
    private BackendServer server;
    private Store store;

    @Before
    public void setUp() {
        server = startServer();
        store = server.store();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * show_text is where SetLoginPsdAcitivity reports each drawing step and error.
     */
    private static String shown(Activity a) {
        return ((TextView) a.findViewById(R.id.show_text)).getText().toString();
    }

    /**
     * Taps the next button (go_reco1) and checks the newest toast; each call checks one refusal.
     */
    private void refused(Activity a, String toast) {
        click(a, R.id.go_reco1);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerChecksTheMobileThenSetsThePattern() {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The checks run in order: empty mobile, a 7-digit mobile, no code, and the agreement left
        // unchecked. Each is refused on the device.
        refused(a, "请输入手机号码");
        type(a, R.id.mobileEdt, "1390000");
        refused(a, "请输入正确的手机号");
        type(a, R.id.mobileEdt, "13900000001");
        refused(a, "请输入验证码");
        click(a, R.id.get_code);
        Wait.until(() -> store.smsCode("13900000001", "1") != null);
        TextView getCode = a.findViewById(R.id.get_code);
        // After the request the button shows a countdown such as "59s" and is disabled while it
        // counts.
        Wait.until(() -> getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isEnabled());
        type(a, R.id.codeEdt, store.smsCode("13900000001", "1"));
        refused(a, "请确认已经阅读并同意用户协议！");
        ((CheckBox) a.findViewById(R.id.cb_loan_tip2)).setChecked(true);
        click(a, R.id.go_reco1);
        // The registered mobile is carried into the set screen as "Mobile".
        Intent set = Wait.nextStarted(a, SetLoginPsdAcitivity.class);
        assertEquals("13900000001", set.getStringExtra("Mobile"));

        Activity p = Robolectric.buildActivity(SetLoginPsdAcitivity.class, set).setup().get();
        LockPatternView pattern = p.findViewById(R.id.lockPatternView);
        // Four points are refused; a pattern needs at least 5.
        draw(pattern, 0, 3, 6, 7);
        assertEquals("连线点数不足5个，请重新绘制", shown(p));
        draw(pattern, 0, 3, 6, 7, 8);
        assertEquals("请再次绘制手势密码", shown(p));
        // A mismatched confirm keeps the first pattern, so the next matching draw 0,3,6,7,8
        // completes the step without a fresh first draw.
        draw(pattern, 0, 3, 6, 7, 4);
        assertEquals("与第一次绘制不一致，请重新绘制", shown(p));
        draw(pattern, 0, 3, 6, 7, 8);
        // After registration, saving the pattern leads to FaceRecognitionActivity with the new
        // member's id.
        Intent face = Wait.nextStarted(p, FaceRecognitionActivity.class);
        Store.Member m = store.memberByMobile("13900000001");
        // The draw 0,3,6,7,8 is stored as the digits "03678".
        assertEquals("03678", m.password);
        assertEquals(m.memberId, face.getStringExtra("MEMBERID"));

        // the new member logs in with the pattern just set
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobileEdt, "13900000001");
        draw(login.findViewById(R.id.lockPatternView), 0, 3, 6, 7, 8);
        // Logging in is asynchronous, so this waits until the user has been saved.
        Wait.until(() -> new UserManager(login).isLogin());
        assertEquals(m.memberId, new UserManager(login).getUser().getMemberId());
    }

    @Test
    public void forgottenPatternIsReplacedAfterAnSmsCode() {
        Store.Member member = store.memberByMobile("13800000000");
        // A locally saved user lets the screen prefill the mobile when ShowPhone is true.
        new UserManager(RuntimeEnvironment.getApplication()).saveUser(new com.google.gson.Gson().fromJson(
                "{\"memberId\":\"" + member.memberId + "\",\"mobile\":\"13800000000\"}", User.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetLoginNumActivity.class).putExtra("ShowPhone", true);
        Activity a = Robolectric.buildActivity(ForgetLoginNumActivity.class, intent).setup().get();
        TextView mobile = a.findViewById(R.id.mobileEdt);
        assertEquals("13800000000", mobile.getText().toString());
        assertFalse("the stored mobile can't be edited", mobile.isEnabled());
        click(a, R.id.get_code);
        // The forgotten-pattern code is issued under type "2".
        Wait.until(() -> store.smsCode("13800000000", "2") != null);
        type(a, R.id.codeEdt, store.smsCode("13800000000", "2"));
        // Submit is enabled once a code has been typed.
        assertTrue(a.findViewById(R.id.submit_btn).isEnabled());
        click(a, R.id.submit_btn);
        Intent set = Wait.nextStarted(a, SetLoginPsdAcitivity.class);
        assertEquals(member.memberId, set.getStringExtra("MEMBERID"));

        Activity p = Robolectric.buildActivity(SetLoginPsdAcitivity.class, set).setup().get();
        draw(p.findViewById(R.id.lockPatternView), 6, 7, 8, 5, 2);
        draw(p.findViewById(R.id.lockPatternView), 6, 7, 8, 5, 2);
        // This path ends on LoginActivity with ReLogin true and clears the local user.
        Intent login = Wait.nextStarted(p, LoginActivity.class);
        assertTrue(login.getBooleanExtra("ReLogin", false));
        // The draw 6,7,8,5,2 is stored as "67852".
        assertEquals("67852", member.password);
        assertFalse("logged out", new UserManager(p).isLogin());
    }

    @Test
    public void changingThePatternFromMeNeedsTheOldOne() {
        Store.Member member = store.memberByMobile("13800000000");
        // Passing OldPsd marks the change-from-Me path, whose header comes from SetPswTitle and
        // whose next button is hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetLoginPsdAcitivity.class)
                .putExtra("OldPsd", "01258").putExtra("SetPswTitle", "修改登录密码").putExtra("MEMBERID", member.memberId);
        Activity p = Robolectric.buildActivity(SetLoginPsdAcitivity.class, intent).setup().get();
        assertEquals("修改登录密码", ((TextView) p.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals(View.GONE, p.findViewById(R.id.next).getVisibility());
        // The old pattern arrives in the intent, so two matching draws complete the change.
        draw(p.findViewById(R.id.lockPatternView), 2, 4, 6, 7, 8);
        draw(p.findViewById(R.id.lockPatternView), 2, 4, 6, 7, 8);
        // The change ends on MainActivity and finishes this screen.
        Wait.nextStarted(p, MainActivity.class);
        assertEquals("24678", member.password);
        assertTrue(p.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheArticle() {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView tip = a.findViewById(R.id.tv_loan_tip2);
        // Takes the first clickable span in the agreement text and calls onClick directly, without
        // a touch.
        ClickableSpan link = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0];
        link.onClick(tip);
        Intent web = Wait.nextStarted(a, WebActivity.class);
        assertEquals("用户协议", web.getStringExtra("TITLE"));
        // Only the path suffix is checked, since the host part depends on the running server.
        assertTrue(web.getStringExtra("URL").endsWith("/pages/article1.html"));
    }
}
