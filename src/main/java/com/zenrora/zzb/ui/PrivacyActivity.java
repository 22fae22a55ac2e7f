/*
 * Shows the privacy policy from a bundled HTML asset in a WebView, with an up button in the action
 * bar that closes the page.
 */
package com.zenrora.zzb.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zenrora.faceRecognition.R;

import java.util.Objects;

/**
 * 隐私政策页面
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        //设置 actionBar  显示一个回退按钮，默认情况下这个按钮图标是 应用的 logo，系统内部只是拿到 logo 来使用，如果没有设置 logo，
        // 就会使用 应用的 icon 即应用的 android:icon  属性值来显示，如果这个值也没有设置，默认会显示一个 android 小机器人图标
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // requireNonNull above already throws NullPointerException when the theme gives no action
        // bar, so this block only runs with a real bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("示例应用隐私政策");
        }
        WebView webView = findViewById(R.id.privacy);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, but only the home/up item finishes
        // the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
