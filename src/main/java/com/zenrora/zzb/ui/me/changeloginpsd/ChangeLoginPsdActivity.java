/*
 * Screen that asks for the current login pattern before a new one is set. The user draws a pattern
 * on LockPatternView; a pattern of at least five cells is turned into a digit string and sent,
 * together with the member id, to SetLoginPsdAcitivity as OldPsd. A shorter pattern is shown as an
 * error and cleared after a delay. The forget link opens ForgetLoginNumActivity with ShowPhone set
 * to true.
 */
package com.zenrora.zzb.ui.me.changeloginpsd;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.star.lockpattern.widget.LockPatternView;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.HeaderActivity;
import com.zenrora.zzb.ui.account.ForgetLoginNumActivity;
import com.zenrora.zzb.ui.account.SetLoginPsdAcitivity;

import vendor.user.account.manager.UserManager;

import java.util.List;

/**
 * 修改登陆密码
 */
public class ChangeLoginPsdActivity extends HeaderActivity {

    @BindView(R.id.show_text)
    TextView showText;

    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.forget_psd)
    TextView forgetPsd;

    private UserManager userManager;


    /**
     * ButterKnife.bind must follow setContentView so the ids exist, and initViews must follow bind
     * because it uses lockPatternView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeloginpsd1);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setHeader("修改登录密码", true);
        lockPatternView.setOnPatternListener(patternListener);
        userManager = new UserManager(this);

    }


    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {


        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // A null pattern or one with fewer than five cells goes to the error branch; for
            // example, four cells are rejected.
            if (pattern != null && pattern.size() >= 5) {
                String oldPassword = "";

                // Cell indices are concatenated in drawing order; cells with indices 0, 1, 2, 5
                // and 8 give "01258".
                for (int i = 0; i < pattern.size(); i++) {
                    oldPassword += pattern.get(i).getIndex();
                }
                // Resets the drawn pattern to the default look before leaving, so it no longer
                // shows as drawn when the user returns.
                lockPatternView
                        .setPattern(LockPatternView.DisplayMode.DEFAULT);


                Bundle bundle = getBundle();
                bundle.putString("OldPsd", oldPassword);
                bundle.putString("SetPswTitle", "修改登录密码");
                // Requires a stored user; the member id is read at completion time, not cached.
                bundle.putString("MEMBERID", userManager.getUser().getMemberId());
                go2(SetLoginPsdAcitivity.class, bundle);


            } else {
                showText.setTextColor(getResources().getColor(
                        R.color.red_f4333c));
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The error pattern stays visible for the 600 delay and is then cleared
                // automatically.
                lockPatternView.postClearPatternRunnable(600);
                showText.setText("连线点数不足5个，请重新输入");

            }
        }

        // Cancels a pending clear from an earlier error, so a new drawing is not wiped while it is
        // in progress.
        @Override
        public void onPatternStart() {
            lockPatternView
                    .removePostClearPatternRunnable();

        }
    };


    /**
     * Both lifecycle overrides only call super and add no behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Bound by the ViewBinding's debounced listener on forget_psd, so it takes no view argument.
     */
    @OnClick(R.id.forget_psd)
    public void onViewClicked() {
        Bundle bundle = getBundle();
        bundle.putBoolean("ShowPhone", true);
        go2(ForgetLoginNumActivity.class, bundle);
    }
}
