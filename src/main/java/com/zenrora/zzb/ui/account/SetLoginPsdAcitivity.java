/*
 * Collects a lock-pattern password by making the user draw the same pattern twice, then sends it
 * as a string of cell indices to one of three server calls. The intent extras choose the flow.
 * With no title extra, the pattern registers the password for the given mobile and opens face
 * recognition. With a title and an old password, it resets the password and opens the main screen.
 * With a title but no old password, it sets a new password for the member, clears the stored
 * session and sends the user to log in again. The listener keeps the first valid drawing in a
 * field and compares later drawings against it, and updateStatus both refreshes the prompt and
 * starts the request once the two drawings match.
 */
package com.zenrora.zzb.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vendor.user.account.manager.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.base.BaseActivity;

import com.star.lockpattern.widget.LockPatternView;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.net.ApiClient;
import com.zenrora.app.net.BaseResponse;
import com.zenrora.zzb.net.entry.RegisterSetPasswordBean;
import com.zenrora.zzb.net.entry.RetrievePasswordCheckBean;
import com.zenrora.zzb.ui.MainActivity;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

public class SetLoginPsdAcitivity extends BaseActivity {

    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.show_text)
    TextView showText;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.back)
    TextView back;

    /**
     * Stays null until a drawing of at least five cells is accepted, and is never reset
     * afterwards, so after a mismatch the next drawing is still compared against this same first
     * pattern.
     */
    private List<LockPatternView.Cell> firstPattern = null;
    /**
     * Set only when the confirmation matches; the next button resubmits this copy.
     */
    private List<LockPatternView.Cell> lastPattern;
    private ApiClient accountApi;
    private UserManager sessionManager;

    IProgressDialog loadingAction = this::showLoadingDialog;
    private String memberId;
    private String mobile;
    private String pswTitle;
    private String oldPsd;

    private Intent intent;

    /**
     * Must run after ButterKnife.bind, because it wires the listener on lockPatternView and hides
     * next and back. The intent field is filled from getIntent only when it is still null.
     */
    private void initData() {
        accountApi = new ApiClient();
        sessionManager = new UserManager(this);
        if (intent == null) {
            intent = getIntent();
        }
        pswTitle = intent.getStringExtra("SetPswTitle");
        oldPsd = intent.getStringExtra("OldPsd");//旧密码，是登录状态
        memberId = intent.getStringExtra("MEMBERID");
        mobile = intent.getStringExtra("Mobile");//有手机号就是注册状态
        // Falls back to the default title when no title extra is given, which is also the sign of
        // the registration flow.
        initHeader(!TextUtils.isEmpty(pswTitle) ? pswTitle : "绘制图案密码", true);
        lockPatternView.setOnPatternListener(patternListener);
        // A title marks the two logged-in flows, where the request goes out as soon as the
        // confirmation matches, so the manual next and back buttons are hidden.
        if (!TextUtils.isEmpty(pswTitle)) {
            next.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
        }
    }

    private Dialog showLoadingDialog() {
        return showWaitDialog("请稍候");
    }

    private void onBackClicked(View v) {
        finish();
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternComplete(List<LockPatternView.Cell> patterns) {
            // Example: a first drawing of 4 cells gives LESSERROR and leaves firstPattern null, so
            // the user draws again; a first drawing of 5 or more cells is stored as a copy and
            // becomes the reference.
            if (firstPattern == null && patterns.size() >= 5) {
                firstPattern = new ArrayList<>(patterns);
                updateStatus(Status.CORRECT, patterns);
            } else if (firstPattern == null && patterns.size() < 5) {
                updateStatus(Status.LESSERROR, patterns);
            } else if (firstPattern != null) {
                // List.equals compares element by element in order with the cells' equals, so the
                // same cells drawn in a different order count as a mismatch.
                if (firstPattern.equals(patterns)) {
                    updateStatus(Status.CONFIRMCORRECT, patterns);
                } else {
                    updateStatus(Status.CONFIRMERROR, patterns);
                }
            }
        }

        @Override
        public void onPatternStart() {
            // Cancels a clear still pending from an earlier error display so it cannot wipe the
            // drawing now starting, then returns the view to normal display mode.
            lockPatternView.removePostClearPatternRunnable();
            lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }

    };

    /**
     * Does nothing without a mobile number, so only the registration flow reaches the server from
     * here. The password is the cell indices joined with no separator; for example, cells with
     * indices 0, 1, 2, 5 and 8 give "01258".
     */
    private void setPasswordRemote(List<LockPatternView.Cell> patterns) {
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        String pwd = "";
        for (int i = 0; i < patterns.size(); i++) {
            pwd += patterns.get(i).getIndex();
        }
        accountApi.registerSetPassword(mobile, pwd)
                .subscribe(new ProgressSubscriber<RegisterSetPasswordBean>(this) {
                    @Override
                    public void onNext(RegisterSetPasswordBean response) {
                        // On success the member id from the response body is added to the bundle
                        // from getBundle and passed to face recognition; this screen is not
                        // finished here.
                        if (response.getRspHead().getRetCode()) {
                            showStatusMessage(response.getRspHead().getRetMsg(), Status.CORRECT);
                            Bundle bundle = getBundle();
                            bundle.putString("MEMBERID", response.getReqBody().getMemberId());
                            go2(FaceRecognitionActivity.class, bundle);
                        } else {
                            showStatusMessage(response.getRspHead().getRetMsg(), Status.CONFIRMERROR);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Keeps the base subscriber's error handling, then shows the error text in
                        // red and flashes the pattern in error mode.
                        super.onError(e);
                        showStatusMessage(e.getMessage(), Status.CONFIRMERROR);
                    }
                });
    }

    /**
     * Works like updateStatus but shows text from the server instead of the enum string. It has no
     * CONFIRMCORRECT branch, so showing a result can never start another request.
     */
    private void showStatusMessage(String msg, Status status) {
        showText.setTextColor(getResources().getColor(status.colorId));
        showText.setText(msg);
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;

            case LESSERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;

            case CONFIRMERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.postClearPatternRunnable(600);
                break;
        }
    }

    /**
     * Central step of the flow: sets the prompt text and colour from the status, updates the
     * pattern display and, for CONFIRMCORRECT only, sends the confirmed pattern to the server.
     */
    private void updateStatus(Status status, List<LockPatternView.Cell> patterns) {
        showText.setTextColor(getResources().getColor(status.colorId));
        showText.setText(status.strId);
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;

            case LESSERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;

            case CONFIRMERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The error display is cleared after 600 ms so the user can draw again;
                // onPatternStart cancels this clear if drawing begins sooner.
                lockPatternView.postClearPatternRunnable(600);
                break;

            case CONFIRMCORRECT:
                // Copied and kept so the "next" button can resubmit the same confirmed pattern
                // whatever is drawn after it.
                lastPattern = new ArrayList<>(patterns);
                if (TextUtils.isEmpty(pswTitle)) {//注册
                    // The registration branch depends on the mobile extra; without it
                    // setPasswordRemote returns silently and nothing is sent.
                    setPasswordRemote(patterns);
                } else {//登录
                    // Same index encoding as setPasswordRemote, so the server receives the same
                    // format in every flow.
                    String pwd = "";
                    for (int i = 0; i < patterns.size(); i++) {
                        pwd += patterns.get(i).getIndex();
                    }
                    if (TextUtils.isEmpty(oldPsd)) {//忘记图案
                        accountApi.retrievePasswordEdit(memberId, pwd)
                                .subscribe(new ProgressSubscriber<RetrievePasswordCheckBean>(this) {
                                    @Override
                                    public void onNext(RetrievePasswordCheckBean response) {
                                        if (response.getRspHead().getRetCode()) {
                                            showStatusMessage(response.getRspHead().getRetMsg(), Status.CORRECT);
                                            // The stored session is cleared before the user is
                                            // sent to log in with ReLogin set, and finish removes
                                            // this screen so back does not return to it.
                                            sessionManager.clear();
                                            Bundle bundle = getBundle();
                                            bundle.putBoolean("ReLogin", true);
                                            go2(LoginActivity.class, bundle);
                                            finish();
                                        } else {
                                            showStatusMessage(response.getRspHead().getRetMsg(), Status.CONFIRMERROR);
                                        }
                                    }

                                    @Override
                                    public void onError(ApiException e) {
                                        super.onError(e);
                                        showStatusMessage(e.getMessage(), Status.CONFIRMERROR);
                                    }
                                });
                    } else {
                        // Reset with the old password taken from the intent; on success the main
                        // screen opens and this one closes.
                        accountApi.resetPassword(memberId, oldPsd, pwd)
                                .subscribe(new ProgressSubscriber<BaseResponse>(this) {
                                    @Override
                                    public void onNext(BaseResponse response) {
                                        if (response.getRspHead().getRetCode()) {
                                            showStatusMessage(response.getRspHead().getRetMsg(), Status.CORRECT);
                                            go2(MainActivity.class);
                                            finish();
                                        } else {
                                            showStatusMessage(response.getRspHead().getRetMsg(), Status.CONFIRMERROR);
                                        }
                                    }

                                    @Override
                                    public void onError(ApiException e) {
                                        super.onError(e);
                                        showStatusMessage(e.getMessage(), Status.CONFIRMERROR);
                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * 密码状态
     */
    private enum Status {
        // 默认初始
        DEFAULT(R.string.create_gesture_default, R.color.default_text_color),
        // 第一次手势有效，或提交成功
        CORRECT(R.string.create_gesture_correct, R.color.default_text_color),
        // 手势操作有误，至少五个点
        LESSERROR(R.string.create_gesture_less_error, R.color.red_f4333c),

        // 手势不一致，重新设置
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.red_f4333c),
        // 两次绘制的手势一致
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.default_text_color);

        /**
         * strId is the prompt text that updateStatus shows; colorId is the text colour used by
         * both updateStatus and showStatusMessage.
         */
        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }

    /**
     * Looks up the header views in the current layout, so it must be called after setContentView.
     * Back then simply finishes the activity.
     */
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
        setContentView(R.layout.activity_setloginpsd);
        ButterKnife.bind(this);
        // Runs after bind because initData touches bound views.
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

    @OnClick({R.id.back, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                // Acts only after a matched confirmation has stored lastPattern. Because it goes
                // through setPasswordRemote, it sends nothing unless a mobile number was passed
                // in.
                if (lastPattern == null || lastPattern.size() == 0) {
                    return;
                }
                setPasswordRemote(lastPattern);
                break;
        }
    }
}
