/*
 * Robolectric tests of the base screen classes, mostly through BaseFragmentActivity, which shows
 * the fragment whose class name comes in the fragment extra. The nested fragments and activity are
 * minimal screens for these tests; open() and shown() start a host and read the fragment in its
 * container, and each test drives navigation, back handling, presenters or widgets before
 * asserting. Idling the main looper after each step lets posted fragment work and clicks finish
 * before the assertions run.
 */
package cn.solvorio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evradex.utils.widget.MyEditText;
import com.hjm.bottomtabbar.tint.TintUtils;
import com.zenrora.app.common.HeaderActivity;
import com.zenrora.faceRecognition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /** A screen fragment showing the "title" argument in the header layout. */
    public static class TitleFragment extends BaseFragment {
        /**
         * Reuses the header layout so tests can read the title TextView; a null arguments bundle
         * shows an empty title.
         */
        @Override protected int getLayoutId() { return R.layout.layout_header; }
        @Override protected void initView() {
            TextView title = find(R.id.tv_header_title);
            title.setText(getArguments() == null ? "" : getArguments().getString("title"));
        }
        @Override public boolean onBackPressed() { return true; }
    }

    public static class MvpFragment extends BaseMvpFragment<BaseView, BasePresenter<BaseView>> {
        /**
         * An empty anonymous presenter, enough for the attach and detach checks.
         */
        @Override protected BasePresenter<BaseView> createPresenter() { return new BasePresenter<BaseView>() { }; }
        @Override protected int getLayoutId() { return R.layout.layout_header; }
        @Override protected void initView() { }
        @Override public boolean onBackPressed() { return true; }
    }

    /** A step that leaves through the host's back stack; counts how often it is asked. */
    public static class StepFragment extends TitleFragment {
        /**
         * Static so the count is shared by StepFragment and NextStepFragment and survives the
         * instances rebuilt on recreation.
         */
        static int asked;
        @Override public boolean onBackPressed() { asked++; return false; }
    }

    /**
     * A distinct class so the back test can tell the second step from the first by getClass().
     */
    public static class NextStepFragment extends StepFragment { }

    public static class PagesFragment extends BaseViewPagerFragment<BaseView, BasePresenter<BaseView>> {
        @Override protected BasePresenter<BaseView> createPresenter() { return null; }
        @Override protected void bindPagerAdapter(BaseFragmentPagerAdapter adapter) {
            // Exactly one tab, which aTabAddedToTheBoundPagerIsShown expects as the adapter count.
            adapter.addTab("title", "积分", TitleFragment.class, null);
        }
        @Override protected View createHeaderView(RelativeLayout view) { return null; }
        @Override public boolean onBackPressed() { return true; }
    }

    public static class TitledActivity extends HeaderActivity {
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_header);
            setHeader("积分明细", true);
        }
        /**
         * Records the view handed to onClick so the addListener test can check the routing.
         */
        View clicked;
        @Override public void onClick(View view) { clicked = view; }
    }

    private static BaseFragmentActivity open(Intent intent) {
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        // setup() runs create through resume; idling then lets fragment transactions posted during
        // that finish before shown() is read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment shown(BaseFragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    @Test
    public void go2FragmentActivityShowsTheFragmentWithItsArgumentsAndBackLeaves() {
        BaseFragmentActivity host = open(new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment", TitleFragment.class.getName()));
        Bundle args = new Bundle();
        args.putString("title", "积分明细");
        ((BaseFragment) shown(host)).go2FragmentActivity(new TitleFragment(), args);

        // go2FragmentActivity starts a new host rather than swapping fragments in place; opening
        // that recorded intent proves the fragment class and the title argument travelled in its
        // extras.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BaseFragmentActivity.class.getName(), started.getComponent().getClassName());
        BaseFragmentActivity opened = open(started);
        assertTrue(shown(opened) instanceof TitleFragment);
        assertEquals("积分明细", ((TextView) opened.findViewById(R.id.tv_header_title)).getText().toString());

        // TitleFragment answers back with true, and the host then finishes.
        opened.onBackPressed();
        assertTrue(opened.isFinishing());
    }

    @Test
    public void backOnARecreatedScreenAsksTheFragmentOnceAndReturnsToTheStepBefore() {
        ActivityController<BaseFragmentActivity> controller = Robolectric.buildActivity(BaseFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                        .putExtra("fragment", StepFragment.class.getName())).setup();
        ShadowLooper.idleMainLooper();
        ((BaseFragment) shown(controller.get())).go2(R.id.fl_fragment_container, new NextStepFragment());
        ShadowLooper.idleMainLooper();
        // Recreation rebuilds the fragments from saved state, so the back handling below runs
        // against restored instances.
        BaseFragmentActivity host = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(host) instanceof NextStepFragment);

        // Reset right before the press so only calls made by this one back press are counted.
        StepFragment.asked = 0;
        host.onBackPressed();
        ShadowLooper.idleMainLooper();
        // One call in total means the host asked only the top step, not both, before popping it;
        // the first step is then shown and no longer hidden.
        assertEquals(1, StepFragment.asked);
        assertEquals(StepFragment.class, shown(host).getClass());
        assertFalse(shown(host).isHidden());
    }

    @Test
    public void eachOpenedScreenGetsOnlyItsOwnExtras() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        activity.go2(TitledActivity.class, activity.getBundle("MEMBERID", "1001"));
        activity.go2(BaseFragmentActivity.class);
        // getNextStartedActivity returns intents in start order, so this call discards the one
        // that carried MEMBERID and the next one is the plain go2.
        shadowOf(activity).getNextStartedActivity();
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("MEMBERID"));

        BaseFragmentActivity host = open(new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment", TitleFragment.class.getName()));
        BaseFragment fragment = (BaseFragment) shown(host);
        // The same check for fragments: openActivity after openActivityWithExtras must not reuse
        // the earlier extras.
        fragment.openActivityWithExtras(TitledActivity.class, activity.getBundle("MEMBERID", "1001"));
        fragment.openActivity(TitledActivity.class);
        shadowOf(host).getNextStartedActivity();
        assertFalse(shadowOf(host).getNextStartedActivity().hasExtra("MEMBERID"));
    }

    @Test
    public void aTabAddedToTheBoundPagerIsShown() {
        BaseFragmentActivity host = open(new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment", PagesFragment.class.getName()));
        PagesFragment pages = (PagesFragment) shown(host);
        assertEquals(1, pages.viewPager.getAdapter().getCount());
        // The page fragment lives in the pager fragment's child manager, not the host's.
        assertTrue(pages.getChildFragmentManager().getFragments().get(0) instanceof TitleFragment);
    }

    @Test
    public void aRecreatedViewDetachesThePresenterOfTheOldOne() {
        BaseFragmentActivity host = open(new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment", MvpFragment.class.getName()));
        MvpFragment fragment = (MvpFragment) shown(host);
        BasePresenter<BaseView> old = fragment.presenter;
        // commitNow detaches and reattaches synchronously, destroying and recreating the
        // fragment's view; afterwards the old presenter must be detached and the current one
        // attached.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertFalse(old.isViewAttached());
        assertTrue(fragment.presenter.isViewAttached());
    }

    @Test
    public void headerBackButtonClosesTheScreen() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        assertEquals("积分明细", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        // btn_header_left is the back button that setHeader(..., true) enables.
        activity.findViewById(R.id.btn_header_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addListenerGivesPressFeedbackAndRoutesClicksToOnClick() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        View title = activity.findViewById(R.id.tv_header_title);
        activity.addListener(R.id.tv_header_title);
        long now = SystemClock.uptimeMillis();
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // While pressed the view gets a translucent black ColorDrawable, and on release a fully
        // transparent one.
        assertEquals(0x66000000, ((ColorDrawable) title.getBackground()).getColor());
        title.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(0, ((ColorDrawable) title.getBackground()).getColor());
        // View posts performClick on ACTION_UP, so the click reaches onClick only after the looper
        // is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(title, activity.clicked);
    }

    @Test
    public void mvpFragmentShowsLoadingAndFailureMessages() {
        BaseFragmentActivity host = open(new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment", MvpFragment.class.getName()));
        MvpFragment fragment = (MvpFragment) shown(host);
        assertTrue(fragment.presenter.isViewAttached());

        Dialog loading = fragment.showLoading("请稍候...");
        assertTrue(loading.isShowing());
        fragment.dismissLoading();
        assertFalse(loading.isShowing());

        // An empty failure message falls back to 系统异常, while a non-empty one is shown as given.
        fragment.fails("");
        assertEquals("系统异常", ShadowToast.getTextOfLatestToast());
        fragment.fails("余额不足");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupedFieldWithRule3TakesTwentyCharacters() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        MyEditText field = new MyEditText(activity, null);
        field.setRule(3);
        // Characters are appended one at a time as if typed, so the field's grouping runs on each
        // change; 20 digits end as five groups of four, 24 characters with the spaces.
        for (char c : "12345678901234567890".toCharArray()) {
            field.append(String.valueOf(c));
        }
        assertEquals("1234 5678 9012 3456 7890", field.getText().toString());
    }

    @Test
    public void tintSelectorHasPressedAndNormalStates() {
        Drawable selector = TintUtils.createSelector(new ColorDrawable(Color.WHITE), Color.GRAY, Color.RED);
        selector.setState(new int[]{android.R.attr.state_pressed});
        // Only that a drawable exists for the pressed and the default state is asserted, not its
        // colour.
        assertNotNull(selector.getCurrent());
        selector.setState(new int[0]);
        assertNotNull(selector.getCurrent());
    }
}
