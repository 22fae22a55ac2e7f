/*
 * Shows a web page whose URL and title come from the launching intent's URL and TITLE extras. A
 * header with back and close buttons is added to the base layout; back steps through the web
 * view's history before finishing, and close, visible only once there is history, finishes at
 * once.
 */
package com.zenrora.app.common;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvorio.base.BaseWebActivity;

import com.zenrora.faceRecognition.R;

public class WebActivity extends BaseWebActivity {
	
	private String title = "网页";
	private TextView titleView;
	private Button closeButton;
	private Intent launchIntent;
	
	@Override
	protected View getHeaderView(RelativeLayout viewRoot) {
		// Both getHeaderView and getUrl fill launchIntent lazily, so either may run first.
		if(launchIntent == null)
			launchIntent = getIntent();
		
		// This replaces the default title even when the extra is absent, leaving null so
		// setHeadTitile can then show the page's own title.
		title=launchIntent.getStringExtra("TITLE");
		
		// Passing viewRoot as parent attaches the header to it here.
		View header = getLayoutInflater().inflate(R.layout.layout_header, viewRoot);
		titleView = find(header, R.id.tv_header_title);
		Button backButton = find(header, R.id.btn_header_left);
		closeButton = find(header, R.id.btn_header_right);
		closeButton.setText("关闭");
		addListener(closeButton);
		closeButton.setVisibility(View.INVISIBLE);
		addListener(backButton);
		titleView.setText(title);
		return null;
	}
	
	@Override
	protected String getUrl() {
		if(launchIntent == null)
			launchIntent = getIntent();
		String url = launchIntent.getStringExtra("URL");
		return url;
	}
	
	@Override
	protected void showContent() {
		super.showContent();
		// Re-checked each time content shows, so close appears once a back step exists.
		if (getWebView().canGoBack()) {
			closeButton.setVisibility(View.VISIBLE);
		} else {
			closeButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void showLoading() {
		super.showLoading();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * 未指定标题时，使用传入的标题
	 */
	@Override
	public void setHeadTitile(String title) {
		if(TextUtils.isEmpty(this.title) && titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_right:
			finish();
			break;
		case R.id.btn_header_left:
			if (getWebView().canGoBack()) {
				getWebView().goBack();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}
}
