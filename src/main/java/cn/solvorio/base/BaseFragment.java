/*
 * Base fragment that inflates a subclass layout, wires pressed-state touch feedback and click
 * routing for child views, and forwards navigation, dialogs and back handling to the hosting
 * BaseActivity. onCreate requires the host to be both an OnTopFragmentListener and a BaseActivity
 * and keeps a reference to it. onCreateView then inflates getLayoutId() into rootView and calls
 * initView, so find works from initView on. Clicks on views registered with addListener arrive in
 * onClick(View) and are passed on as onClick(int id) for subclasses. The hidden state is written
 * in onSaveInstanceState and reapplied in onCreate after recreation.
 */
package cn.solvorio.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.solvorio.R;
import cn.solvorio.utils.KeyBoardUtils;
import cn.solvorio.utils.L;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity cast in onCreate; every navigation, dialog and back helper goes through it, so
     * those helpers need onCreate to have run first.
     */
    private BaseActivity activity;


    /**
     * Container used by the go2 overloads that take no container argument; it stays 0 until
     * setContainterViewId is called.
     */
    private int containerId;
    /**
     * One Intent, created on first use and reused by every openActivity call.
     */
    private Intent intent;

    /**
     * The host activity seen as a listener; onStart reports this fragment to it each time the
     * fragment starts.
     */
    protected OnTopFragmentListener topFragmentListener;
    /**
     * Inflated layout, or null when getLayoutId() returns 0.
     */
    protected View rootView;

    protected abstract void initView();

    protected abstract int getLayoutId();


    /**
     * Consulted by finish: true closes the whole activity, while false asks the host to return to
     * the previous fragment.
     */
    public abstract boolean onBackPressed();

    /**
     * Receives the id of every view registered through addListener; it does nothing by default.
     */
    public void onClick(int id) {
    }

    /**
     * Swaps the background resource to pressed on touch down, and back to release on up or cancel.
     */
    protected static void setTouchBackground(final View view, final int release, final int pressed) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundResource(pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundResource(release);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundResource(release);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener set by
                // addListener still fires.
                return false;
            }
        });

    }


    private void makeVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void setHiddenState(boolean hidden) {
        // Uses getFragmentManager, so the fragment must be attached, as it is during onCreate.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (hidden) {
            ft.hide(this);
        } else {
            ft.show(this);
        }
        ft.commit();
    }

    /**
     * Tints the image drawable, or the background when there is no image; the drawable is captured
     * once, so one set later is not tinted.
     */
    private static void setImageTouchFilter(final ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            drawable = view.getBackground();
        }
        final Drawable filterDrawable = drawable;
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // With neither an image nor a background there is nothing to tint, and the touch
                // is passed on unchanged.
                if (filterDrawable == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // MULTIPLY by gray (0x88 per channel) roughly halves brightness: a white
                        // 0xff channel becomes 0x88, and black stays black.
                        filterDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        view.invalidate();
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        filterDrawable.clearColorFilter();
                        view.invalidate();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        filterDrawable.clearColorFilter();
                        view.invalidate();
                        break;
                }
                return false;
            }
        });
    }

    private static void setImageTouchResource(final ImageView view, final int release,
                                              final int pressed) {
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setImageResource(pressed);
                        break;

                    case MotionEvent.ACTION_UP:
                        view.setImageResource(release);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        view.setImageResource(release);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Fallback feedback for views with no background: transparent at rest and the back_66 color
     * while pressed.
     */
    private void setDefaultTouchBackground(final View view) {
        setTouchBackground(view, R.color.transparent, R.color.back_66);
    }

    /**
     * Tints the existing background while pressed; getBackground() is read on every event, and
     * addListener takes this path only when a background is present.
     */
    private void setTouchColorFilter(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // SRC_ATOP draws the translucent color only over the background's own
                        // pixels, so the background keeps its shape.
                        view.getBackground().setColorFilter(0x33333333, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 为控件添加点击事件
     *
     * @param id      控件的ID
     * @param release 弹起时的资源
     * @param pressed 按下时的资源
     */
    public void addListener(int id, int release, int pressed) {
        // find(id) reads rootView, so this works only once the layout has been inflated, for
        // example from initView.
        addListener(find(id), release, pressed);
    }

    /**
     * Feedback depends on what the view already has: an ImageView with no background gets its
     * image darkened, any other view with no background gets the default pressed color, and a view
     * with a background gets it tinted.
     */
    public void addListener(View view) {
        // Hidden or gone views are made visible before they are registered.
        makeVisible(view);
        view.setOnClickListener(this);
        if (view.getBackground() == null) {
            if (view instanceof ImageView) {
                setImageTouchFilter((ImageView) view);
            } else {
                setDefaultTouchBackground(view);
            }
        } else {
            setTouchColorFilter(view);
        }
    }

    public void addListener(int id) {
        addListener(find(id));
    }

    /**
     * Explicit resources take priority here: an ImageView swaps its image source, and any other
     * view swaps its background.
     */
    public void addListener(View view, int release, int pressed) {
        makeVisible(view);
        view.setOnClickListener(this);
        if (view instanceof ImageView) {
            setImageTouchResource((ImageView) view, release, pressed);
        } else {
            setTouchBackground(view, release, pressed);
        }
    }

    /**
     * replaceExtras is used rather than adding extras, so extras from an earlier launch through
     * the shared intent don't carry over; a null bundle leaves the intent with no extras.
     */
    protected void openActivityWithExtras(Class<?> cls, Bundle extras) {
        if (intent == null)
            intent = new Intent();
        intent.setClass(getActivity(), cls);
        intent.replaceExtras(extras);
        startActivity(intent);
    }

    protected void openActivity(Class<?> cls) {
        openActivityWithExtras(cls, null);
    }

    protected void openActivityForResultWithExtras(Class<?> cls, int requestCode, Bundle extras) {
        if (intent == null)
            intent = new Intent();
        intent.setClass(getActivity(), cls);
        intent.replaceExtras(extras);
        startActivityForResult(intent, requestCode);
    }

    protected void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResultWithExtras(cls, requestCode, null);
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with a ClassCastException at the
     * caller's assignment, and an id that is not found gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) rootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        L.i("liftCycle =>", getClass().getSimpleName() + " onAttach");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i("liftCycle =>", getClass().getSimpleName() + " onCreate");
        // Fails fast with a ClassCastException if the host does not implement
        // OnTopFragmentListener, before onStart needs that listener.
        if (!(getActivity() instanceof OnTopFragmentListener)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.topFragmentListener = (OnTopFragmentListener) getActivity();
        }

        // The same check for BaseActivity, which the navigation and dialog helpers rely on.
        if (!(getActivity() instanceof BaseActivity)) {
            throw new ClassCastException("Hosting Activity must extends BaseActivity");
        }
        activity = (BaseActivity) getActivity();

        // Runs only after recreation: it reapplies the hidden flag written by onSaveInstanceState
        // by committing a hide or show of this fragment.
        if (savedInstanceState != null) {
            final boolean isHidden = savedInstanceState.getBoolean("isHidden");
            setHiddenState(isHidden);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.i("liftCycle =>", getClass().getSimpleName() + " onCreateView");
        // A layout id of 0 means no layout: nothing is inflated, initView is not called and null
        // is returned as the view.
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i("liftCycle =>", getClass().getSimpleName() + " onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i("liftCycle =>", getClass().getSimpleName() + " onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i("liftCycle =>", getClass().getSimpleName() + " onPause");
    }

    public void onStop() {
        super.onStop();
        L.i("liftCycle =>", getClass().getSimpleName() + " onStop");
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i("liftCycle =>", getClass().getSimpleName() + " onStart");
        // Runs on every start, including a return from another activity, so the host learns each
        // time which fragment is on top.
        this.topFragmentListener.onTopFragment(this);
    }

    /**
     * The back tag is the simple class name: a class named LoginFragment gives the tag
     * "LoginFragment".
     */
    public void goBack(Class<?> cls) {
        goBack(cls.getSimpleName());
    }

    public void goBack(String backTag) {
        activity.finishFragment(backTag);
    }

    public void goBack(BaseFragment baseFragment) {
        goBack(baseFragment.getClass());
    }

    public Dialog showWaitDialog(String msg) {
        return activity.showWaitDialog(msg);
    }

    /**
     * Hides the soft keyboard first, then lets onBackPressed choose between closing the activity
     * and returning to the previous fragment.
     */
    public void finish() {
        KeyBoardUtils.closeSoftInput(getActivity());
        if (onBackPressed()) {
            finishActivity();
        } else {
            activity.onBackFragment();
        }


    }

    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.i("liftCycle =>", getClass().getSimpleName() + " onHiddenChanged hidden = " + hidden);
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        L.i("liftCycle =>", getClass().getSimpleName() + " onSaveInstanceState");
        outState.putBoolean("isHidden", isHidden());
    }

    public void hideWaitDialog() {
        activity.hideWaitDialog();
    }


    /**
     * Uses containerId from setContainterViewId; without that call the container id is 0.
     */
    public void go2(BaseFragment baseFragment) {
        go2(containerId, baseFragment, null);
    }

    public void go2(int containerID, BaseFragment baseFragment) {
        activity.go2(containerID, baseFragment);
    }

    public void go2(int containerID, BaseFragment baseFragment, Bundle data) {
        activity.go2(containerID, baseFragment, data);
    }

    public void go2(BaseFragment baseFragment, Bundle data) {
        go2(containerId, baseFragment, data);
    }

    public void setContainterViewId(int containerViewId) {
        this.containerId = containerViewId;
    }

    public void go2FragmentActivity(BaseFragment baseFragment) {
        go2FragmentActivity(baseFragment, null);
    }

    /**
     * No container id is passed here, unlike the go2 overloads.
     */
    public void go2FragmentActivity(BaseFragment baseFragment, Bundle data) {
        activity.go2(baseFragment, data);
    }

    /**
     * Helpers that build a one-entry Bundle for go2 or openActivity extras; this no-argument form
     * returns an empty one.
     */
    public Bundle getBundle() {
        return new Bundle();
    }

    public Bundle getBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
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

    public Bundle getBundle(String key, Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        return bundle;
    }
}
