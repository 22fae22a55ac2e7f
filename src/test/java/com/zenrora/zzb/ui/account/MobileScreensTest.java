/*
 * Tests the mobile-number screens: recovering a forgotten mobile through name, ID card and a
 * liveness result, changing the mobile from inside the app, and the buttons of
 * RecognitionResultActivity. Each test gets a new BackendServer, and the server's effects are
 * checked on the seeded member record. changeMobile is the shared tail of both change paths: it
 * requests a code, reads the issued code back from the Store and submits it, while the intent's
 * extras decide where the screen goes afterwards. backHome counts BackHome events posted on the
 * default EventBus, and only resultScreenButtons registers this instance.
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
import android.widget.TextView;

import java.util.List;

import com.garrador.GarraDorActivity;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.BackHome;
import com.zenrora.zzb.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

/** Forgotten mobile, changing the mobile, and the recognition result screen. */
@RunWith(RobolectricTestRunner.class)
public class MobileScreensTest {
    private BackendServer server;
    private Store.Member member;
    /**
     * Incremented by onBackHome; stays 0 unless the test has registered with EventBus.
     */
    private int backHome;

    @Before
    public void setUp() {
        server = startServer();
        member = server.store().memberByMobile("13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread, and the count is
     * already updated when a click returns.
     */
    @Subscribe
    public void onBackHome(BackHome event) {
        backHome++;
    }

    /** Sends a code to the new mobile and submits it; the screen's intent decides where it goes. */
    private Activity changeMobile(Intent intent, String newMobile) {
        Activity r = Robolectric.buildActivity(ResetLoginMobileActivity.class, intent).setup().get();
        type(r, R.id.mobileEdt, newMobile);
        click(r, R.id.get_code);
        // Code type "3" is the one this screen requests; the loop waits until the server has
        // stored it.
        Wait.until(() -> server.store().smsCode(newMobile, "3") != null);
        type(r, R.id.codeEdt, server.store().smsCode(newMobile, "3"));
        click(r, R.id.submit_btn);
        // Both paths finish the screen, so waiting on isFinishing covers either ending.
        Wait.until(r::isFinishing);
        return r;
    }

    @Test
    public void forgottenMobileIsProvedByIdentityAndFaceThenReplaced() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_phone);
        // The forget link on LoginActivity opens ForgetLoginMobileActivity.
        Intent forget = started(login, ForgetLoginMobileActivity.class);
        Activity f = Robolectric.buildActivity(ForgetLoginMobileActivity.class, forget).setup().get();
        type(f, R.id.name, "张三");
        // This ID card differs from the member's only in its last digit, so the server refuses it
        // with the mismatch snack.
        type(f, R.id.idcard, "110101199003074515");
        List<String> snack = watchSnack(f);
        click(f, R.id.submit_btn);
        Wait.until(() -> snack.contains("身份信息不匹配"));
        type(f, R.id.idcard, "110101199003074514");
        click(f, R.id.submit_btn);
        // The identity check is asynchronous; once it passes, the screen starts the liveness
        // screen for a result.
        Wait.until(() -> shadowOf(f).peekNextStartedActivityForResult() != null);
        Intent live = shadowOf(f).getNextStartedActivityForResult().intent;
        assertEquals(GarraDorActivity.class.getName(), live.getComponent().getClassName());
        shadowOf(f).receiveResult(live, Activity.RESULT_OK, livenessPassed());
        // A passing liveness result leads on to ResetLoginMobileActivity carrying the member's id
        // and FormMe false.
        Intent reset = Wait.nextStarted(f, ResetLoginMobileActivity.class);
        assertEquals(member.memberId, reset.getStringExtra("MEMBERID"));
        assertFalse(reset.getBooleanExtra("FormMe", true));

        Activity r = changeMobile(reset, "13900000002");
        assertEquals("13900000002", member.mobile);
        // With FormMe false the change ends by opening the login screen.
        assertNotNull("ends on the login screen", started(r, LoginActivity.class));
    }

    @Test
    public void mobileChangedFromMeJustCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetLoginMobileActivity.class)
                .putExtra("TITLE", "修改手机号").putExtra("MEMBERID", member.memberId).putExtra("FormMe", true);
        // With FormMe true the change shows a toast and closes without opening login.
        Activity r = changeMobile(intent, "13900000003");
        assertEquals("13900000003", member.mobile);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertNull(started(r, LoginActivity.class));
    }

    @Test
    public void resultScreenButtons() {
        // Registered only in this test, so only here does backHome count.
        EventBus.getDefault().register(this);
        Intent ok = new Intent(RuntimeEnvironment.getApplication(), RecognitionResultActivity.class)
                .putExtra("RecoResult", true).putExtra("ResultContent", "授权成功");
        // RecoResult true with ResultContent fills both the header and the body with that text.
        Activity s = Robolectric.buildActivity(RecognitionResultActivity.class, ok).setup().get();
        assertEquals("授权成功", ((TextView) s.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals("授权成功", ((TextView) s.findViewById(R.id.content)).getText().toString());
        click(s, R.id.go_main);
        assertNotNull(started(s, MainActivity.class));
        // go_main starts MainActivity and posts exactly one BackHome.
        assertEquals(1, backHome);
        assertTrue(s.isFinishing());

        // Without extras the screen shows the failure header.
        Activity retry = Robolectric.buildActivity(RecognitionResultActivity.class).setup().get();
        assertEquals("认证失败", ((TextView) retry.findViewById(R.id.tv_header_title)).getText().toString());
        click(retry, R.id.go_reco1);
        assertTrue(retry.isFinishing());
        // Retry only finishes this screen, which returns to the one before it.
        assertNull("retry goes back to the screen before", started(retry, MainActivity.class));

        Activity back = Robolectric.buildActivity(RecognitionResultActivity.class).setup().get();
        click(back, R.id.back_main);
        assertNotNull(started(back, MainActivity.class));
        // back_main acts like go_main, so the count reaches 2.
        assertEquals(2, backHome);
    }
}
