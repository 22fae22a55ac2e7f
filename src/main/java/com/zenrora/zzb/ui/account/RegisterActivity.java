/*
 * Registration screen that checks a mobile number, requests an SMS code, and asks the server to
 * verify the number and code before moving on to setting a login password. Taps on the code
 * button, the submit button and the login link all reach one click handler, which picks the SMS
 * request, the registration check or the login screen. A successful SMS request starts a 60-second
 * countdown on the code button. That button stays disabled from the tap until the countdown ends
 * or the request fails. The agreement line carries a clickable span that fetches the agreement
 * article and opens its link in a web page.
 */
package com.zenrora.zzb.ui.account;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.base.BaseActivity;
import cn.solvorio.utils.ResUtil;
import cn.solvorio.utils.StringUtil;
import cn.solvorio.utils.T;

import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.WebActivity;
import com.zenrora.zzb.net.entry.ArticleInfoBean;
import com.zenrora.zzb.net.entry.RegisterCheckMobileBean;
import com.zenrora.zzb.net.entry.SendSmsBean;
import com.zenrora.app.net.ApiClient;
import com.evradex.utils.widget.MyEditText;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import vendor.user.account.manager.UserManager;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.mobileEdt)
    MyEditText mobileEdt;
    @BindView(R.id.codeEdt)
    MyEditText codeEdt;
    @BindView(R.id.cb_loan_tip2)
    CheckBox cbLoanTip2;
    @BindView(R.id.tv_loan_tip2)
    TextView tvLoanTip2;
    @BindView(R.id.go_reco1)
    TextView goReco1;
    @BindView(R.id.get_code)
    TextView getCode;
    /**
     * Created in initViews during onCreate, so every request below depends on onCreate having run
     * first.
     */
    private ApiClient userApi;
    /**
     * Filled from the last successful agreement fetch; each tap on the agreement link overwrites
     * both fields.
     */
    String agreementTitle = "";
    String agreementUrl = "";
    private UserManager userManager;
    /**
     * Gives the SMS request's progress subscriber a dialog built by createWaitDialog; the other
     * two requests here are built without this provider.
     */
    IProgressDialog waitDialogProvider=()->createWaitDialog();
    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity;
     * countdownRunnable is posted to it.
     */
    public Handler handler = new Handler();
    boolean codeCountingDown = false;//验证码是否在倒计时
    CountDownTimer countDownTimer = null;//验证码倒计时

    /**
     * Greys out the code button and starts a new countdown; the button was already disabled by
     * sendRegisterSmsCode and is only re-enabled in onFinish.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            //倒计时60s
            getCode.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg));
            codeCountingDown = true;
            // Ticks every 1000 ms, and integer division truncates the remaining time, so 60001 ms
            // shows "60s" and 59001 ms shows "59s", down to the last tick before onFinish restores
            // the label.
            countDownTimer = new CountDownTimer(60001, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    getCode.setText(StringUtil.buffer("", String.valueOf(millisUntilFinished / 1000), "s"));
                }

                @Override
                public void onFinish() {
                    // Restores the normal background, the enabled state and the label so another
                    // code can be requested.
                    getCode.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    getCode.setEnabled(true);
                    codeCountingDown = false;
                    getCode.setText("获取验证码");
                }
            }.start();
        }
    };

    @OnClick({R.id.get_code, R.id.go_reco1, R.id.to_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                sendRegisterSmsCode();
                break;
            case R.id.go_reco1:
                submitRegister();
                break;
            case R.id.to_login:
                go2(LoginActivity.class);
                break;
        }
    }

    /**
     * Checks only that the trimmed number is non-empty and exactly 11 characters long; anything
     * else shows a toast and sends nothing.
     */
    private void sendRegisterSmsCode() {
        String mobile = mobileEdt.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            T.showShort("请输入手机号码");
            return;
        }
        if (mobile.length() != 11) {
            T.showShort("请输入正确的手机号");
            return;
        }
        // Disabled before the request so repeated taps cannot send a second one; both failure
        // paths below re-enable it, while success leaves it disabled until the countdown finishes.
        getCode.setEnabled(false);
        userApi.sendSms(mobile, "1").subscribe(new ProgressSubscriber<SendSmsBean>(this,waitDialogProvider) {
            @Override
            public void onNext(SendSmsBean bean) {
                if (bean.getRspHead().getRetCode()) {
                    // Starts the countdown by posting to the handler rather than by running it
                    // inline.
                    handler.post(countdownRunnable);
                } else {
                    getCode.setEnabled(true);
                    T.showShort(bean.getRspHead().getRetMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                getCode.setEnabled(true);
                T.showShort(e.getMessage());
            }
        });
    }

    /**
     * Builds the agreement sentence with the part from 《 up to but not including 》 coloured and
     * clickable; the resource string must contain both brackets, in that order, for the indices to
     * form a valid span. Example: with 《 at index 6 and 》 at index 13, both spans cover indices 6
     * to 12, so the closing bracket keeps the default colour and ignores taps.
     */
    private SpannableString buildAgreementText() {
        SpannableString agreementText = new SpannableString(ResUtil.getString(R.string.register_read_tip));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtil.getColor(R.color.main_color));
        //设置下划线文字
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Fetches the agreement again on every tap; a failed result code shows the server
                // message, and an empty link leaves the user on this screen with no message.
                userApi.articleInfo("1").subscribe(new ProgressSubscriber<ArticleInfoBean>(RegisterActivity.this) {
                    @Override
                    public void onNext(ArticleInfoBean articleInfo) {
                        if (articleInfo.getRspHead().getRetCode()) {
                            agreementTitle = articleInfo.getRspBody().getTitle();
                            agreementUrl = articleInfo.getRspBody().getLink();
                            if (TextUtils.isEmpty(agreementUrl)) {
                                return;
                            }
                            // The title and link go to WebActivity under the keys TITLE and URL.
                            Bundle bundle = getBundle();
                            bundle.putString("TITLE", agreementTitle);
                            bundle.putString("URL", agreementUrl);
                            go2(WebActivity.class, bundle);
                        } else {
                            T.showShort(articleInfo.getRspHead().getRetMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        T.showShort(e.getMessage());
                    }
                });
            }
        }, ResUtil.getString(R.string.register_read_tip).indexOf("《"), ResUtil.getString(R.string.register_read_tip).indexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(colorSpan, ResUtil.getString(R.string.register_read_tip).indexOf("《"), ResUtil.getString(R.string.register_read_tip).indexOf("》"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return agreementText;
    }

    private void initViews() {
        // Must exist before any button tap, since every request goes through this client.
        userApi = new ApiClient();
        tvLoanTip2.setText(buildAgreementText());
        // Without LinkMovementMethod, the ClickableSpan in the agreement text would not receive
        // taps.
        tvLoanTip2.setMovementMethod(LinkMovementMethod.getInstance());
        userManager = new UserManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the code countdown so it no longer updates this closed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    /**
     * Builds the "please wait" dialog that waitDialogProvider hands to the SMS request.
     */
    private Dialog createWaitDialog(){
        return showWaitDialog("请稍候");
    }
    /**
     * Checks in a fixed order: empty number, number length, empty code, then the agreement
     * checkbox. It stops at the first failure with a toast, and only when all pass does it ask the
     * server to check the number and code together.
     */
    private void submitRegister() {
        String mobile = mobileEdt.getText().toString().trim();
        String smsCode = codeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            T.showShort("请输入手机号码");
            return;
        }
        if (mobile.length() != 11) {
            T.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            T.showShort("请输入验证码");
            return;
        }
        if (!cbLoanTip2.isChecked()) {
            T.showShort("请确认已经阅读并同意用户协议！");
            return;
        }
        userApi.registerCheckMobile(mobile, smsCode).subscribe(new ProgressSubscriber<RegisterCheckMobileBean>(this) {
            @Override
            public void onNext(RegisterCheckMobileBean result) {
                if (result.getRspHead().getRetCode()) {
                    // On success, the trimmed number is passed to SetLoginPsdAcitivity under the
                    // key "Mobile".
                    Bundle bundle = getBundle();
                    bundle.putString("Mobile", mobile);
                    go2(SetLoginPsdAcitivity.class, bundle);

                } else {
                    T.showShort(result.getRspHead().getRetMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                T.showShort(e.getMessage());
            }
        });

    }
}
