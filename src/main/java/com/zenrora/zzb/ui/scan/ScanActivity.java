/*
 * Hosts a QR capture fragment and turns each decoded code into a server lookup. Codes carrying
 * line_sn= are treated as line codes: the text after the marker is sent with the stored member id,
 * and the reply opens either the charging pay screen or the charging password screen. Any other
 * code is sent whole as a merchant lookup, whose reply opens AuthorizationActivity with the
 * merchant details. Failed replies and errors only show a short message.
 */
package com.zenrora.zzb.ui.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.solvorio.base.BaseActivity;
import cn.solvorio.utils.ResUtil;
import cn.solvorio.utils.T;

import vendor.user.account.manager.UserManager;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.LineInfoBean;
import com.zenrora.zzb.net.entry.MchInfoBean;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.ui.charging.ChargingPasswordActivity;
import com.zenrora.zzb.ui.charging.ChargingPayActivity;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.ProgressSubscriber;

/**
 * 扫一扫
 */
public class ScanActivity extends BaseActivity
{

	private ApiClient api;
	private UserManager userManager;
	private CaptureFragment scanFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		setHeader(ResUtil.getString(R.string.scantitle), true);

		// The capture fragment uses the my_camera layout and reports every decode through
		// scanCallback before being placed in fl_my_container.
		scanFragment = new CaptureFragment();
		CodeUtils.setFragmentArgs(scanFragment, R.layout.my_camera);
		scanFragment.setAnalyzeCallback(scanCallback);
		// 获取fragment管理器
		FragmentManager fragmentManager = getSupportFragmentManager();
		// 开启事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 替换帧布局的fragment
		transaction.replace(R.id.fl_my_container, scanFragment);
		// 提交事务
		transaction.commit();
		this.api = new ApiClient();
		this.userManager = new UserManager(this);
	}

	/**
	 * Assigned at construction, so it is already set when onCreate hands it to the fragment.
	 */
	CodeUtils.AnalyzeCallback scanCallback = new CodeUtils.AnalyzeCallback() {
		@Override
		public void onAnalyzeSuccess(Bitmap bitmap, String result) {
			// 扫描结果，判断是线路码还是商户码
			if (result.contains("line_sn=")) {
				// The 8 added to the index skips the marker itself, and everything after it is
				// kept: for abc?line_sn=L001 the line number is L001, and a code with more
				// parameters after the marker keeps those too.
				int start = result.indexOf("line_sn=");
				String lineSn = result.substring(start + 8);
				loadLineInfo(lineSn);
			} else {
				loadMchInfo(result);
			}
		}

		@Override
		public void onAnalyzeFailed() {
			Toast.makeText(ScanActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
		}
	};
	
	private void loadLineInfo(String lineSn) {
		api.lineInfo(userManager.getUser().getMemberId(),lineSn).subscribe(new ProgressSubscriber<LineInfoBean>(this) {
			@Override
			public void onNext(LineInfoBean lineInfoBean) {
				if (lineInfoBean.getRspHead().getRetCode()) {
					// isRecharge selects the pay screen; otherwise the password screen gets the
					// same LineInfoBean body.
					if(lineInfoBean.getRspBody().isRecharge()){
						Bundle bundle = getBundle();
						bundle.putSerializable("LineInfoBean",  lineInfoBean.getRspBody());
						go2(ChargingPayActivity.class, bundle);
					}else {
						Bundle bundle = getBundle();
						bundle.putSerializable("LineInfoBean", lineInfoBean.getRspBody());
						go2(ChargingPasswordActivity.class, bundle);
					}
				} else {
					T.showShort(lineInfoBean.getRspHead().getRetMsg());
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
	 * 解析商户信息
	 *
	 * @param result
	 */
	private void loadMchInfo(final String result) {
		// The scanned text goes to the server unchanged, and the reply body is passed on under
		// MCHINFO, the key AuthorizationActivity reads.
		api.mchInfo(result).subscribe(new ProgressSubscriber<MchInfoBean>(this) {
			@Override
			public void onNext(MchInfoBean mchInfoBean) {
				if (mchInfoBean.getRspHead().getRetCode()) {
					Bundle bundle = getBundle();
					bundle.putSerializable("MCHINFO", mchInfoBean.getRspBody());
					go2(AuthorizationActivity.class, bundle);
				} else {
					T.showShort(mchInfoBean.getRspHead().getRetMsg());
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
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void onBackClicked(View v) {
		this.finish();
	}

	/**
	 * Sets up the header itself: a title lookup and, when canBack is set, a visible back button
	 * that finishes this activity.
	 */
	protected void setHeader(String title, boolean canBack) {
		TextView tvHeader = findViewById(R.id.tv_header_title);
		tvHeader.setText(title);
		if (canBack) {
			Button btnBack = findViewById(R.id.btn_header_left);
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(v -> onBackClicked(v));
		}
	}
}
