/*
 * Confirms a member's point payment to a merchant scanned earlier. It shows the member and
 * merchant details passed in the MCHINFO extra, compares the stored point balance with the
 * merchant's price, and on submit picks one of several routes: a second-verification screen, the
 * fingerprint authenticator, a payment-password dialog, or an immediate submission with no
 * password. The AMC authenticator is created once in initData and reports back through onExist,
 * onAuthStatus, onAuthFailure and onAuthResult, which move to the UI thread and drive the
 * fingerprint and verifying dialogs. A passed fingerprint ends in submitPayment with type 1.
 */
package com.zenrora.zzb.ui.scan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvorio.utils.ResUtil;
import cn.solvorio.utils.T;
import cn.solvorio.widget.CustomDialog;

import vendor.user.account.manager.UserManager;

import com.bridalin.amc.sdk.openapi.auth.AMCAuthentication;
import com.bridalin.amc.sdk.openapi.auth.AMCAuthenticationFactory;
import com.bridalin.amc.sdk.openapi.auth.IAMCAuthenticatorCallback;
import com.lnyp.pswkeyboard.PasswordInputListener;
import com.lnyp.pswkeyboard.widget.PayPasswordDialog;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.HeaderActivity;
import com.zenrora.zzb.net.entry.EmpowerBean;
import com.zenrora.zzb.net.entry.MchInfoBean;
import com.zenrora.zzb.net.entry.User;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.ui.account.RecognitionResultActivity;
import com.zenrora.zzb.ui.me.paypsd.ForgetPayPsdActivity;
import com.zenrora.zzb.ui.recharge.RechargeFragment;
import com.zenrora.zzb.ui.secondcertification.SecondaryCertificationActivity;
import com.evradex.utils.widget.FingerprintPayDialog;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

/**
 * 确认授权
 */
public class AuthorizationActivity extends HeaderActivity implements IAMCAuthenticatorCallback {
	@BindView(R.id.author_name)
	TextView authorName;
	@BindView(R.id.author_phone)
	TextView authorPhone;
	@BindView(R.id.author_shop_address)
	TextView authorShopAddress;
	@BindView(R.id.author_price)
	TextView authorPrice;
	@BindView(R.id.checkbox)
	CheckBox checkbox;
	@BindView(R.id.author_balance)
	TextView authorBalance;
	@BindView(R.id.to_rechage)
	TextView toRechage;
	@BindView(R.id.submit_btn)
	TextView submitBtn;
	@BindView(R.id.linearview)
	LinearLayout linearview;
	@BindView(R.id.author_header)
	TextView authorHeader;

	private Intent launchIntent;
	private ApiClient api;
	private UserManager mUserManager;
	/**
	 * Holds the fingerprint dialog built in showFingerprintDialog; the auth callbacks dismiss it,
	 * and its dismiss listener then also cancels the authenticator.
	 */
	private CustomDialog pwdDialog;
	private User user;
	private MchInfoBean.RspBody mchInfo;
	// 认证器
	private AMCAuthentication authenticator;
	/**
	 * One Toast reused for every auth message; its text is replaced with setText before each show.
	 */
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_author);
		ButterKnife.bind(this);
		initData();
	}

	private void initData() {
		// 调整Toast的字体大小
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		// The default toast view is cast to LinearLayout and its first child treated as the text
		// view set to 14sp; when getView returns null the size is left as is.
		LinearLayout toastView = (LinearLayout) toast.getView();
		if (toastView != null) {
			TextView textView = (TextView) toastView.getChildAt(0);
			textView.setTextSize(14);
		}
		setHeader("确认授权", true);
		api = new ApiClient();
		if (launchIntent == null) {
			launchIntent = getIntent();
		}
		mchInfo = (MchInfoBean.RspBody) launchIntent.getSerializableExtra("MCHINFO");
		mUserManager = new UserManager(this);
		user = mUserManager.getUser();
		// Without either, the labels stay unfilled and startAuthentication is never reached, so
		// authenticator stays null and the fingerprint branches do nothing.
		if (mchInfo == null || user == null) {
			return;
		}
		authorName.setText(ResUtil.getString(R.string.author_name, user.getRealName()));
		authorPhone.setText(ResUtil.getString(R.string.author_phone, user.getMobile()));
		authorShopAddress.setText(ResUtil.getString(R.string.author_author_address, mchInfo.getAddress()));
		authorPrice.setText(mchInfo.getPayIntegral() + "积分");
		authorBalance.setText(ResUtil.getString(R.string.author_balance, user.getIntegral()));
		authorHeader.setText(ResUtil.getString(R.string.author_title, mchInfo.getTitle()));
		try {
			// Balances are strings parsed as floats: with 120 points against a price of 80, 120 >=
			// 80 hides the recharge link, while 50 shows it. A value that fails to parse is
			// swallowed and the link keeps its current visibility.
			if (Float.parseFloat(user.getIntegral()) >= Float.parseFloat(mchInfo.getPayIntegral())) {
				toRechage.setVisibility(View.GONE);
			} else {
				toRechage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {// 转换异常
		}

		// 开始认证
		startAuthentication();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the stored user each time the screen returns to the foreground, so the balance
		// label and recharge link follow any change made elsewhere.
		user = mUserManager.getUser();
		if (user == null) {
			return;
		}
		authorBalance.setText(ResUtil.getString(R.string.author_balance, user.getIntegral()));
		try {
			if (Float.parseFloat(user.getIntegral()) >= Float.parseFloat(mchInfo.getPayIntegral())) {
				toRechage.setVisibility(View.GONE);
			} else {
				toRechage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {// 转换异常
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * 提交授权信息
	 */
	private void submitPayment(String psw, String type) {
		if (mchInfo == null) {
			return;
		}
		if (user == null) {
			return;
		}
		// The password route and the no-password route pass type 0; a passed fingerprint passes
		// type 1 with an empty password. waitDialogLoader supplies the 请稍候 dialog the subscriber
		// uses during the request.
		api.empower(user.getMemberId(), mchInfo.getMemberId(), mchInfo.getPayIntegral(), "1", psw, type, "0", "")
				.subscribe(new ProgressSubscriber<EmpowerBean>(this, waitDialogLoader) {
					@Override
					public void onNext(EmpowerBean empowerBean) {
						// Success opens the result screen with RecoResult true; a failed RetCode
						// only toasts RetMsg and stays on this screen.
						if (empowerBean.getRspHead().getRetCode()) {
							Bundle bundle = getBundle();
							bundle.putBoolean("RecoResult", true);
							bundle.putString("ResultContent", "授权成功");
							
							go2(RecognitionResultActivity.class, bundle);
						} else {
							T.showShort(empowerBean.getRspHead().getRetMsg());
						}
					}

					@Override
					public void onError(ApiException e) {
						super.onError(e);
						T.showShort(e.getMessage());
					}
				});
	}

	@OnClick({R.id.submit_btn, R.id.to_rechage})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.to_rechage:
			Bundle bundle = getBundle();
			bundle.putBoolean("FromAuthor", true);
			go2(new RechargeFragment(), bundle);
			break;
		case R.id.submit_btn:
			if (mchInfo == null) {
				return;
			}
			if (user == null) {
				return;
			}
			// Routes are tried in a fixed order and the first that applies returns: balance check,
			// second verification, fingerprint, payment password, then direct submit. Any
			// exception inside, such as a balance that does not parse, is swallowed and the tap
			// does nothing.
			try {
				// 余额不足
				if (Float.parseFloat(user.getIntegral()) < Float.parseFloat(mchInfo.getPayIntegral())) {
					// For example, a balance of 50 against a price of 80 stops here with a toast.
					T.showShort("积分不足，请充值");
					return;
				}
				// 走二次授权
				if (mchInfo.getAppSecondVerify()) {
					// Second verification takes precedence over fingerprint and password; the
					// member id, merchant id and price go to SecondaryCertificationActivity
					// instead of being submitted here.
					bundle = getBundle();
					bundle.putString("MEMBERID", user.getMemberId());// 会员ID
					bundle.putString("MCHID", mchInfo.getMemberId());// 商家ID
					bundle.putString("payintegral", mchInfo.getPayIntegral());// 积分
					go2(SecondaryCertificationActivity.class, bundle);
					return;
				}
				// 指纹支付
				if (user.getIsPayTouch()) {
					// With no authenticator, because the user was null when the screen was set up,
					// the tap does nothing.
					if (authenticator != null) {
						authenticator.doCheck();
					}
					return;
				}
				// 有支付密码
				if (user.getIsSetPaymentPassword()) {
					showPasswordDialog();
					return;
				}
				// 未设置支付密码
				submitPayment("", "0");
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	private void showPasswordDialog() {
		// Builds a fresh dialog on each call; this local shadows the pwdDialog field, so the auth
		// callbacks that dismiss the field do not close this one.
		PayPasswordDialog pwdDialog = new PayPasswordDialog(this, "请输入支付密码", mchInfo.getPayIntegral() + "积分");
		pwdDialog.setFingerprintOption(user.getIsPayTouch(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwdDialog.dismiss();
				if (authenticator != null) {
					authenticator.doCheck();
				}
			}
		});
		pwdDialog.setOnForgetPasswordClickListener(new View.OnClickListener() {// 忘记支付密码
			@Override
			public void onClick(View view) {
				go2(ForgetPayPsdActivity.class);
				pwdDialog.dismiss();
			}
		});

		pwdDialog.setOnPasswordInputListener(new PasswordInputListener() {
			@Override
			public void onPasswordInput(String password) {
				// 提交授权信息
				submitPayment(password, "0");
				pwdDialog.dismiss();
			}
		});

		pwdDialog.showAtLocation(linearview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 开始认证
	 */
	private void startAuthentication() {
		if (user == null) {// 如果用户为null,则不执行下面的操作
			return;
		}
		// 获取认证器
		authenticator = AMCAuthenticationFactory.getAMCAuthentication("YOUR_AMC_APP_ID", user.getMemberId(), "", 1,
				this, "com.zenrora.faceRecognition", "Payment", "", this);
	}

	/**
	 * 已注册时进行认证，否则先注册
	 * 
	 * @param success
	 */
	@Override
	public void onExist(boolean success) {
		if (success) {
			authenticator.doAuthenticate();
		} else {
			authenticator.doRegister();
		}
	}

	private void showFingerprintDialog() {
		pwdDialog = FingerprintPayDialog.create(this, mchInfo.getPayIntegral() + "积分", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwdDialog.dismiss();
				showPasswordDialog();
			}
		});
		// Any dismissal, whether by the user, the switch to password, or an auth callback, cancels
		// the pending authentication.
		pwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {// 取消认证
				if (authenticator != null) {
					authenticator.cancelAuth();
				}
			}
		});
		pwdDialog.show();
	}

	/**
	 * Field initializers, so both loaders exist before onCreate runs; each getDialog call goes
	 * through showWaitDialog with that loader's own message.
	 */
	IProgressDialog waitDialogLoader = () -> createWaitDialog();

	IProgressDialog verifyDialogLoader = () -> createVerifyDialog();

	private Dialog createWaitDialog() {
		return showWaitDialog("请稍候");
	}

	private Dialog createVerifyDialog() {
		return showWaitDialog("正在验证中...");
	}

	@Override
	public void onAuthStatus(int code) {
		// The authenticator callbacks are moved onto the UI thread because their handlers touch
		// dialogs and the toast.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handleAuthStatus(code);
			}
		});
	}

	@Override
	public void onAuthFailure(int respcode, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast.setText(message);
				toast.show();
				if (verifyDialogLoader != null)
					verifyDialogLoader.getDialog().dismiss();
				if (pwdDialog != null)
					pwdDialog.dismiss();
			}
		});
	}

	@Override
	public void onAuthResult(int code) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handleAuthResult(code);
			}
		});
	}

	/**
	 * 认证状态处理
	 * 
	 * @param code
	 */
	private void handleAuthStatus(int code) {
		// Status 1 opens the fingerprint dialog and 2 shows the verifying dialog; 103 hides that
		// dialog and asks for another try, and any other status just hides it.
		switch (code) {
		case 103:
			verifyDialogLoader.getDialog().dismiss();
			toast.setText("指纹不匹配，请再试一次");
			toast.show();
			break;
		case 1:
			showFingerprintDialog();
			break;
		case 2:
			verifyDialogLoader.getDialog().show();
			break;
		default:
			verifyDialogLoader.getDialog().dismiss();
			break;
		}
	}

	/**
	 * 指纹认证结果返回
	 * 
	 * @param code
	 */
	private void handleAuthResult(int code) {
		// Every handled result closes both the verifying dialog and the fingerprint dialog. 101,
		// 103 and 113 then only toast, 129 also falls back to the password dialog, 102 closes
		// silently, and 2 submits; unknown codes leave the dialogs as they are.
		switch (code) {
		case 101:// 系统错误
			toast.setText("系统错误,请稍后重试");
			toast.show();
			if (verifyDialogLoader != null)
				verifyDialogLoader.getDialog().dismiss();
			if (pwdDialog != null)
				pwdDialog.dismiss();
			break;
		case 129:
			toast.setText("当前尝试错误超过5次,请稍后重试");
			toast.show();
			if (verifyDialogLoader != null)
				verifyDialogLoader.getDialog().dismiss();
			if (pwdDialog != null)
				pwdDialog.dismiss();
			showPasswordDialog();
			break;
		case 103:// 指纹校验不匹配
			toast.setText("指纹校验不\uf967匹配");
			toast.show();
			if (verifyDialogLoader != null)
				verifyDialogLoader.getDialog().dismiss();
			if (pwdDialog != null)
				pwdDialog.dismiss();
			break;
		case 113:// 连接超时
			toast.setText("当前连接超时,请重试");
			toast.show();
			if (verifyDialogLoader != null)
				verifyDialogLoader.getDialog().dismiss();
			if (pwdDialog != null)
				pwdDialog.dismiss();
			break;
		case 102:
			if (verifyDialogLoader != null)
				verifyDialogLoader.getDialog().dismiss();
			if (pwdDialog != null)
				pwdDialog.dismiss();
			break;
		// This is the only path that submits after a fingerprint check, with an empty password and
		// type 1.
		case 2:
			if (verifyDialogLoader != null)
				verifyDialogLoader.getDialog().dismiss();
			if (pwdDialog != null)
				pwdDialog.dismiss();
			submitPayment("", "1");// 指纹认证通过，提交授权
			break;
		default:
			break;
		}
	}
}
