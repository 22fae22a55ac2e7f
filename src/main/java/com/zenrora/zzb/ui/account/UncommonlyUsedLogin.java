/*
 * Confirms a login from an unfamiliar device with an SMS code. The User passed in the "user" extra
 * supplies the mobile number. The get-code button asks the server to send an SMS with type "4",
 * and on success starts a countdown during which the button stays disabled. Submit checks the
 * typed code with the same type and, on success, saves the user into the session and opens the
 * main screen. Failures on both paths are shown as a short alert inside snackView.
 */
package com.zenrora.zzb.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vendor.user.account.manager.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.base.BaseActivity;
import cn.solvorio.utils.ResUtil;
import cn.solvorio.utils.StringUtil;

import com.devspark.appmsg.AppMsg;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.CheckMobileCodeBean;
import com.zenrora.zzb.net.entry.SendSmsBean;
import com.zenrora.zzb.net.entry.User;
import com.zenrora.zzb.ui.MainActivity;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

public class UncommonlyUsedLogin extends BaseActivity {

    @BindView(R.id.header_bg)
    RelativeLayout headerBg;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.unused_p)
    TextView unusedP;
    @BindView(R.id.idcard)
    EditText codeNum;
    @BindView(R.id.snack_view)
    FrameLayout snackView;
    @BindView(R.id.linearview)
    LinearLayout linearview;

    private ApiClient accountApi;
    private UserManager sessionManager;
    IProgressDialog loadingAction = this::showLoadingDialog;
    private User user;
    private Intent intent;
    boolean codeCountingDown = false;
    CountDownTimer countDownTimer = null;
    /**
     * Created in initData, so it posts to the thread that ran onCreate; only the countdown start
     * is posted through it.
     */
    public Handler handler;

    /**
     * Shows the message for 500 ms as an alert attached to snackView rather than to the whole
     * window.
     */
    private void ErrorTips(String message) {
        AppMsg appMsg = AppMsg.makeText(this, message, AppMsg.STYLE_ALERT);
        appMsg.setParent(snackView);
        appMsg.setDuration(500);
        appMsg.setLayoutGravity(Gravity.NO_GRAVITY);
        appMsg.show();
    }

    Runnable startCountdown = new Runnable() {
        @Override
        public void run() {
            getCode.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg));
            codeCountingDown = true;
            // Counts 60001 ms in 1000 ms ticks and shows whole seconds by integer division; for
            // example, 60001 / 1000 gives "60s" and 59000 / 1000 gives "59s". The button stays
            // disabled, since sendVerificationCode disabled it, until onFinish re-enables it.
            countDownTimer = new CountDownTimer(60001, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    getCode.setText(StringUtil.buffer("", String.valueOf(millisUntilFinished / 1000), "s"));
                }

                @Override
                public void onFinish() {
                    getCode.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    getCode.setEnabled(true);
                    codeCountingDown = false;
                    getCode.setText("获取验证码");
                }
            }.start();
        }
    };

    /**
     * Does nothing without a user. Disables the button at once to block repeat taps while the
     * request runs; it is re-enabled on failure, or by the countdown ending on success.
     */
    private void sendVerificationCode() {
        if (user == null) return;
        getCode.setEnabled(false);
        accountApi.sendSms(user.getMobile(), "4")
                .subscribe(new ProgressSubscriber<SendSmsBean>(this, loadingAction) {
                    @Override
                    public void onNext(SendSmsBean response) {
                        if (response.getRspHead().getRetCode()) {
                            // The countdown starts only after the server confirms the SMS was
                            // sent.
                            handler.post(startCountdown);
                        } else {
                            ErrorTips(response.getRspHead().getRetMsg());
                            getCode.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        getCode.setEnabled(true);
                        ErrorTips(e.getMessage());
                    }
                });
    }

    /**
     * If the "user" extra is missing, the phone hint is left unset, and both sending and verifying
     * return without doing anything.
     */
    private void initData() {
        initHeader("非常用设备登录", true);
        accountApi = new ApiClient();
        sessionManager = new UserManager(this);
        handler = new Handler();
        if (intent == null) {
            intent = getIntent();
        }
        user = (User) intent.getSerializableExtra("user");
        if (user != null) {
            unusedP.setText(ResUtil.getString(R.string.unused_phone, user.getMobile()));
        }
    }

    private Dialog showLoadingDialog() {
        return showWaitDialog("请稍候");
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * The code is trimmed and checked for emptiness before the user check, so the "enter the code"
     * prompt appears even when no user was passed in.
     */
    private void verifyCode() {
        String code = codeNum.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ErrorTips("请输入验证码");
            return;
        }
        if (user == null) return;
        accountApi.checkMobileCode(user.getMobile(), code, "4")
                .subscribe(new ProgressSubscriber<CheckMobileCodeBean>(this) {
                    @Override
                    public void onNext(CheckMobileCodeBean response) {
                        if (response.getRspHead().getRetCode()) {
                            // The user is stored in the session only after the server accepts the
                            // code; this screen is not finished after it opens the main screen.
                            sessionManager.saveUser(user);
                            go2(MainActivity.class);
                        } else {
                            ErrorTips(response.getRspHead().getRetMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        ErrorTips(e.getMessage());
                    }
                });
    }

    protected void initHeader(String title, boolean canBack) {
        TextView tvTitle = this.findViewById(R.id.tv_header_title);
        tvTitle.setText(title);
        if (canBack) {
            Button btnLeft = this.findViewById(R.id.btn_header_left);
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setOnClickListener(this::onBackClicked);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uncommonlyusedlogin);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @OnClick({R.id.get_code, R.id.submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                sendVerificationCode();
                break;
            case R.id.submit_btn:
                verifyCode();
                break;
        }
    }
}
