/*
 * Robolectric tests for the screens under the Me tab: the paged points log, the personal-info
 * rows, cache clearing, and the pay-password change and reset flows. Each test gets a new
 * MemberSession, which starts the backend, points the app at it and saves the seed member as
 * logged in; tearDown stops that server. Tests reach into session.member() both to seed data
 * before a screen opens and to check what a submission changed on the server. Results that need a
 * server answer are awaited with Wait.until, while local validation is checked straight after
 * MemberSession.click, which drains the looper.
 */
package com.zenrora.zzb.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.Store;
import cn.solvorio.utils.FileUtil;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.ui.me.integral.IntegralFragment;
import com.zenrora.zzb.ui.me.paypsd.ChangePayPsdActivity;
import com.zenrora.zzb.ui.me.paypsd.ForgetPayPsdActivity;
import com.zenrora.zzb.ui.me.setting.PCInfoActivity;
import com.zenrora.zzb.ui.me.setting.PCInfoItemActivity;
import com.zenrora.zzb.ui.me.setting.SettingActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import support.Wait;

/** The screens the Me tab opens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    /**
     * Holds the server and the logged-in member's id; recreated for every test.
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

    /** Scrolls the list to its end and drags it up, as a user asks for more. */
    /** Thirteen points-log records, the first a gain of 50, the rest spends of 1. */
    private void logThirteenRecords() {
        // member.log is the list the points log shows, so it is cleared first to make the count
        // exactly 13.
        Store.Member member = session.member();
        member.log.clear();
        for (int i = 1; i <= 13; i++) {
            Store.Capital c = new Store.Capital();
            // Record 1 has change type 2 and +50, which the first row must show; records 2 to 13
            // have type 1 and -1.
            c.changeType = i == 1 ? "2" : "1";
            c.changeIntegral = i == 1 ? "50" : "-1";
            c.changeTitle = "记录" + i;
            c.createTime = "2026-12-01 10:00:00";
            member.log.add(c);
        }
    }

    /**
     * Scrolling to the last adapter position first puts the list at its end; the drag then goes to
     * the srl_pro_his layout, not to the RecyclerView itself.
     */
    private static void pullUp(Activity host, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        View layout = host.findViewById(R.id.srl_pro_his);
        long t = SystemClock.uptimeMillis();
        // One gesture: down at y 400, moves to 300 and then 100 over 100 ms, up at 100, a
        // 300-pixel upward drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void pointsLogPagesAndStopsAtTheLastPage() throws Exception {
        logThirteenRecords();
        Activity host = MemberSession.host(IntegralFragment.class, null);
        RecyclerView list = host.findViewById(R.id.recyclerview);
        // The first page holds 10 of the 13 records.
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
        ShadowLooper.idleMainLooper();
        // findViewByPosition needs the layout pass that the idle above lets run.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("记录1", ((android.widget.TextView) first.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("+50", ((android.widget.TextView) first.findViewById(R.id.integral_num)).getText().toString());

        pullUp(host, list);
        // The second page adds the remaining 3, so 10 + 3 = 13.
        Wait.until(() -> list.getAdapter().getItemCount() == 13);
        // the last page is in: pulling again asks nothing more
        pullUp(host, list);
        // A fixed sleep plus an idle gives any extra request time to come back; the count must
        // still be 13, so no further page was asked for or appended.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        logThirteenRecords();
        Activity host = MemberSession.host(IntegralFragment.class, null);
        RecyclerView list = host.findViewById(R.id.recyclerview);
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
        // the network is down while the second page is asked for, then back
        System.setProperty("backend.address", "127.0.0.1:1");
        pullUp(host, list);
        Wait.until(() -> MemberSession.toast() != null);
        // With the address restored, the next pull must ask for page 2 again: a request for page 3
        // would find nothing past record 13 and leave the count at 10.
        System.setProperty("backend.address", session.server.address());
        pullUp(host, list);
        Wait.until(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void pcInfoOfAnUnknownMemberClosesItsWaitDialog() {
        // An id the store has no member for; the test passes once the wait dialog the screen
        // showed is no longer showing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCInfoActivity.class)
                .putExtra("MEMBERID", "unknown");
        Robolectric.buildActivity(PCInfoActivity.class, intent).setup();
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pcInfoShowsTheUsersValues() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCInfoActivity.class)
                .putExtra("MEMBERID", session.memberId);
        Activity list = Robolectric.buildActivity(PCInfoActivity.class, intent).setup().get();
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Rows and expected values pair by index: tapping a row opens PCInfoItemActivity, whose
        // first info line must show that value.
        int[] rows = {R.id.pc_info_name_ll, R.id.pc_info_gender_ll, R.id.pc_info_born_ll, R.id.pc_info_idcard_ll};
        // Name and id card are read from the store; gender and birth date are the fixed values the
        // seed member's data must show.
        String[] values = {session.member().realName, "男", "1990-03-07", session.member().identityCard};
        for (int i = 0; i < rows.length; i++) {
            MemberSession.click(list, rows[i]);
            // Each click records one start, popped here so the next row's intent is the next one
            // in the queue.
            Intent item = shadowOf(list).getNextStartedActivity();
            Activity shown = Robolectric.buildActivity(PCInfoItemActivity.class, item).setup().get();
            assertEquals(values[i], MemberSession.text(shown, R.id.pc_info_item_info1_tv));
        }
        MemberSession.click(list, R.id.pc_info_pic_ll);
        Activity pic = Robolectric.buildActivity(PCInfoItemActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("「头像」收集情况", MemberSession.text(pic, R.id.pc_info_item_title_tv));
        // The photo row opens an item screen with a title but with its first info line hidden.
        assertFalse(pic.findViewById(R.id.pc_info_item_info1_tv).isShown());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void clearCacheEmptiesTheCacheDir() throws Exception {
        // The file is made under FileUtil.getDiskCacheDir, so clearing the cache must remove it;
        // createNewFile returns false if a file of that name is already there.
        File cached = new File(FileUtil.getDiskCacheDir(), "image_cache/photo.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MemberSession.click(setting, R.id.clear_cache);
        Wait.until(() -> "缓存已清除".equals(MemberSession.toast()));
        assertFalse(cached.exists());
    }

    @Test
    public void eachPayPasswordRuleRefusesItsCaseAndAGoodChangeReachesTheServer() {
        // Runs for the session's logged-in member, whose pay password starts as 123456, as
        // asserted after the loop.
        Activity change = Robolectric.buildActivity(ChangePayPsdActivity.class).setup().get();
        // Each row is old password, new, repeat and expected toast; in order they cover an empty
        // old password, an empty new one, a five-digit new one, and a repeat that differs.
        String[][] cases = {
                {"", "", "", "请输入旧密码"},
                {"123456", "", "654321", "请输入新密码"},
                {"123456", "12345", "12345", "请将密码填写完整"},
                {"123456", "654321", "654320", "新密码两次输入不一致"},
        };
        for (String[] c : cases) {
            type(change, R.id.old_psd, c[0]);
            type(change, R.id.new_psd1, c[1]);
            type(change, R.id.new_psd2, c[2]);
            MemberSession.click(change, R.id.submit_btn);
            // No Wait here: each case is refused locally, so its toast is there once the click's
            // looper idle has run.
            assertEquals(c[3], MemberSession.toast());
        }
        // None of the refused cases changed the password on the server.
        assertEquals("123456", session.member().payPassword);
        // The fields still hold the last case (123456, 654321, 654320); changing only the repeat
        // makes it a valid change.
        type(change, R.id.new_psd2, "654321");
        MemberSession.click(change, R.id.submit_btn);
        Wait.until(() -> "修改成功".equals(MemberSession.toast()));
        assertEquals("654321", session.member().payPassword);
    }

    @Test
    public void forgottenPayPasswordIsResetWithTheServersCode() {
        Activity forget = Robolectric.buildActivity(ForgetPayPsdActivity.class).setup().get();
        // The screen pre-fills the logged-in member's mobile and opens with submit disabled.
        assertEquals(MemberSession.MOBILE, MemberSession.text(forget, R.id.mobileEdt));
        assertFalse(forget.findViewById(R.id.submit_btn).isEnabled());
        MemberSession.click(forget, R.id.get_code);
        // The store keeps the code it issued, read here by mobile and the "5" argument; the wait
        // ends once the get_code request has produced one.
        Wait.until(() -> session.server.store().smsCode(MemberSession.MOBILE, "5") != null);
        type(forget, R.id.codeEdt, session.server.store().smsCode(MemberSession.MOBILE, "5"));
        MemberSession.click(forget, R.id.submit_btn);
        // peek rather than get, so the intent stays queued for the next line to pop.
        Wait.until(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Activity change = Robolectric.buildActivity(ChangePayPsdActivity.class, shadowOf(forget).getNextStartedActivity()).setup().get();
        // Opened from the reset, the change screen hides the old-password field, so only the two
        // new fields are filled.
        assertFalse(change.findViewById(R.id.old_psd).isShown());
        type(change, R.id.new_psd1, "112233");
        type(change, R.id.new_psd2, "112233");
        MemberSession.click(change, R.id.submit_btn);
        Wait.until(() -> "112233".equals(session.member().payPassword));
    }
}
