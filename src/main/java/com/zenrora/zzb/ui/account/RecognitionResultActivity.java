/*
 * Shows the face recognition outcome passed in the "RecoResult" and "ResultContent" extras by
 * inflating either a success layout or a failure layout into resultView. The success layout's
 * go_main button and the failure layout's back_main button open MainActivity, post BackHome and
 * finish; go_reco1 only finishes. The header back button and the system back key also open
 * MainActivity and finish, but without posting BackHome.
 */
package com.zenrora.zzb.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvorio.base.BaseActivity;

import com.zenrora.app.net.ApiClient;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.BackHome;
import com.zenrora.zzb.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;

import vendor.user.account.manager.UserManager;

/**
 * 人脸识别结果页面
 */
public class RecognitionResultActivity extends BaseActivity {
    @BindView(R.id.result_view)
    FrameLayout resultView;

    private ApiClient api;
    private UserManager userCache;
    /**
     * From the "RecoResult" extra, defaulting to false, so a missing extra shows the failure
     * layout.
     */
    private boolean recoSuccess;

    private Intent intent;

    private void initViews() {
        api = new ApiClient();
        userCache = new UserManager(this);

        if (intent == null) {
            intent = getIntent();
        }
        recoSuccess = intent.getBooleanExtra("RecoResult", false);
        String resultContent = intent.getStringExtra("ResultContent");
        // A first title chosen by the result; on success a non-empty ResultContent replaces it
        // below.
        showHeader(recoSuccess ? "\u6ce8\u518c\u6210\u529f" : "\u8ba4\u8bc1\u5931\u8d25", true);
        if (recoSuccess) {
            View successView = LayoutInflater.from(this).inflate(R.layout.recoresult_success, null);
            // Clicks go to this activity's onClick, which dispatches by view id.
            successView.findViewById(R.id.go_main).setOnClickListener(this);
            TextView content = successView.findViewById(R.id.content);
            if (!TextUtils.isEmpty(resultContent)) {
                content.setText(resultContent);
                // showHeader runs a second time here, which sets the back listener again on the
                // same button.
                showHeader(resultContent, true);
            }
            resultView.addView(successView);
        } else {
            View defaultView = LayoutInflater.from(this).inflate(R.layout.recoresult_default, null);
            defaultView.findViewById(R.id.go_reco1).setOnClickListener(this);
            defaultView.findViewById(R.id.back_main).setOnClickListener(this);
            resultView.addView(defaultView);
        }
    }

    private void goMainAndFinish(View v) {
        go2(MainActivity.class);
        finish();
    }

    /**
     * Finds the header views in the activity layout, so setContentView must already have run.
     */
    protected void showHeader(String title, boolean goBack) {
        ((TextView) findViewById(R.id.tv_header_title)).setText(title);
        if (goBack) {
            Button btnBack = findViewById(R.id.btn_header_left);
            btnBack.setVisibility(View.VISIBLE);
            // Back in the header leaves for MainActivity instead of returning to the previous
            // screen.
            btnBack.setOnClickListener(v -> this.goMainAndFinish(v));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_result);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * super is not called, so back never just returns to the previous screen; it opens
     * MainActivity and finishes.
     */
    @Override
    public void onBackPressed() {
        go2(MainActivity.class);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_main:
                go2(MainActivity.class);
                EventBus.getDefault().post(new BackHome());
                finish();
                break;
            // Only finishes, so the user returns to whichever screen opened this one.
            case R.id.go_reco1:
                finish();
                break;
            case R.id.back_main:
                go2(MainActivity.class);
                EventBus.getDefault().post(new BackHome());
                finish();
                break;
        }
    }
}
