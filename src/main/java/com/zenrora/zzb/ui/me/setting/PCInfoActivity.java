/*
 * Shows the personal-information collection list. On creation it reads a member id from the
 * launching intent, fetches that member's user record from the server and keeps it in a field.
 * Each tapped row packs a display type, a title, a value from that record and a purpose note into
 * a bundle, then opens PCInfoItemActivity to show them. Gender and birthday are not read from
 * stored fields; they are derived from the record's ID card number.
 */
package com.zenrora.zzb.ui.me.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.HeaderActivity;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.User;
import com.zenrora.zzb.net.entry.UserInfoBean;
import com.zenrora.zzb.utils.IDCardInfoExtractor;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;
import com.zhouyou.http.subsciber.ProgressSubscriber;

import java.text.SimpleDateFormat;

public class PCInfoActivity extends HeaderActivity {
	private ApiClient api;
	/**
	 * Null until loadUserInfo succeeds. Each row checks it before reading and falls back to an
	 * empty string, so a row tapped before the fetch finishes, or after it fails, shows an empty
	 * value.
	 */
	private User user;

	/**
	 * Stays empty when the intent carries no MEMBERID extra, and the empty string is then sent to
	 * userInfo as the id.
	 */
	private String memberId = "";

	private final int requestCode = 12309;

	IProgressDialog waitDialogProvider = () -> showLoading();

	/**
	 * Shows a wait dialog and requests the user record for uid. It stores the body in user only
	 * when the response head reports success and a body is present; otherwise user keeps its
	 * previous value. The dialog is hidden on both the success path and the error path.
	 */
	private void loadUserInfo(String uid) {
		showWaitDialog("获取中...");
		api.userInfo(uid)
				.subscribe(new ProgressSubscriber<UserInfoBean>(this) {
					@Override
					public void onNext(UserInfoBean resultBean) {
						hideWaitDialog();
						if (!resultBean.getRspHead().getRetCode() || resultBean.getRspBody() == null) {
							return;
						}

						user = resultBean.getRspBody();
					}

					@Override
					public void onError(ApiException e) {
						hideWaitDialog();
						// The base subscriber's error handling runs after the dialog has been
						// closed.
						super.onError(e);
					}
				});
	}

	private void initApiAndToolbar() {
		setHeader("个人信息收集清单", true);

		// Must run before loadUserInfo, which uses api; onCreate keeps that order.
		api = new ApiClient();
	}

	private  Dialog showLoading() {
		return showWaitDialog("请稍候");
	}

	private void initData() {
		if(getIntent()!= null && getIntent().getExtras()!= null){
			if(getIntent().getExtras().containsKey("MEMBERID"))
				memberId = getIntent().getExtras().getString("MEMBERID");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pc_info);
		// Binds the @OnClick rows before any click can reach onViewClicked.
		ButterKnife.bind(this);

		initApiAndToolbar();
		initData();
		loadUserInfo(memberId);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@OnClick({R.id.pc_info_idcard_ll, R.id.pc_info_name_ll, R.id.pc_info_mobile_ll,
			R.id.pc_info_pic_ll, R.id.pc_info_gender_ll, R.id.pc_info_nation_ll, R.id.pc_info_born_ll,
			R.id.pc_info_auth_ll, R.id.pc_info_date_ll, R.id.pc_info_addr_ll})
	public void onViewClicked(View v) {
		// The bundle gets four keys that PCInfoItemActivity reads. PC_ITEM_type chooses text
		// display (1) or image display (2), PC_ITEM_title sets the heading, PC_ITEM_info1 holds
		// the value and PC_ITEM_info2 holds the purpose note.
		Bundle bundle = getBundle();
		switch (v.getId()) {
			case R.id.pc_info_idcard_ll:
				bundle.putInt("PC_ITEM_type", 1);
				bundle.putString("PC_ITEM_title", "身份证号码");
				bundle.putString("PC_ITEM_info1", user!=null? user.getIdentityCard() :"");
				bundle.putString("PC_ITEM_info2", "目的用户完成示例应用注册以办理酒店入住等功能。");
				go2(PCInfoItemActivity.class, bundle);
				break;
			case R.id.pc_info_name_ll:
				bundle.putInt("PC_ITEM_type", 1);
				bundle.putString("PC_ITEM_title", "名字");
				bundle.putString("PC_ITEM_info1", user!=null? user.getRealName() :"");
				bundle.putString("PC_ITEM_info2", "目的用户完成示例应用注册以办理酒店入住等功能。");
				go2(PCInfoItemActivity.class, bundle);
				break;
			case R.id.pc_info_mobile_ll:
				bundle.putInt("PC_ITEM_type", 1);
				bundle.putString("PC_ITEM_title", "手机号码");
				bundle.putString("PC_ITEM_info1", user!=null? user.getMobile() :"");
				bundle.putString("PC_ITEM_info2", "目的用户完成示例应用注册。");
				go2(PCInfoItemActivity.class, bundle);
				break;
			case R.id.pc_info_pic_ll:
				// Type 2 makes the item screen load info1 as an image URL instead of showing it as
				// text.
				bundle.putInt("PC_ITEM_type", 2);
				bundle.putString("PC_ITEM_title", "头像");
				bundle.putString("PC_ITEM_info1", user!=null? user.getHeadimgUrl() :"");
				bundle.putString("PC_ITEM_info2", "目的用户完成示例应用注册以办理酒店入住等功能。");
				go2(PCInfoItemActivity.class, bundle);
				break;
			case R.id.pc_info_gender_ll:
				bundle.putInt("PC_ITEM_type", 1);
				bundle.putString("PC_ITEM_title", "性别");
				String gender = "";
				if(user != null){
					// Gender is parsed from the ID card number held in the record.
					IDCardInfoExtractor extractor = new IDCardInfoExtractor(user.getIdentityCard());
					gender = extractor.getGender();
				}
				bundle.putString("PC_ITEM_info1", gender);
				bundle.putString("PC_ITEM_info2", "用户自行完善。");
				go2(PCInfoItemActivity.class, bundle);
				break;
			case R.id.pc_info_nation_ll:
				bundle.putInt("PC_ITEM_type", 1);
				bundle.putString("PC_ITEM_title", "民族");
				bundle.putString("PC_ITEM_info1", user!=null? user.getNation() :"");
				bundle.putString("PC_ITEM_info2", "用户自行完善。");
				go2(PCInfoItemActivity.class, bundle);
				break;
			case R.id.pc_info_born_ll:
				bundle.putInt("PC_ITEM_type", 1);
				bundle.putString("PC_ITEM_title", "生日");
				String born = "";
				if(user != null){
					IDCardInfoExtractor extractor = new IDCardInfoExtractor(user.getIdentityCard());
					// Formats as year-month-day; a birthday of 5 March 1990 becomes 1990-03-05.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					// the birthday is null when the ID card number cannot be parsed
					if(extractor.getBirthday() != null)
						born = format.format(extractor.getBirthday());
				}
				bundle.putString("PC_ITEM_info1", born);
				bundle.putString("PC_ITEM_info2", "用户自行完善。");
				go2(PCInfoItemActivity.class, bundle);
				break;
			case R.id.pc_info_auth_ll:
				bundle.putInt("PC_ITEM_type", 1);
				bundle.putString("PC_ITEM_title", "签发机关");
				bundle.putString("PC_ITEM_info1", user!=null? user.getIssue() :"");
				bundle.putString("PC_ITEM_info2", "用户自行完善。");
				go2(PCInfoItemActivity.class, bundle);
				break;
			case R.id.pc_info_date_ll:
				bundle.putInt("PC_ITEM_type", 1);
				bundle.putString("PC_ITEM_title", "身份证有效期");
				String date = "";
				if(user != null){
					// Joins the start and end with a hyphen. Because this is string concatenation,
					// a null end produces text ending in -null rather than an empty value.
					date = user.getValidityBegin()+"-"+user.getValidityEnd();
				}
				bundle.putString("PC_ITEM_info1", date);
				bundle.putString("PC_ITEM_info2", "用户自行完善。");
				go2(PCInfoItemActivity.class, bundle);
				break;
			case R.id.pc_info_addr_ll:
				bundle.putInt("PC_ITEM_type", 1);
				bundle.putString("PC_ITEM_title", "身份证住址");
				bundle.putString("PC_ITEM_info1", user!=null? user.getAddress() :"");
				bundle.putString("PC_ITEM_info2", "用户自行完善。");
				go2(PCInfoItemActivity.class, bundle);
				break;
		}
	}
}
