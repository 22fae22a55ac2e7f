/*
 * Drives MainActivity under Robolectric with a fresh MemberSession per test, whose server is
 * stopped after each test. The test offers a newer app version from the store, then checks three
 * things: the home fragment is shown first, an UpdateDialog appears, and each bottom tab shows its
 * own fragment. It also checks that a posted BackHome event returns to home only after a short
 * delay. The helpers find a label by its text, click that label's parent inside the bar's last
 * child, and assert that exactly one fragment is visible.
 */
package com.zenrora.zzb.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evradex.utils.widget.UpdateDialog;
import com.zenrora.faceRecognition.R;
import com.zenrora.member.ui.me.MeFragment;
import com.zenrora.zzb.net.entry.BackHome;
import com.zenrora.zzb.ui.app.AppFragment;
import com.zenrora.zzb.ui.home.HomeFragment;
import com.zenrora.zzb.ui.recharge.RechargeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import com.zenrora.zzb.ui.me.MemberSession;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MemberSession session;

    @Before
    public void logIn() {
        session = new MemberSession();
    }

    @After
    public void stopServer() {
        // Each test's session owns its server, so stopping it here keeps the next test's session
        // from meeting a running one.
        session.server.stop();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string, or null when nothing matches; contentEquals compares the characters of any
     * CharSequence, not only String.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a tab in the row of tabs at the bar's bottom. */
    private static void tapTab(View bar, String name) {
        // The tab row is taken to be the bar's last child, and the click goes to the label's
        // parent rather than the label itself; an unknown name makes viewWithText return null and
        // this line throw NullPointerException.
        ViewGroup tabRow = (ViewGroup) ((ViewGroup) bar).getChildAt(((ViewGroup) bar).getChildCount() - 1);
        ((View) viewWithText(tabRow, name).getParent()).performClick();
        // Runs the work the click posted to the main thread, so the fragment switch is done before
        // the caller asks which tab is shown.
        ShadowLooper.idleMainLooper();
    }

    /** The one tab fragment the user sees. */
    private static Class<?> shownTab(MainActivity activity) {
        Class<?> shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // Fails as soon as a second visible fragment turns up, so the result is the single
                // visible fragment's class, or null if none is visible.
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void fourTabsHomeFirstTappingSwitchesAndBackHomeReturns_updateCheckedAtStart() {
        session.server.store().setAppVersion("9.0.0", 9);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> shownTab(activity) == HomeFragment.class);
        // the network is up, so the start ran the update check: the newer version is offered
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        View bar = activity.findViewById(R.id.tabbar_main);
        String[] names = {"首页", "应用", "充值", "我的"};
        Class<?>[] tabs = {HomeFragment.class, AppFragment.class, RechargeFragment.class, MeFragment.class};
        // Tapping from the last tab back to the first makes every tap a real switch away from the
        // current tab and ends on home.
        for (int i = names.length - 1; i >= 0; i--) {
            tapTab(bar, names[i]);
            assertEquals(tabs[i], shownTab(activity));
        }
        // Leaves home first, so the BackHome event below has something to undo.
        tapTab(bar, "充值");

        EventBus.getDefault().post(new BackHome());
        ShadowLooper.idleMainLooper();
        // Right after the event is handled, the recharge tab is still shown, so the return to home
        // is delayed; idling the looper 50 ms more must be enough for the switch.
        assertEquals(RechargeFragment.class, shownTab(activity));
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(HomeFragment.class, shownTab(activity));
    }
}
