/*
 * Confirmation screen shown after a recharge. It reads the "RechargeIntegral" and "FromAuthor"
 * extras set by the fragment, shows the recharged amount next to the stored user's integral, and
 * sets the label of the first button by whether the user came from the author flow.
 */
package com.zenrora.zzb.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.utils.ResUtil;

import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.HeaderActivity;
import com.zenrora.zzb.net.entry.BackHome;
import com.zenrora.zzb.ui.MainActivity;

import vendor.user.account.manager.UserManager;

import org.greenrobot.eventbus.EventBus;

public class RechargeSuccessResultActivity extends HeaderActivity {
    @BindView(R.id.tv_charge_success_balance)
    TextView tvChargeSuccessBalance;
    @BindView(R.id.go_main)
    TextView goMain;
    @BindView(R.id.to_rechage)
    TextView toRechage;
    private boolean fromAuthor;

    private void initView() {
        setHeader("充值成功",true);
        Intent intent = getIntent();
        String rechargeIntegral = intent.getStringExtra("RechargeIntegral");
        fromAuthor = intent.getBooleanExtra("FromAuthor", false);
        if (fromAuthor) {
            goMain.setText("返回");
        } else {
            goMain.setText("返回首页");
        }
        UserManager userManager = new UserManager(this);
        // navigateToSuccess saves the freshly fetched user before starting this screen, so the
        // balance here reflects that fetch.
        tvChargeSuccessBalance.setText(ResUtil.getString(R.string.charge_success_balance, rechargeIntegral, userManager.getUser().getIntegral()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        // Binding has to happen before initView, because initView writes to the bound TextViews.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick({R.id.go_main, R.id.to_rechage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_main:
                if (!fromAuthor) {
                    go2(MainActivity.class);
                    EventBus.getDefault().post(new BackHome());
                }
                finish();
                break;
            case R.id.to_rechage:
                finish();
                break;
        }
    }
}
