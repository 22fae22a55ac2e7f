/*
 * Launch screen that gates entry to MainActivity on a one-time privacy consent. On the first
 * start, tracked by a boolean in a private preferences file, a non-cancelable dialog offers agree,
 * disagree, and links to the user agreement and privacy policy pages. Agreeing records consent and
 * opens the main screen, while disagreeing just closes the splash. On later starts the main screen
 * opens after two seconds, or sooner via the skip button, and onDestroy clears the pending delay.
 */
package com.zenrora.zzb.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.solvorio.utils.PreferencesUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.net.ApiClient;

import vendor.user.account.manager.UserManager;

import java.util.Objects;

/**
 * 闪屏页页面
 */
public class SplashActivity extends Activity implements View.OnClickListener {

    private ApiClient apiClient;
    private TextView skipButton;
    private int countdown = 5;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 首次启动隐私弹窗显示
        checkFirstStart();

        // checkFirstStart has already run before super.onCreate, so the dialog or the two-second
        // timer is set up before the layout exists.
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if a feature is
        // requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        apiClient = new ApiClient(this);

        skipButton = findViewById(R.id.tv_turn);
        ConstraintLayout splashLayout = findViewById(R.id.splash_layout);
        ImageView splashImage = findViewById(R.id.image_view);
        // An empty or absent SplashIcon keeps the layout's own look. A stored URL switches the
        // background to white and loads the image with Glide, showing splash_bg until the image
        // arrives.
        String imgUrl = PreferencesUtil.getString("SplashIcon", "");
        if (!TextUtils.isEmpty(imgUrl)) {
            splashLayout.setBackgroundColor(Color.WHITE);
            Glide.with(this).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.splash_bg))
                    .load(imgUrl).into(splashImage);
        }

        skipButton.setOnClickListener(this);

        UserManager userManager = new UserManager(this);
        userManager.init();
    }

    /**
     * 首次启动隐私弹窗
     */
    public void checkFirstStart() {
        SharedPreferences installPrefs = getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE);
        // The default of true makes a fresh install, with no key stored yet, count as a first
        // start.
        if (installPrefs.getBoolean("FIRST_START", true)) {
            // 是第一次启动
            AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
            View normalDialogView = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_privacy_show, null);
            normalDialog.setView(normalDialogView);
            // Not cancelable, so back presses and outside taps cannot dismiss it, and the user
            // must pick a button.
            normalDialog.setCancelable(false);
            normalDialog.create();
            AlertDialog alertDialog = normalDialog.show();
            // Clearing the window's background leaves only the inflated layout's own drawing
            // visible.
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackground(null);

            TextView agreeButton = normalDialogView.findViewById(R.id.but_ok);
            TextView disagreeButton = normalDialogView.findViewById(R.id.but_return);
            TextView protocolLink = normalDialogView.findViewById(R.id.YongHu);
            // setFlags replaces all paint flags with underline alone, dropping anti-aliasing, so
            // it is switched back on next; swapping the two calls would lose it.
            protocolLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            protocolLink.getPaint().setAntiAlias(true);
            TextView privacyLink = normalDialogView.findViewById(R.id.YinSi);
            privacyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            privacyLink.getPaint().setAntiAlias(true);

            // 同意后启动入口
            agreeButton.setOnClickListener(view -> onAgreeClicked(installPrefs, alertDialog, view));
            // 不同意直接退出程序
            disagreeButton.setOnClickListener(view -> onDisagreeClicked(alertDialog, view));
            // 用户协议
            protocolLink.setOnClickListener(this::openProtocol);
            // 隐私政策
            privacyLink.setOnClickListener(this::openPrivacy);

        } else {
            // The flag is already false on this branch. The posted runnable opens the main screen
            // after 2000 ms.
            installPrefs.edit().putBoolean("FIRST_START", false).apply();
            //将进入主页的方法放在handler里两秒后启动
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    goToMainAfterDelay();
                }
            }, 2000);
        }
    }

    // 隐私同意操作
    private void onAgreeClicked(SharedPreferences installPrefs, AlertDialog alertDialog, View view) {
        // Only agreeing stores false, and apply writes it asynchronously. The main screen opens at
        // once, with no two-second wait.
        installPrefs.edit().putBoolean("FIRST_START", false).apply();
        alertDialog.dismiss();
        goToMain();
    }

    // 隐私不同意操作
    private void onDisagreeClicked(AlertDialog alertDialog, View view) {
        // The flag stays true, so the consent dialog appears again on the next launch.
        alertDialog.dismiss();
        finish(); // 退出程序
    }

    // 打开用户协议
    private void openProtocol(View ignoredView) {
        startActivity(new Intent(this, ProtocolActivity.class));
    }

    // 打开隐私政策
    private void openPrivacy(View ignoredView) {
        startActivity(new Intent(this, PrivacyActivity.class));
    }

    // 延时结束后进入主页
    private void goToMainAfterDelay() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_turn) {
            goToMain();
        }
    }

    @Override
    protected void onDestroy() {
        // handler is set only on later starts. For example, a skip tap at 1 s runs goToMain, which
        // finishes the activity; removing callbacks here stops the 2 s runnable from starting
        // MainActivity a second time.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash cannot be left with the back key; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finishing after the start removes the splash from the back stack, so pressing back on the
     * main screen does not return here.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
