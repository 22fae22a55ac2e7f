/*
 * Shows recharge goods in a two-column grid, with a header that shows the user's integral and a
 * footer that holds the WeChat and Alipay choices and a charge button. A pull-to-refresh asks the
 * presenter for the goods and the pay methods, and they come back through showGoods and
 * showPayList. Charging runs a login and face check, then a confirm dialog, then a purchase
 * request, then either a WeChat SDK request, whose result arrives later as a PayResult event, or
 * Alipay on a worker thread, whose result comes back through payHandler. On success, either path
 * reloads the user and opens RechargeSuccessResultActivity. The purchase path reads the shared
 * state selectedGood, selectedIndex and payByWeixin.
 */
package com.zenrora.zzb.ui.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.solvorio.utils.ResUtil;
import cn.solvorio.utils.T;
import cn.solvorio.widget.CustomDialog;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.HeaderMvpFragment;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.AliPayResult;
import com.zenrora.zzb.net.entry.GoodItem;
import com.zenrora.zzb.net.entry.PayListBean;
import com.zenrora.zzb.net.entry.PayResult;
import com.zenrora.zzb.net.entry.PurchaseBean;
import com.zenrora.zzb.net.entry.User;
import com.zenrora.zzb.net.entry.UserInfoBean;
import com.zenrora.zzb.ui.MainActivity;
import com.zenrora.zzb.ui.account.FaceRecognitionActivity;
import com.zenrora.zzb.ui.account.LoginActivity;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import vendor.user.account.manager.UserManager;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RechargeFragment extends HeaderMvpFragment<RechargeView, RechargePresenter> implements RechargeView, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.srl_pro_his)
    SmartRefreshLayout srlProHis;
    /**
     * Read from the "FromAuthor" argument. It is passed on to the success screen, and it makes
     * navigateToSuccess finish the host activity.
     */
    private boolean fromAuthor;
    private CustomDialog confirmDialog;
    private UserManager userManager;
    /**
     * Holds the last non-empty list from showGoods. The click handler returns early while it is
     * null or empty.
     */
    private List<GoodItem> goods;
    private ApiClient payService;
    private RadioButton weixinPay;
    private RadioButton aliPay;
    /**
     * Starts true, and the radio buttons and showPayList change it. submitPurchase picks the pay
     * channel from it and sends its negation to the purchase call.
     */
    private boolean payByWeixin = true;
    private TextView chargeButton;
    private GoodItem selectedGood;
    private RechargeAdapter adapter;
    private View headerView;
    private View footerView;
    private TextView integralText;
    private boolean hidden = true;
    /**
     * Set together with selectedGood by an item click and by showGoods. It stays at -1 until the
     * first goods arrive.
     */
    private int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * initHeaderView and initFooterView add views to the adapter, so they must run after the
     * adapter is created below.
     */
    @Override
    protected void initViews() {
        // This registration lets handlePayMessage receive WeChat results, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        userManager = super.userManager;
        setHeader("充值", false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromAuthor = arguments.getBoolean("FromAuthor", false);
        }
        if (!userManager.isLogin()) {
            // Request code 529 is handled in onActivityResult. A login there triggers a refresh,
            // and a cancelled login switches the main screen to tab 0.
            openActivityForResult(LoginActivity.class, 529);
        }
        payService = new ApiClient();

        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new RechargeAdapter();
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (goods == null || goods.size() == 0)
                    return;
                selectedGood = goods.get(position);
                selectedIndex = position;
                // Marks the tapped position false and all others true, to match the adapter's
                // colouring. For example, with three goods and position 1, the flags become true,
                // false, true.
                for (int i = 0; i < goods.size(); i++) {
                    if (i == position) {
                        goods.get(position).setSelect(false);
                    } else {
                        goods.get(i).setSelect(true);
                    }
                }
                adapter.replaceData(goods);
            }
        });

        initRefresh();
        initHeaderView();
        initFooterView();
    }


    @Override
    protected RechargePresenter createPresenter() {
        return new RechargePresenter();
    }

    /**
     * Stops the refresh animation before anything else, so an empty response still ends it. An
     * empty list leaves the footer hidden and keeps the earlier goods.
     */
    @Override
    public void showGoods(List<GoodItem> goodItems) {
        finishRefresh();
        if (goodItems == null || goodItems.size() == 0) {
            return;
        }

        // The footer starts hidden by initFooterView and appears once there are goods to buy.
        if (null != footerView) {
            footerView.setVisibility(View.VISIBLE);
        }

        User user = userManager.getUser();
        // Integral comes from the stored user, not from the goods response. The goods can arrive
        // while the login screen opened on entry is still showing, with no user yet.
        if (user != null) {
            integralText.setText(ResUtil.getString(R.string.recharge_integral, user.getIntegral()));
        }
        this.goods = goodItems;
        adapter.replaceData(goodItems);

        // A reload keeps the earlier position marked and chosen while the list still has it. The
        // first load, or a shorter list, picks item 0 so submitPurchase always has a good.
        if(selectedIndex!=-1 && selectedIndex<goodItems.size()){
            selectedGood = goodItems.get(selectedIndex);
            goodItems.get(selectedIndex).setSelect(false);
            adapter.replaceData(goodItems);
        }else{
                //默认选中第1个
            selectedGood = this.goods.get(0);
            selectedIndex = 0;
            this.goods.get(0).setSelect(false);
            adapter.replaceData(goodItems);
        }
    }

    private void initHeaderView() {
        // The header is inflated without a parent and handed to the adapter. integralText is
        // filled later by showGoods.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.recharge_head, null);
        integralText = headerView.findViewById(R.id.integral_num);
        adapter.addHeaderView(headerView);
    }

    /**
     * Both radio buttons report to onCheckedChanged. The charge button opens the confirm dialog
     * only when checkLoginAndAuth returns true.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recharge_footer, null);
        weixinPay = footerView.findViewById(R.id.weixin_pay);
        aliPay = footerView.findViewById(R.id.ali_pay);
        weixinPay.setOnCheckedChangeListener(this);
        aliPay.setOnCheckedChangeListener(this);
        chargeButton = footerView.findViewById(R.id.chrage_btn);
        footerView.findViewById(R.id.chrage_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean logined = checkLoginAndAuth();
                if(logined){
                    showConfirmDialog();
                }
            }
        });
        adapter.addFooterView(footerView);
        //默认不显示footer
        footerView.setVisibility(View.GONE);

    }

    /**
     * Fetches the user again and saves it before opening the success screen, so that screen reads
     * an updated stored user. The integral of the chosen good goes along as "RechargeIntegral". If
     * the response reports failure, its message is shown and the screen stays.
     */
    public void navigateToSuccess(Context context){
        UserManager userManager = new UserManager(context);
        payService.userInfo(userManager.getUser().getMemberId()).subscribe(new ProgressSubscriber<UserInfoBean>(context) {
            @Override
            public void onNext(UserInfoBean bean) {
                if(bean.getRspHead().getRetCode()){
                    userManager.saveUser(bean.getRspBody());
                    Bundle bundle = getBundle();
                    bundle.putBoolean("FromAuthor", fromAuthor);
                    bundle.putString("RechargeIntegral", selectedGood.getIntegral());
                    openActivityWithExtras(RechargeSuccessResultActivity.class, bundle);
                    // In the author flow, the host activity closes once the success screen has
                    // been started.
                    if (fromAuthor) {
                        finish();
                    }
                }else{
                    T.showShort(bean.getRspHead().getRetMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                T.showShort(e.getMessage());
            }
        });
    }

    @Override
    public void fails(String msg) {
        // Besides the base handling, this stops the refresh animation, since load failures also
        // arrive here.
        super.fails(msg);
        finishRefresh();
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    AliPayResult result = new AliPayResult((Map<String,String>)msg.obj);
                    String resultInfo = result.getResult();
                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        navigateToSuccess(getContext());
                    } else {
                        fails("支付失败");
                    }
                    break;
                }

            }
        }
    };

    private void finishRefresh() {
        // Returns quietly once the view binding has cleared srlProHis, because callbacks can
        // arrive after the view is gone.
        if(srlProHis==null){
            return;
        }
        srlProHis.finishRefresh();
        srlProHis.finishLoadMore(false);
    }

    private void initRefresh() {
        // Load-more is turned off, so only a pull refresh triggers loading.
        srlProHis.setEnableLoadMore(false);
        // The refresh callback reloads both the goods and the pay methods together.
        srlProHis.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
            }

            @Override
            public void onRefresh(RefreshLayout refresh) {
                presenter.loadGoods();
                presenter.loadPayList();
            }
        });
        // This automatic refresh runs onRefresh and gives the screen its first goods and pay
        // methods.
        srlProHis.autoRefresh();
    }

    /**
     * Returns true only for a logged-in user who passes the face check. A user who is not logged
     * in is sent to login with request code 531, and a user who fails the face check is sent to
     * FaceRecognitionActivity with their member id. Either case returns false.
     */
    private boolean checkLoginAndAuth() {
        if (userManager == null)
            userManager = new UserManager(getContext());
        if(!userManager.isLogin()){
            openActivityForResult(LoginActivity.class, 531);
            return false;
        }
        //refresh user data
        payService.userInfo(userManager.getUser().getMemberId()).subscribe(new ProgressSubscriber<UserInfoBean>(getContext()) {
            @Override
            public void onNext(UserInfoBean bean) {
                if(bean.getRspHead().getRetCode()){
                    userManager.saveUser(bean.getRspBody());
                }else{
                    T.showShort(bean.getRspHead().getRetMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                T.showShort(e.getMessage());
            }
        });
        if (!userManager.isFaceVerified()) {
            Bundle bundle = getBundle();
            bundle.putString("MEMBERID", userManager.getUser().getMemberId());
            openActivityWithExtras(FaceRecognitionActivity.class, bundle);
            return false;
        }
        return true;
    }

    private void showConfirmDialog() {
        if (selectedGood == null) {
            T.showShort("请选择充值产品");
            return;
        }
        // The dialog is built once and reused. Its text and both listeners are set again on every
        // show, so they always use the current selectedGood.
        if (confirmDialog == null) {
            confirmDialog = new CustomDialog(getContext(), R.style.DialogDefaultStyle2, R.layout.pre_pay_tip_dialog);
        }
        TextView text = confirmDialog.find(R.id.text);
        text.setText(Html.fromHtml("您本次使用<b>" + selectedGood.getPrice() + "</b>元购买了<b>" + selectedGood.getTitle() + "</b>，所购积分<font color=\"#FF0000\">不可兑换成网费及退款</font>，是否确认购买？"));
        confirmDialog.find(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.find(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the purchase starts, so a second tap on submit
                // cannot reach it.
                confirmDialog.dismiss();
                submitPurchase();
            }
        });
        confirmDialog.show();
    }

    private void startAliPay(final PurchaseBean bean) {
        // The pay data is turned into JSON with Gson, and its "info" string is what the Alipay SDK
        // takes. A parse failure only prints the stack trace, and no payment starts.
        Gson gson = new Gson();
        String json = gson.toJson(bean.getRspBody().getPayData());
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String payInfo = jsonObject.getString("info");
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(getActivity());
                    // payV2 waits for the Alipay flow to finish, so it runs on its own thread and
                    // passes the result map back to payHandler.
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void startWeChatPay(Object payData) {

        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");//这个appId是微信开放平台上绑定开发者的appId
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;//判断是否支持支付
        // If the installed WeChat is below the required API level, the user gets a message through
        // fails and no request is sent.
        if (!isPaySupported) {
            fails("当前手机微信不支持支付功能，请下载微信最新版");
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(payData);
        try {
            JSONObject jsonObject = new JSONObject(json);
            PayReq payReq = new PayReq();
            payReq.appId = jsonObject.getString("appid");
            payReq.partnerId = jsonObject.getString("partnerid");
            payReq.prepayId = jsonObject.getString("prepayid");
            payReq.nonceStr = jsonObject.getString("noncestr");
            payReq.timeStamp = jsonObject.getString("timestamp");
            payReq.packageValue = jsonObject.getString("package");
            payReq.sign = jsonObject.getString("sign");//不需要签名，后台传的有签名
            payReq.extData = "app data";
            //把请求提交给微信
            api.sendReq(payReq);
        } catch (Exception e) {

        }

    }

    /**
     * Asks the server for an order for the chosen good. The last argument is true for Alipay, and
     * a successful response goes to the matching SDK. Login was already checked by
     * checkLoginAndAuth before the dialog, so getUser is expected to return a user here.
     */
    private void submitPurchase() {
        if (selectedGood == null) {
            T.showShort("请选择充值产品");
            return;
        }
        User user = userManager.getUser();
        payService.purchase(user.getMemberId(), selectedGood.getGoodId(), selectedGood.getIntegral(), !payByWeixin)
        .subscribe(new ProgressSubscriber<PurchaseBean>(getContext()) {
            @Override
            public void onNext(PurchaseBean bean) {
                if(bean.getRspHead().getRetCode()){
                    if(payByWeixin){
                        startWeChatPay(bean.getRspBody().getPayData());
                    }else{
                        startAliPay(bean);
                    }
                }else{
                    T.showShort(bean.getRspHead().getRetMsg());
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
     * Shows the radio button and the charge button for each known alias and ignores unknown ones.
     * Only when the list has exactly one entry is that option checked, the other hidden and
     * payByWeixin set. With two entries, both stay visible and payByWeixin keeps its current
     * value, which is true by default.
     */
    @Override
    public void showPayList(List<PayListBean.PayBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for(int i=0;i<list.size();i++){
            String alias = list.get(i).getAlias();
            switch(alias){
                case "alipay":
                    aliPay.setVisibility(View.VISIBLE);
                    chargeButton.setVisibility(View.VISIBLE);
                    if (list.size() == 1) {
                        aliPay.setChecked(true);
                        this.payByWeixin= false;
                        this.weixinPay.setVisibility(View.GONE);
                    }
                    break;
                case "wxpay":
                    weixinPay.setVisibility(View.VISIBLE);
                    chargeButton.setVisibility(View.VISIBLE);
                    if (list.size() == 1) {
                        weixinPay.setChecked(true);
                        this.payByWeixin= true;
                        this.aliPay.setVisibility(View.GONE);
                    }
                    break;
                default:
                // do nothing
            }

        }
    }

    /**
     * Gets the WeChat pay result on the main thread. It refreshes goods and pay methods first.
     * After that, success opens the success flow, failure and cancel show a message, and any other
     * code only refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayMessage(PayResult event) {
        BaseResp baseRsp = event.getBaseResp();
        if(srlProHis!=null)
        srlProHis.autoRefresh();
        switch (baseRsp.errCode) {
            //成功
            case BaseResp.ErrCode.ERR_OK:
                navigateToSuccess(getContext());
                break;
            //失败
            case BaseResp.ErrCode.ERR_COMM:
                fails("充值失败");
                break;
            //取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                fails("充值已取消");
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            switch (requestCode) {
                case 531:
                    if (userManager.isLogin()) {
                        //已登录，再检查实名认证
                        boolean logined = checkLoginAndAuth();
                        if(logined){
                            if(srlProHis!=null)
                                srlProHis.autoRefresh();
                        }
                    } else {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).selectTab(0);
                        }
                    }
                    break;
                case 529:
                    if (userManager.isLogin()) {
                        if(srlProHis!=null)
                            srlProHis.autoRefresh();
                    } else {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).selectTab(0);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ali_pay:
                if (isChecked) {
                    this.payByWeixin = false;
                }
                break;
            case R.id.weixin_pay:
                if (isChecked) {
                    this.payByWeixin = true;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the counterpart of the register call in initViews, and it stops EventBus from
        // delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden && !userManager.isLogin()) {
            openActivityForResult(LoginActivity.class, 529);
        }
        if(userManager.isLogin()){
            if(srlProHis!=null)
                srlProHis.autoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
