/*
 * Tests the Recharge paths beside the plain purchase: opening the tab logged out, opening Recharge
 * from the authorise screen, and the success screen's home button. Two tests log in through
 * MemberSession; the logged-out test starts its own BackendServer and clears the saved user.
 * shownTab finds which fragment MainActivity is showing, and tearDown resets the PayTask paid flag
 * and stops whichever server the test put in the field. PayTask.setPaid(true) makes the Alipay
 * purchase succeed.
 */
package com.zenrora.zzb.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import backend.BackendServer;
import com.alipay.sdk.app.PayTask;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.ui.MainActivity;
import com.zenrora.zzb.ui.account.LoginActivity;
import com.zenrora.zzb.ui.home.HomeFragment;
import com.zenrora.zzb.ui.me.MemberSession;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import support.Wait;
import vendor.user.account.manager.UserManager;

/** Recharge paths beside the plain purchase: logged out, opened from Authorise, the success screen's home button. */
@RunWith(RobolectricTestRunner.class)
public class RechargeFlowsTest {
    /**
     * Set inside each test, since the tests start their server in different ways; tearDown stops
     * whatever was stored here.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        // setPaid is static, so its effect would outlive the test without this reset.
        PayTask.setPaid(false);
        server.stop();
    }

    private static Class<?> shownTab(MainActivity main) {
        // The first visible fragment is taken as the current tab; null when none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getClass();
        }
        return null;
    }

    @Test
    public void loggedOutTheTabOpensLoginAndALoginEndingLoggedOutGoesHome() {
        server = new BackendServer();
        server.start(0);
        System.setProperty("backend.address", server.address());
        // the stored member outlives a test (static preferences): log out
        new UserManager(RuntimeEnvironment.getApplication()).clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is the Recharge tab, as the assertion below confirms.
        main.selectTab(2);
        ShadowLooper.idleMainLooper();
        // Logged out, the tab starts LoginActivity for a result, so it is read from the for-result
        // queue.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // the goods arrive while the login is showing, with no stored user
        Wait.until(() -> main.findViewById(R.id.ali_pay).isShown());
        // The tab stays on Recharge while the login is pending.
        assertEquals(RechargeFragment.class, shownTab(main));
        // the login screen closes (result 200) without a member logged in: request 529 goes Home
        shadowOf(main).receiveResult(login.intent, 200, null);
        ShadowLooper.idleMainLooper();
        assertEquals(HomeFragment.class, shownTab(main));
    }

    @Test
    public void fromAuthoriseAPaidPurchaseClosesTheHostAndTheSuccessScreenReturnsToTheCaller() {
        // MemberSession logs in the member with 100 points; its server goes into the field so
        // tearDown stops it.
        MemberSession session = new MemberSession();
        server = session.server;
        Bundle args = new Bundle();
        // FromAuthor marks Recharge as opened from the authorise screen, which changes where a
        // paid purchase leads.
        args.putBoolean("FromAuthor", true);
        Activity host = MemberSession.host(RechargeFragment.class, args);
        Wait.until(() -> host.findViewById(R.id.ali_pay).isShown());
        PayTask.setPaid(true);
        // Alipay must be chosen since WeChat is the default; the first package, 100 points, stays
        // selected.
        MemberSession.click(host, R.id.ali_pay);
        MemberSession.click(host, R.id.chrage_btn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        MemberSession.click(confirm.findViewById(R.id.submit));
        // Opened from Authorise, the host finishes itself after the payment.
        Wait.until(host::isFinishing);
        // 100 seed points plus the 100-point first package gives 200.
        assertEquals(200, session.member().integral);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RechargeSuccessResultActivity.class.getName(), next.getComponent().getClassName());

        Activity success = Robolectric.buildActivity(RechargeSuccessResultActivity.class, next).setup().get();
        // The text gives the amount bought and the new total, 100 and 200.
        assertEquals("本次充值 100 积分，当前积分 200", MemberSession.text(success, R.id.tv_charge_success_balance));
        // Opened from Authorise, the button reads as a plain back and finishes without starting
        // anything.
        assertEquals("返回", MemberSession.text(success, R.id.go_main));
        MemberSession.click(success, R.id.go_main);
        assertTrue(success.isFinishing());
        assertNull(shadowOf(success).getNextStartedActivity());
    }

    @Test
    public void theSuccessScreensHomeButtonReturnsToMainOnTheHomeTab() {
        MemberSession session = new MemberSession();
        server = session.server;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(2);
        ShadowLooper.idleMainLooper();
        assertEquals(RechargeFragment.class, shownTab(main));

        // Started by hand with only RechargeIntegral, so the total shown is the member's stored
        // 100, not 100 + 300.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeSuccessResultActivity.class)
                .putExtra("RechargeIntegral", "300");
        Activity success = Robolectric.buildActivity(RechargeSuccessResultActivity.class, intent).setup().get();
        assertEquals("本次充值 300 积分，当前积分 100", MemberSession.text(success, R.id.tv_charge_success_balance));
        assertEquals("返回首页", MemberSession.text(success, R.id.go_main));
        MemberSession.click(success, R.id.go_main);
        assertTrue(success.isFinishing());
        // Outside the Authorise path the button starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        // BackHome switches the main screen to Home shortly after
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(HomeFragment.class, shownTab(main));
        // The running main screen is switched to Home, not finished.
        assertFalse(main.isFinishing());
    }
}
