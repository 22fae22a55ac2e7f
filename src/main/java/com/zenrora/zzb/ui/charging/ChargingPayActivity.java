/*
 * Lets the user pick a charging package for a scanned line and checks the points balance. It then
 * authorizes payment by fingerprint, by payment password or by neither, before asking the server
 * for the line's charging password. initData parses the packages from the intent's LineInfoBean,
 * builds the views and creates the fingerprint authentication object; a submit click starts one of
 * the three payment paths, each ending in pay. The authentication object answers through the
 * callback methods, which switch to the UI thread and drive the fingerprint and verifying dialogs.
 * A successful pay replaces this screen with ChargingPasswordActivity.
 */
package com.zenrora.zzb.ui.charging;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import vendor.user.account.manager.UserManager;

import cn.solvorio.utils.ResUtil;
import cn.solvorio.utils.T;
import cn.solvorio.widget.CustomDialog;

import com.bridalin.amc.sdk.openapi.auth.AMCAuthentication;
import com.bridalin.amc.sdk.openapi.auth.AMCAuthenticationFactory;
import com.bridalin.amc.sdk.openapi.auth.IAMCAuthenticatorCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lnyp.pswkeyboard.PasswordInputListener;
import com.lnyp.pswkeyboard.widget.PayPasswordDialog;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.HeaderActivity;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.ChargingBean;
import com.zenrora.zzb.net.entry.LineInfoBean;
import com.zenrora.zzb.net.entry.User;
import com.zenrora.zzb.ui.me.paypsd.ForgetPayPsdActivity;
import com.zenrora.zzb.ui.recharge.RechargeFragment;
import com.evradex.utils.widget.FingerprintPayDialog;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChargingPayActivity extends HeaderActivity implements IAMCAuthenticatorCallback {
    private RecyclerView rechargeRecycler;
    private TextView priceView;
    private TextView toRechargeView;
    /**
     * Index into chargingItems of the chosen package, read by pay and by both payment dialogs; it
     * starts at the first entry.
     */
    private int selectedIndex = 0;

    private ChargingProductAdapter productAdapter;
    private ApiClient chargingApi;
    private LineInfoBean.RspBody lineInfo;
    private String integral;
    private List<ChargingBean> chargingItems;
    private AMCAuthentication authentication;
    private LinearLayout rootLayout;
    private UserManager userSessionManager;
    /**
     * A single Toast serves all messages here; its text is replaced before each show.
     */
    private Toast toast;
    /**
     * Holds the dialog from showFingerprintDialog and stays null until the first one is shown,
     * hence the null checks before dismissing it.
     */
    private CustomDialog authDialog;

    IProgressDialog pleaseWaitDialog = () -> {
        return showPleaseWaitDialog();
    };

    /**
     * Shown on auth status 2 and dismissed by the handled result codes, by failures and by the
     * other statuses.
     */
    IProgressDialog verifyingDialog = () -> {
        return showVerifyingDialog();
    };

    /**
     * Only code 2 leads to payment, sent with an empty password and isTouch "1". Code 129 also
     * falls back to the payment password dialog. Each handled code closes the verifying and
     * fingerprint dialogs, and codes outside the switch change nothing.
     */
    private void handleAuthResult(int result) {
        switch (result) {
            case 2: {
                if (verifyingDialog != null)
                    verifyingDialog.getDialog().dismiss();
                if (authDialog != null)
                    authDialog.dismiss();
                pay("", "1");
                break;
            }
            case 101: {
                toast.setText("系统错误,请稍后重试");
                toast.show();
                if (verifyingDialog != null)
                    verifyingDialog.getDialog().dismiss();
                if (authDialog != null)
                    authDialog.dismiss();
                break;
            }
            case 102: {
                if (verifyingDialog != null)
                    verifyingDialog.getDialog().dismiss();
                if (authDialog != null)
                    authDialog.dismiss();
                break;
            }
            case 103: {
                toast.setText("指纹校验不\uf967匹配");
                toast.show();
                if (verifyingDialog != null)
                    verifyingDialog.getDialog().dismiss();
                if (authDialog != null)
                    authDialog.dismiss();
                break;
            }
            case 129: {
                toast.setText("当前尝试错误超过5次,请稍后重试");
                toast.show();
                if (verifyingDialog != null)
                    verifyingDialog.getDialog().dismiss();
                if (authDialog != null)
                    authDialog.dismiss();
                showPasswordDialog();
                break;
            }
            case 113: {
                toast.setText("当前连接超时,请重试");
                toast.show();
                if (verifyingDialog != null)
                    verifyingDialog.getDialog().dismiss();
                if (authDialog != null)
                    authDialog.dismiss();
                break;
            }
        }
    }

    @Override
    public void onAuthResult(int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleAuthResult(result);
            }
        });
    }

    /**
     * Status 1 opens the fingerprint dialog and status 2 shows the verifying dialog. Status 103
     * closes the verifying dialog and asks for another try. Any other status only closes it.
     */
    private void handleAuthStatus(int status) {
        switch (status) {
            case 1: {
                showFingerprintDialog();
                break;
            }
            case 2: {
                verifyingDialog.getDialog().show();
                break;
            }
            case 103: {
                verifyingDialog.getDialog().dismiss();
                toast.setText("指纹不匹配，请再试一次");
                toast.show();
                break;
            }
            default: {
                verifyingDialog.getDialog().dismiss();
                break;
            }
        }
    }

    @Override
    public void onAuthStatus(int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleAuthStatus(status);
            }
        });
    }

    @Override
    public void onAuthFailure(int errorCode, String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast.setText(description);
                toast.show();
                if (verifyingDialog != null)
                    verifyingDialog.getDialog().dismiss();
                if (authDialog != null)
                    authDialog.dismiss();
            }
        });
    }

    @Override
    public void onExist(boolean result) {
        if (result) {
            authentication.doAuthenticate();
        } else {
            authentication.doRegister();
        }
    }

    private void initData() {
        // A failure anywhere in this block, such as a missing extra or malformed price JSON, is
        // only logged. chargingItems can then be null or partly filled, which is why the
        // item-click and submit handlers check it.
        try {
            lineInfo = (LineInfoBean.RspBody) getIntent().getSerializableExtra("LineInfoBean");
            userSessionManager = new UserManager(this);
            integral = userSessionManager.getUser().getIntegral();
            Gson gson = new Gson();
            // The price JSON is a list of maps, and every key/value pair becomes one package: the
            // key is its hours, the value its points. Gson reads numbers as Double, so a value of
            // 2 becomes "2.0".
            List list = gson.fromJson(lineInfo.getPriceJson(), List.class);
            chargingItems = new ArrayList<>();
            // Packages are added in list order and, within one map, in the map's key order.
            // Because i is the list position, every pair from the first map gets select false, the
            // same value the item click gives the chosen package.
            for (int i = 0; i < list.size(); i++) {
                Map map = (Map) list.get(i);
                Iterator<String> key = map.keySet().iterator(); // 获取map的key的迭代器
                while (key.hasNext()) {
                    ChargingBean chargingBean = new ChargingBean();
                    String k = key.next();
                    Object v = map.get(k);
                    String text = "" + v;
                    chargingBean.setTime(k);
                    chargingBean.setIntegral(text);
                    if (i == 0)
                        chargingBean.setSelect(false);
                    chargingItems.add(chargingBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setHeader("扫码充电", true);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // This relies on the toast view being a LinearLayout whose first child is the message
        // TextView. Text toasts have no view from Android 11 on, so the size is set only when
        // one exists.
        LinearLayout toastView = (LinearLayout) toast.getView();
        if (toastView != null) {
            TextView tv = (TextView) toastView.getChildAt(0);
            tv.setTextSize(14);
        }

        chargingApi = new ApiClient();
        rechargeRecycler = find(R.id.recharg_recyclerview);
        priceView = find(R.id.charge_price);
        toRechargeView = find(R.id.to_rechage);
        rootLayout = find(R.id.linear);
        toRechargeView.setOnClickListener(this);
        addListener(R.id.submit_btn);

        // The text is filled with the user's points balance read in the try block.
        priceView.setText(ResUtil.getString(R.string.charge_price, integral));
        rechargeRecycler.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new ChargingProductAdapter();
        rechargeRecycler.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (chargingItems == null || chargingItems.size() == 0) {
                    return;
                }
                selectedIndex = position;
                for (int i = 0; i < chargingItems.size(); i++) {
                    if (i == position) {
                        chargingItems.get(position).setSelect(false);
                    } else {
                        chargingItems.get(i).setSelect(true);
                    }
                }
                adapter.replaceData(chargingItems);
            }
        });
        productAdapter.replaceData(chargingItems);
        // Runs last because it needs userSessionManager from the try block. If that was never
        // assigned, authentication stays null and the later null-checked uses are skipped.
        initAuthentication();
    }

    private void initAuthentication() {
        if (userSessionManager == null) {
            return;
        }
        authentication = AMCAuthenticationFactory.getAMCAuthentication(
                "YOUR_AMC_APP_ID",                                  // 设置APP英文名
                userSessionManager.getUser().getMemberId(),         // 设置会员认证码
                "",
                1,                                                  // 设置指纹验证场景
                ChargingPayActivity.this,                        //使用Activity实例
                "com.zenrora.faceRecognition",                   // 设置DPC签名认证包名
                "Payment",                                              //设置DPC通道名称
                "",                                                   //设置客户端设备id
                ChargingPayActivity.this);
    }

    private Dialog showPleaseWaitDialog() {
        return showWaitDialog("请稍候");
    }

    private Dialog showVerifyingDialog() {
        return showWaitDialog("正在验证中...");
    }

    /**
     * Sends the member id, the line's serial number, and the chosen package's hours and points,
     * together with the password and isTouch. isTouch is "1" on the fingerprint path with an empty
     * password, and "0" for a typed password or for users with no payment password. Returns
     * silently when the line or the user is missing.
     */
    private void pay(String psw, String isTouch) {
        if (lineInfo == null || userSessionManager.getUser() == null) {
            return;
        }

        User user = userSessionManager.getUser();
        chargingApi.getLinePassword(user.getMemberId(),
                lineInfo.getSn(),
                chargingItems.get(selectedIndex).getTime(),// 充电时长
                chargingItems.get(selectedIndex).getIntegral(),
                psw, isTouch).subscribe(new ProgressSubscriber<LineInfoBean>(this, pleaseWaitDialog) {
            @Override
            public void onNext(LineInfoBean data) {
                // The response body goes to ChargingPasswordActivity under the same extra key that
                // screen reads. This screen then finishes, so Back does not return to the payment
                // form.
                if (data.getRspHead().getRetCode()) {
                    Bundle bundle = getBundle();
                    bundle.putSerializable("LineInfoBean", data.getRspBody());
                    go2(ChargingPasswordActivity.class, bundle);
                    finish();
                } else {
                    T.showShort(data.getRspHead().getRetMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                T.showShort(e.getMessage());
            }
        });
    }

    /**
     * The title shows the chosen package's points, and the button switches to the password dialog.
     * Because the dismiss listener cancels the SDK request, every way of closing this dialog ends
     * the pending fingerprint check, including the dismissals in the result handlers.
     */
    private void showFingerprintDialog() {
        authDialog = FingerprintPayDialog.create(ChargingPayActivity.this,
                chargingItems.get(selectedIndex).getIntegral() + "积分",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        authDialog.dismiss();
                        showPasswordDialog();
                    }
                });
        authDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (authentication != null) {
                    // 取消指纹认证请求
                    authentication.cancelAuth();
                }
            }
        });
        authDialog.show();
    }

    /**
     * Builds a new dialog on each call. A typed password pays with isTouch "0" and closes the
     * dialog. The fingerprint option, given the user's isPayTouch flag, returns to the SDK check,
     * and the forgot-password action opens ForgetPayPsdActivity.
     */
    private void showPasswordDialog() {
        PayPasswordDialog dialog = new PayPasswordDialog(ChargingPayActivity.this,
                "请输入支付密码",
                chargingItems.get(selectedIndex).getIntegral() + "积分");
        dialog.setFingerprintOption(userSessionManager.getUser().getIsPayTouch(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (authentication != null)// 启动指纹识别
                    authentication.doCheck();

            }
        });
        dialog.setOnForgetPasswordClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go2(ForgetPayPsdActivity.class);
                dialog.dismiss();
            }
        });
        dialog.setOnPasswordInputListener(new PasswordInputListener() {
            @Override
            public void onPasswordInput(String password) {
                pay(password, "0");
                dialog.dismiss();
            }
        });
        dialog.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charg_pay);
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_rechage: {
                Bundle bundle = getBundle();
                bundle.putBoolean("FromAuthor", true);
                go2(new RechargeFragment(), bundle);
                break;
            }
            case R.id.submit_btn: {
                if (lineInfo == null || chargingItems == null) return;
                if (userSessionManager == null) return;
                User user = userSessionManager.getUser();

                try {
                    // Balance and price are compared as floats, so a balance of "15" against a
                    // price of "18.0" stops here with the top-up message. An unparsable value or a
                    // null user throws into the empty catch, and the click does nothing.
                    if (Float.parseFloat(user.getIntegral()) < Float.parseFloat(chargingItems.get(selectedIndex).getIntegral())) {
                        T.showShort("积分不足，请充值");
                        return;
                    }

                    // Fingerprint users go through the SDK check and users with a payment password
                    // get the password dialog. Everyone else pays at once with an empty password
                    // and isTouch "0".
                    if (user.getIsPayTouch()) {
                        if (authentication != null)
                            authentication.doCheck();
                    } else {
                        if (user.getIsSetPaymentPassword()) {
                            showPasswordDialog();
                        } else {
                            pay("", "0");
                        }
                    }
                } catch (Exception ignored) {

                }
                break;
            }
        }
    }
}
