/*
 * Hosts the app's main screen: a bottom tab bar with four fragment tabs (home, app, recharge, me),
 * built once from onCreate. During setup the activity registers itself with the default EventBus,
 * and onDestroy unregisters it. A BackHome event switches back to the first tab. Setup also
 * creates a user manager and runs a version update check when CallUtil reports availability. A
 * location listener stores each new fix in preferences.
 */
package com.zenrora.zzb.ui;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.solvorio.base.BaseActivity;
import cn.solvorio.utils.PreferencesUtil;
import cn.solvorio.utils.ResUtil;

import com.hjm.bottomtabbar.BottomTabBar;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.BackHome;
import com.zenrora.zzb.ui.app.AppFragment;
import com.zenrora.zzb.ui.home.HomeFragment;
import com.zenrora.member.ui.me.MeFragment;
import com.zenrora.zzb.ui.recharge.RechargeFragment;
import com.zenrora.zzb.utils.update.UpdateChecker;

import app.core.common.util.CallUtil;
import vendor.user.account.manager.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    public BottomTabBar tabBar;
    ApiClient apiClient =new ApiClient();
    private UserManager userManager;


    /**
     * 实现定位回调
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Provider被enable时触发此函数，比如GPS被打开
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Provider被disable时触发此函数，比如GPS被关闭
        }

        // Each coordinate is saved as a decimal string under its own key, so a latitude of 31.23
        // is stored as "31.23" and must be parsed back by readers.
        @Override
        public void onLocationChanged(Location location) {
            // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
            PreferencesUtil.add("location_lat", location.getLatitude() + "");
            PreferencesUtil.add("location_lng", location.getLongitude() + "");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initTabs();
    }

    private void initTabs() {
        // This registration pairs with the unregister in onDestroy. EventBus rejects a second
        // registration of the same object, so this must run only once per instance.
        EventBus.getDefault().register(this);

        //获取屏幕尺寸实例
        DisplayMetrics metrics = new DisplayMetrics();
        //获取屏幕对象
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The screen size is read here, before the tab bar setup, because it is passed into
        // tabBar.init.
        int height = metrics.heightPixels, width = metrics.widthPixels;//获取宽高
        tabBar = find(R.id.tabbar_main);
        tabBar.init(getSupportFragmentManager(), width, height);
        // Tabs are added in order, giving positions 0 home, 1 app, 2 recharge and 3 me;
        // selectTab(0) relies on home being first.
        tabBar.addTabItem(ResUtil.getString(R.string.home), R.drawable.home_select, R.drawable.home_normal, HomeFragment.class);
        tabBar.addTabItem(ResUtil.getString(R.string.app), R.drawable.app_select, R.drawable.app_normal, AppFragment.class);
        tabBar.addTabItem(ResUtil.getString(R.string.recharge), R.drawable.recharge_select, R.drawable.recharge_normal, RechargeFragment.class);
        tabBar.addTabItem(ResUtil.getString(R.string.me), R.drawable.me_select, R.drawable.me_normal, MeFragment.class);

        userManager = new UserManager(this);

        // The update check is skipped entirely when CallUtil.isAvailable returns false for this
        // context.
        if (CallUtil.isAvailable(this)) {
            /*更新版本信息*/
            UpdateChecker updateChecker = new UpdateChecker(this);
            updateChecker.checkUpdate(false);
        }

    }


    public void selectTab(int position) {
        // Returns silently while the tab bar is not built yet, so callers may invoke this before
        // initTabs has run.
        if (tabBar == null) return;
        tabBar.setCurrentTab(position);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs both codes to standard output, then delegates so the base class still dispatches
        // the result.
        System.out.println("Main onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. The tab switch is deferred 50 ms through the tab bar's message
     * queue, and any exception is swallowed, so a failed switch leaves the current tab as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAuthStatus(BackHome event) {
        tabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    selectTab(0);
                } catch (Exception e) { }
            }
        }, 50);
    }
}
