/*
 * Activity base whose setHeader fills a shared header layout and can reveal a back button that
 * finishes the activity.
 */
package com.zenrora.app.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvorio.base.BaseActivity;

import com.zenrora.faceRecognition.R;

/**
 * 有标题页
 */
public class HeaderActivity extends BaseActivity {
	
	private void onBackClicked(View v) {
		finish();
	}

	protected void setHeader(String title, boolean showBackButton) {
		// Call only after a content view containing tv_header_title is set, otherwise findViewById
		// returns null.
		TextView titleView = findViewById(R.id.tv_header_title);
		titleView.setText(title);

		if (showBackButton) {
			Button backButton = findViewById(R.id.btn_header_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(v -> {
				onBackClicked(v);
			});
		}
	}
}
