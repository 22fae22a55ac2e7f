/*
 * Fills a form with the member's real-name details from the server. On creation it reads a member
 * id from the launching intent, requests the user record and writes its fields into the edit
 * boxes, with gender and birthday derived from the ID card number. One button opens a dialog
 * telling the user to call customer service. The other starts SuperActivity with the member id,
 * and when that activity returns, the record is fetched and the form refilled.
 */
package com.zenrora.zzb.ui.me.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorritor.SuperActivity;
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

public class RealInfoActivity extends HeaderActivity {
	@BindView(R.id.info_name_et)
	EditText nameET;
	@BindView(R.id.info_idcard_et)
	EditText idcardET;
	@BindView(R.id.info_gender_et)
	EditText genderET;
	@BindView(R.id.info_nation_et)
	EditText nationET;
	@BindView(R.id.info_birthday_et)
	EditText birthdayET;
	@BindView(R.id.info_addr_et)
	EditText addrET;
	@BindView(R.id.info_issue_et)
	EditText issueET;
	@BindView(R.id.info_validity_begin_et)
	EditText beginET;
	@BindView(R.id.info_validity_end_et)
	EditText endET;
	@BindView(R.id.question_btn)
	TextView questionBtn;
	@BindView(R.id.read_btn)
	TextView readBtn;

	private ApiClient api;

	private String memberId = "";

	private final int requestCode = 12309;

    IProgressDialog waitDialogProvider = () -> showLoading();

	/**
	 * Fields are written only when the response head reports success and a body is present;
	 * otherwise the previous contents stay. The wait dialog is closed on both the success path and
	 * the error path.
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

						User user = resultBean.getRspBody();
						IDCardInfoExtractor extractor = new IDCardInfoExtractor(user.getIdentityCard());
						nameET.setText(user.getRealName());
						idcardET.setText(user.getIdentityCard());
						genderET.setText(extractor.getGender());
						nationET.setText(user.getNation());
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						// When no birthday can be parsed from the ID number, this field keeps its
						// existing text, for example from an earlier load.
						if(extractor.getBirthday() != null)
							birthdayET.setText(format.format(extractor.getBirthday()));
						// Uses the detailed address, whereas PCInfoActivity shows getAddress.
						addrET.setText(user.getDetailAddress());
						issueET.setText(user.getIssue());
						beginET.setText(user.getValidityBegin());
						endET.setText(user.getValidityEnd());
					}

					@Override
					public void onError(ApiException e) {
						hideWaitDialog();
						super.onError(e);
					}
				});
	}

	private void initApiAndToolbar() {
		setHeader("我的实名信息", true);

		api = new ApiClient();
	}

	private  Dialog showLoading() {
		return showWaitDialog("请稍候");
	}

	private void showCallServiceDialog() {
		new AlertDialog.Builder(this)
				.setIcon(R.mipmap.ic_launcher)
				.setTitle("")
				.setMessage("请拨打客服电话 400-000-0000，联系客服更新数据")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}

	private void startOcrActivity() {
		System.out.println(" toOrc memberId="+memberId);
		Intent intent = new Intent(this, SuperActivity.class);
		// The extra key here is memberId, spelled differently from the MEMBERID key this activity
		// reads from its own intent.
		intent.putExtra("memberId", memberId);
        startActivityForResult(intent, requestCode);
	}

	private void initData() {
		if(getIntent()!= null && getIntent().getExtras()!= null){
			if(getIntent().getExtras().containsKey("MEMBERID"))
				memberId = getIntent().getExtras().getString("MEMBERID");
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request code triggers a reload, including a cancelled one, since
        // resultCode is not checked.
        if (requestCode == this.requestCode) {
			loadUserInfo(memberId);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_info);
		ButterKnife.bind(this);

		initApiAndToolbar();
		// initData must run before this load so the request uses the intent's member id rather
		// than the empty default.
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

	@OnClick({R.id.question_btn, R.id.read_btn})
	public void onViewClicked(View v) {
		switch (v.getId()) {
			case R.id.question_btn:
				showCallServiceDialog();
				break;
			case R.id.read_btn:
				startOcrActivity();
				break;
		}
	}
}
