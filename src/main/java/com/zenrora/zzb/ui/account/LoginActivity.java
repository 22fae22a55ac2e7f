/*
 * Signs a user in with a mobile number and a drawn gesture pattern. Once a pattern is complete,
 * the number must be non-empty and 11 characters long and the pattern must have at least 5 points;
 * then the point indexes are sent to api.login. On success the user is either sent to one of two
 * SMS verification screens or saved in UserManager, and then finish runs. The Status enum and
 * updateStatus drive the title colour and text and the pattern's display mode, and an error clears
 * the drawing after a delay. The overridden finish opens MainActivity when the "ReLogin" extra was
 * set, and always sets a result.
 */
package com.zenrora.zzb.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.base.BaseActivity;

import com.star.lockpattern.widget.LockPatternView;
import com.zenrora.app.net.ApiClient;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.BackHome;
import com.zenrora.zzb.net.entry.LoginBean;
import com.zenrora.zzb.ui.MainActivity;
import com.evradex.utils.widget.MyEditText;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.ProgressSubscriber;
import com.zhouyou.http.subsciber.IProgressDialog;

import org.greenrobot.eventbus.EventBus;

import vendor.user.account.manager.UserManager;

import java.util.List;

/**
 * 用户登录页面
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.mobileEdt)
    MyEditText mobileEdt;
    @BindView(R.id.gesture_title)
    TextView gestureTitle;
    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.forget_psd)
    TextView forgetPsd;
    @BindView(R.id.forget_phone)
    TextView forgetPhone;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private ApiClient api;
    private UserManager userCache;

    private Intent intent;
    /**
     * Read from the "ReLogin" extra; finish uses it to decide whether to post BackHome and open
     * MainActivity.
     */
    private boolean reLogin;

    private void initView() {
        intent = getIntent();
        reLogin = intent.getBooleanExtra("ReLogin", false);
        api = new ApiClient();
        userCache = new UserManager(this);

        //手势回调
        lockPatternView.setOnPatternListener(patternListener);
        // While a finger is down or moving on the pattern, the ScrollView is told not to take the
        // touch, so drawing does not scroll the page; ACTION_UP hands control back.
        lockPatternView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so LockPatternView still receives
                // it and tracks the stroke.
                return false;
            }
        });

        // Prefills the last cached number, so a returning user only has to draw the pattern.
        if (!TextUtils.isEmpty(userCache.getMobile())) {
            mobileEdt.setText(userCache.getMobile());
        }

    }

    private Dialog showLoadingDialog() {
        return showWaitDialog("\u767b\u5f55\u4e2d...");
    }

    //手势监听
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            String tel = mobileEdt.getText().toString().trim();
            if (TextUtils.isEmpty(tel)) {
                showStatus(Status.ERROR, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                return;
            }
            if (tel.length() != 11) {
                showStatus(Status.ERROR, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                return;
            }
            // A pattern of fewer than 5 points, for example one of 4 cells, is shown as an error
            // and never sent.
            if (pattern == null || pattern.size()<5) {
                showStatus(Status.ERROR, "\u8fde\u7ebf\u70b9\u6570\u4e0d\u8db35\u4e2a\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                return;
            }
            // The credential is each point's getIndex() value joined in drawing order. The same points
            // drawn in another order give a different string.
            StringBuilder pwd = new StringBuilder();
            for (int i = 0; i < pattern.size(); i++) {
                pwd.append(pattern.get(i).getIndex());
            }
            login(tel, pwd.toString());
        }

        @Override
        public void onPatternStart() {
            // Cancels a clear that an earlier error scheduled, so the new drawing is not wiped
            // partway through.
            lockPatternView.removePostClearPatternRunnable();
        }
    };

    private void login(String mobile, String pattern) {
        // ProgressSubscriber calls this to show the waiting dialog while the login request runs.
        IProgressDialog waitDialogProvider = this::showLoadingDialog;
        api.login(mobile, pattern)
                .subscribe(new ProgressSubscriber<LoginBean>(this, waitDialogProvider) {
                    @Override
                    public void onNext(LoginBean result) {
                        if (result.getRspHead().getRetCode()) {
                            updateStatus(Status.CORRECT);
                            // When the server asks for SMS checking, the user is not saved here;
                            // getIsAuthentication decides which of the two verification screens
                            // opens.
                            if (result.getRspBody().getIsNeedSMS()) {//需要短信验证
                                Bundle bundle = getBundle();
                                // The whole response body travels in the bundle under "user", so
                                // that type must stay Serializable.
                                bundle.putSerializable("user", result.getRspBody());
                                if (result.getRspBody().getIsAuthentication()) {
                                    go2(UncommonlyUsedLoginSelectActivity.class,bundle);
                                }else {
                                    go2(UncommonlyUsedLogin.class,bundle);
                                }
                                // The new-device screen opens MainActivity itself once checked;
                                // finish must not open it over that screen.
                                reLogin = false;
                            } else {//不需要短信
                                // Only this path stores the user locally.
                                userCache.saveUser(result.getRspBody());
                            }
                            // Goes through the overridden finish below on both paths, so result
                            // 200 always applies after a successful login.
                            finish();
                        } else {
                            // Shows the server's message in red; updateStatus also schedules the
                            // drawing to clear.
                            showStatus(Status.ERROR, result.getRspHead().getRetMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showStatus(Status.ERROR, e.getMessage());
                    }
                });
    }

    //手势校验结果
    private enum Status {
        //默认的状态，刚开始的时候（未输入任何东西）
        DEFAULT(R.string.gesture_default, R.color.grey_333333),

        //密码输入错误
        ERROR(R.string.gesture_error, R.color.red_f4333c),

        //密码输入正确
        CORRECT(R.string.gesture_correct, R.color.grey_333333);

        /**
         * Resource ids: the default title string and the title colour for each state.
         */
        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    /**
     * updateStatus runs first, and then msg replaces the title text; for DEFAULT this overwrites
     * the text from strId.
     */
    private void showStatus(Status status, String msg) {
        updateStatus(status);
        gestureTitle.setText(msg);
    }

    /**
     * 更新状态
     */
    private void updateStatus(Status status) {
        // The colour is applied for every state; only DEFAULT also sets the title text from its
        // resource.
        gestureTitle.setTextColor(getResources().getColor(status.colorId));
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                gestureTitle.setText(status.strId);
                break;
            case ERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The wrong pattern stays on screen in error mode for 600 and is then cleared,
                // unless onPatternStart cancels the clear.
                lockPatternView.postClearPatternRunnable(600);
                break;
            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * to_register is bound for clicks only; it has no field in this class.
     */
    @OnClick({R.id.to_register, R.id.forget_psd, R.id.forget_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_psd:
                go2(ForgetLoginNumActivity.class);
                break;
            case R.id.forget_phone:
                go2(ForgetLoginMobileActivity.class);
                break;
            case R.id.to_register:
                go2(RegisterActivity.class);
                break;
        }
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Every call to finish comes through here, so any code that finishes this screen gets the
     * reLogin handling and the result.
     */
    @Override
    public void finish() {
        if (reLogin) {
            EventBus.getDefault()
                    .post(new BackHome());
            go2(MainActivity.class);
        }
        // The result code is set before super.finish, so the calling screen receives it.
        setResult(200);
        super.finish();
    }
}
