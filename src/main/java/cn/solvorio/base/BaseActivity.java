/*
 * Base activity that moves between screens in three ways: go2 with a class starts an activity
 * through one reused Intent, go2 with a fragment and no container id opens BaseFragmentActivity
 * with the fragment's class name under the key "fragment", and go2 with a container id adds or
 * re-shows the fragment inside this activity. Fragments added or restored here are recorded in
 * fragmentInfos, and switchFragments and hideOtherFragments walk that list to show one tag and
 * hide the rest. Back presses go first to currentFragment, which onTopFragment and onBackFragment
 * set. It also wires click listeners with press feedback and owns a single wait dialog.
 */
package cn.solvorio.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.solvorio.R;
import cn.solvorio.utils.Density;
import cn.solvorio.utils.DialogUtils;
import cn.solvorio.utils.KeyBoardUtils;
import cn.solvorio.utils.L;
import com.evradex.utils.widget.LoadingDialog;

import com.gyf.barlibrary.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * FragmentActivity的基本类，封装一些基本方法
 */

public abstract class BaseActivity extends AppCompatActivity implements
        OnTopFragmentListener, View.OnClickListener {

    /**
     * Assigned lazily, on first use in go2 with a container id, onBackFragment or finishFragment.
     */
    private FragmentManager fragmentManager;


    /**
     * 通用的跳转 intent，重复使用
     */
    private Intent intent = null;

    /**
     * Fragments this activity added or restored, each with a tag equal to its class name; the
     * show/hide loops iterate it, so a fragment missing from it is never hidden when another is
     * shown. This class only appends to it.
     */
    protected List<FragmentInfo> fragmentInfos = new ArrayList<FragmentInfo>();

    /**
     * Target of back presses, set by onTopFragment and onBackFragment; while it is null,
     * onBackPressed simply finishes the activity.
     */
    protected BaseFragment currentFragment;

    /**
     * Built on the first showWaitDialog and dropped by a successful hideWaitDialog, so the next
     * show builds a fresh dialog.
     */
    private LoadingDialog waitDialog;

    /**
     * 在BaseFragmentActivity中打开fragment
     *
     * @param fragment fragment
     */
    public void go2(BaseFragment fragment) {
        // Only the class name travels in the extras, so state held by this instance does not reach
        // the new activity.
        go2(BaseFragmentActivity.class, getBundle("fragment", fragment.getClass().getName()));
    }

    public void go2(int containerId, BaseFragment fragment) {
        // The class name serves as tag, so a second go2 with the same class re-shows the fragment
        // already added instead of adding the new instance.
        go2(containerId, fragment, fragment.getClass().getName());
    }

    public void go2(int containerId, BaseFragment fragment, Bundle bundle) {
        String tag = fragment.getClass().getName();
        if (null != bundle) {
            // Arguments go onto the passed instance before the tag lookup, so they are set even
            // when an existing fragment with that tag is shown instead.
            fragment.setArguments(bundle);
        }
        go2(containerId, fragment, tag);
    }

    /**
     * 添加或显示Fragment
     *
     * @param containerId
     * @param fragment
     * @param tag         fragment的tag
     */
    public void go2(int containerId, BaseFragment fragment, String tag) {

        fragment.setContainterViewId(containerId);

        if (null == fragmentManager) {
            L.i("mFragmentManager is null");
            fragmentManager = getSupportFragmentManager();
        }

        // A fragment found by tag and not detached is reused: only the show/hide transaction runs,
        // with no new back-stack entry and no new fragmentInfos record. Otherwise the new fragment
        // is recorded, added under the tag and pushed on the back stack.
        Fragment existingFragment = fragmentManager.findFragmentByTag(tag);
        // 如果fragment tag相同则恢复fragment
        if (null != existingFragment && !existingFragment.isDetached()) {
            L.i("Fragment is not null");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            switchFragments(transaction, existingFragment, tag);
        } else {
            FragmentInfo fragmentInfo = new FragmentInfo(fragment, tag);
            fragmentInfos.add(fragmentInfo);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, fragment, tag);
            // The back-stack entry is named by the tag, which is the name finishFragment(String)
            // pops back to.
            transaction.addToBackStack(tag);
            switchFragments(transaction, fragment, tag);
        }
    }


    public void go2(BaseFragment fragment, Bundle bundle) {
        // The caller's bundle is nested under "bundle" beside the class name under "fragment", not
        // merged into the top-level extras.
        Bundle newBundle = getBundle();
        newBundle.putString("fragment", fragment.getClass().getName());
        newBundle.putBundle("bundle", bundle);
        go2(BaseFragmentActivity.class, newBundle);
    }

    /**
     * 切换Fragment
     *
     * @param transaction  FragmentTransaction
     * @param showFragment 需要显示的Fragment
     * @param showTag   展示需要显示的Fragment Tag
     */
    private void switchFragments(final FragmentTransaction transaction, final Fragment showFragment,
                                 final String showTag) {
        L.i("mFragmentList size= " + fragmentInfos.size());
        // The four resources are the enter and exit animations for this transaction and for its
        // reversal when it is popped from the back stack.
        transaction.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_left_out, R.anim.slide_left_in,
                R.anim.slide_out_right);

        // Each record whose tag differs is hidden and the matching one is shown; e.g. with records
        // A and B and showTag B, the transaction hides A and shows B.
        for (FragmentInfo fragmentInfo : fragmentInfos) {
            if (fragmentInfo.getTag().equals(showTag)) {
                transaction.show(showFragment);
            } else {
                transaction.hide(fragmentInfo.getFragment());
            }
        }
        // commitAllowingStateLoss lets the switch run even after the activity state was saved, but
        // then the change is not kept if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragment返回事件
     */
    public void onBackFragment() {
        if (null == fragmentManager) {
            fragmentManager = getSupportFragmentManager();
        }
        // popBackStack is asynchronous, so the fragment list read below can still contain the
        // fragment being popped.
        fragmentManager.popBackStack();
        if (null != fragmentManager) {
            restoreFragments(fragmentManager.getFragments());
            // restoreFragments appends the manager's fragments to fragmentInfos, and the entry
            // second from the end becomes the new top; this needs at least two entries in the
            // list.
            currentFragment = (BaseFragment) fragmentInfos.get(fragmentInfos.size() - 2).getFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Shows the new top and hides every other recorded fragment, matching by class-name
            // tag.
            hideOtherFragments(transaction, currentFragment, currentFragment.getClass().getName());
        }
        L.i("\u6808\u9876\u7684fragment\u4e3a\uff1a", currentFragment.getClass().getName());
    }

    @Override
    public void onTopFragment(BaseFragment fragment) {
        // Whichever fragment calls this last becomes the one onBackPressed asks first.
        currentFragment = fragment;
        L.i("\u8bbe\u7f6eonTopFragment\u4e3a\uff1a", fragment.getClass().getName());
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        L.i(getClass().getName(), " onBackPressed ?", " mFragment == null ? " + (null == currentFragment));
        BaseFragment fragment = currentFragment;
        if (null == fragment) {
            finish();
        } else {
            // When the fragment returns true the activity finishes; when it returns false, an
            // empty back stack calls the fragment's own finish and a non-empty one goes to
            // onBackFragment.
            boolean handled = currentFragment.onBackPressed();
            L.i(fragment.getClass().getName(), " onBackPressed ?",
                    " mFragment.onBackPressed() ? " + handled,
                    " getSupportFragmentManager().getBackStackEntryCount() == " + getSupportFragmentManager().getBackStackEntryCount());
            if (!handled) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    //单Fragment的退出
                    currentFragment.finish();
                } else {
                    onBackFragment();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is closed only when the activity is finishing, not on every pause.
        if (isFinishing()) {
            KeyBoardUtils.closeSoftInput(this);
        }
    }

    /**
     * Each getBundle overload returns a new Bundle with at most one entry, for use as extras in
     * the go2 and go24Result variants.
     */
    public Bundle getBundle() {
        return new Bundle();
    }

    public Bundle getBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public Bundle getBundle(String key, Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        return bundle;
    }

    public Bundle getBundle(String key, byte[] value) {
        Bundle bundle = new Bundle();
        bundle.putByteArray(key, value);
        return bundle;
    }

    public Bundle getBundle(String key, ArrayList<String> value) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(key, value);
        return bundle;
    }

    public void go2(Class<?> cls) {
        // One Intent is kept and reused by all go2 and go24Result calls: setClass replaces the
        // component and replaceExtras the extras left by earlier calls each time.
        if (null == intent) {
            intent = new Intent();
        }
        intent.setClass(this, cls);
        intent.replaceExtras((Bundle) null);
        // setFlags replaces whatever flags an earlier call left on the shared Intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike go2(Class, Bundle), no transition override follows here.
        startActivity(intent);
    }

    public void go24Result(Class<?> cls, int requestCode) {
        if (null == intent) {
            intent = new Intent();
        }
        intent.setClass(this, cls);
        intent.replaceExtras((Bundle) null);
        // NEW_TASK left by an earlier go2 would cancel the result at once.
        intent.setFlags(0);
        // The result comes back to onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
        // Replaces the default window transition with the slide resources used across this class.
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_left_out);
    }

    public void go2(Class<?> cls, Bundle bundle) {

        if (null == intent) {
            intent = new Intent();
        }
        intent.setClass(this, cls);
        // replaceExtras drops extras left by earlier calls; a null bundle leaves the Intent with
        // none.
        intent.replaceExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_left_out);
    }

    public void go24Result(Class<?> cls, Bundle bundle, int requestCode) {
        if (null == intent) {
            intent = new Intent();
        }
        intent.setClass(this, cls);
        intent.replaceExtras(bundle);
        intent.setFlags(0);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_left_out);
    }


    /**
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Density.setDefault(this);
        // Applies the library's default system bar setup to this activity.
        ImmersionBar.with(this).init();
        /**当系统内存不足时，Activiy的进程会被回收，重建时 onCreate 方法的参数 savedInstanceState 不为空，
         * 此时从FragmentManager中恢复fragment列表
         */
        if (savedInstanceState != null) {
            List<Fragment> list = getSupportFragmentManager().getFragments();
            if (list != null && list.size() != 0) {
                L.i("savedInstanceState is not null and fragments size=" + list.size());
                // Only BaseFragment instances are recorded, tagged by class name to match the tags
                // go2 uses.
                restoreFragments(list);
            }
        }
    }

    /**
     * Unchecked cast: the caller picks the view type, and a wrong one fails with
     * ClassCastException where the result is assigned.
     */
    public <W extends View> W find(int resID) {
        return (W) findViewById(resID);
    }

    public <W extends View> W find(View v, int resID) {
        return (W) v.findViewById(resID);
    }

    /**
     * 添加点击事件
     *
     * @param viewId
     * @param normal  默认的状态
     * @param pressed 按压的状态
     */
    public void addListener(int viewId, int normal, int pressed) {
        // An id not present in the layout yields null, and the overload below then fails on
        // showView.
        addListener(find(viewId), normal, pressed);
    }

    /**
     * 添加点击事件
     *
     * @param view
     * @param normal  默认的状态
     * @param pressed 按压的状态
     */
    public void addListener(View view, int normal, int pressed) {
        // Forces the view visible and routes clicks to this activity's onClick, which does nothing
        // unless a subclass overrides it. ImageViews swap their image on press; other views swap
        // background resources.
        showView(view);
        view.setOnClickListener(this);
        if (view instanceof ImageView) {
            setPressImage((ImageView) view, normal, pressed);
        } else {
            setPressBackgroundResource(view, normal, pressed);
        }
    }

    /**
     * 为View添加点击事件监听器，若背景为color则按压时颜色不改变
     *
     * @param viewId 添加监听的View资源id
     */
    public void addListener(int viewId) {
        View view = find(viewId);
        addListener(view);
    }

    /**
     * 为View添加点击事件监听器，若背景为color则按压时颜色不改变
     *
     * @param view 添加监听的View对象
     */
    public void addListener(View view) {
        showView(view);
        view.setOnClickListener(this);
        // Views without a background get a gray filter on their image (ImageView) or the default
        // background pair; views with a background get that background tinted while pressed.
        if (view.getBackground() == null) {
            if (view instanceof ImageView) {
                applyPressFilter((ImageView) view);
            } else {
                setPressBackgroundDefault(view);
            }
        } else {
            applyPressColorFilter(view);
        }
    }

    /**
     * 实现原理：按压时使用setColorFilter改变view的背景。
     *
     * @param view 需要改变颜色的View
     */
    private void applyPressColorFilter(final View view) {
        // setOnTouchListener replaces any earlier touch listener, so only the press effect applied
        // last is active.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // SRC_ATOP draws the tint only over the background's opaque pixels,
                        // leaving transparent areas clear.
                        view.getBackground().setColorFilter(0x33333333,
                                PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    // UP and CANCEL both clear the filter, so a press stolen by a parent does not
                    // stay tinted.
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        });
    }

    /**
     * 实现原理：按压时使用setColorFilter给ImageView的图片（没有图片时为背景）加灰色滤镜。
     *
     * @param imageView
     */
    private static void applyPressFilter(final ImageView imageView) {
        // The source image is preferred and the background used only without one; with neither, no
        // listener is set and the view gets no press feedback.
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            drawable = imageView.getBackground();
        }
        if (drawable == null) {
            return;
        }
        // imageView has a source image or a background here
        final Drawable filterDrawable = drawable;
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        L.i("imageView ACTION_DOWN");
                        // MULTIPLY with gray darkens every pixel of the drawable while pressed.
                        filterDrawable.setColorFilter(Color.GRAY,
                                PorterDuff.Mode.MULTIPLY);
                        imageView.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        L.i("imageView ACTION_UP");
                        filterDrawable.clearColorFilter();
                        imageView.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        L.i("imageView ACTION_CANCEL");
                        filterDrawable.clearColorFilter();
                        imageView.invalidate();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 按压时切换ImageView的图片
     *
     * @param imageView
     * @param normalResId 普通状态图片
     * @param pressedResId 按下状态图片
     */
    private static void setPressImage(final ImageView imageView, final int normalResId, final int pressedResId) {
        // After any press the view shows normalResId, even if it held a different image before the
        // first touch.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageView.setImageResource(pressedResId);
                        break;
                    case MotionEvent.ACTION_UP:
                        imageView.setImageResource(normalResId);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        imageView.setImageResource(normalResId);
                        break;
                    default:
                        break;
                }
                return false;
            }

        });
    }

    /**
     * Touch事件监听的背景
     * <p/>
     * 用到一点分析：
     * <ul>
     * <li>case MotionEvent.ACTION_DOWN：系统正在监听触摸</li>
     * <li>case MotionEvent.ACTION_UP：系统松开并且VIew触摸结束</li>
     * <li>case MotionEvent.ACTION_CANCEL：  父View抢夺了子View的触摸时进行置消</li>
     * </ul>
     *
     * @param btnView
     * @param resIdNormal 正常情况下的背景
     * @param resIdPress 触摸情况下的背景
     */
    protected static void setPressBackgroundResource(final View btnView, final int resIdNormal,
                                                     final int resIdPress) {
        // Returns false like the other listeners, so clicks still fire; CANCEL restores the normal
        // background when a parent takes the gesture.
        btnView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundResource(resIdPress);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setBackgroundResource(resIdNormal);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.setBackgroundResource(resIdNormal);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void setPressBackgroundDefault(View view) {
        // Transparent while idle and the back_66 color while pressed.
        setPressBackgroundResource(view, R.color.transparent,
                R.color.back_66);
    }

    /**
     * 结束进程
     */
    public static void exitApp() {
        // Ends this app's own process at once, without finishing activities or running their
        // lifecycle callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
    }

    public void finishFragment(Class fragmentClass) {
        // Fragments are identified by class name, the same string go2 uses as tag and back-stack
        // name.
        finishFragment(fragmentClass.getName());
    }

    public void finishFragment(BaseFragment fragment) {
        finishFragment(fragment.getClass());
    }

    public void finishFragment(String name) {
        if (null == fragmentManager) {
            fragmentManager = getSupportFragmentManager();
        }
        // Flag 0 pops every entry above the newest one with this name and keeps that entry; if no
        // entry has the name, nothing is popped. fragmentInfos is left as it was.
        fragmentManager.popBackStack(name, 0);
    }

    /**
     * 显示View（VISIBLE）
     *
     * @param view
     */
    private void showView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends without checking for existing records, so a fragment already recorded gets a second
     * record with the same tag; null entries are skipped.
     */
    protected void restoreFragments(List<Fragment> list) {
        for (Fragment fragment : list) {
            if (null != fragment && fragment instanceof BaseFragment) {
                FragmentInfo fragmentInfo = new FragmentInfo(fragment, fragment.getClass().getName());
                fragmentInfos.add(fragmentInfo);
            }
        }
    }

    /**
     * 显示指定Fragment并隐藏其余Fragment
     *
     * @param transaction  FragmentTransaction
     * @param showFragment 需要显示的Fragment
     * @param showTag   展示需要显示的Fragment Tag
     */
    protected void hideOtherFragments(final FragmentTransaction transaction, final Fragment showFragment,
                                      final String showTag) {
        // Same show/hide loop as switchFragments, but with no animation resources set and ending
        // with commit() instead of commitAllowingStateLoss().
        for (FragmentInfo fragmentInfo : fragmentInfos) {
            if (fragmentInfo.getTag().equals(showTag)) {
                transaction.show(showFragment);
            } else {
                transaction.hide(fragmentInfo.getFragment());
            }
        }
        // commit() throws IllegalStateException if called after the activity state was saved.
        transaction.commit();
    }

    public Dialog showWaitDialog(String msg) {
        if (null == waitDialog) {
            // msg is used to build the dialog only once; later calls reuse it and just update the
            // message.
            waitDialog = DialogUtils.getWaitDialog(this, msg);
        }

        // If no dialog could be built, nothing is shown and null is returned. Not cancelable, so
        // the back key cannot dismiss it; only hideWaitDialog can.
        if (null != waitDialog) {
            waitDialog.setCancelable(false);
            waitDialog.setMessage(msg);
            waitDialog.show();
        }
        return waitDialog;
    }

    public void hideWaitDialog() {
        if (null != waitDialog) {
            try {
                waitDialog.dismiss();
                // Cleared only after dismiss succeeds; if dismiss throws, the old dialog stays and
                // the next showWaitDialog reuses it.
                waitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
