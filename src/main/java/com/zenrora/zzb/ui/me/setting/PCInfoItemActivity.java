/*
 * Shows one item of the personal-information collection list from the extras that PCInfoActivity
 * sets: a heading built from the title, the collected value and the purpose note. Type 1 shows the
 * value as text. Any other type hides the text, loads the value as an image URL with Glide and
 * shows a default icon until the image arrives.
 */
package com.zenrora.zzb.ui.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.common.HeaderActivity;

public class PCInfoItemActivity extends HeaderActivity {
	@BindView(R.id.pc_info_item_title_tv)
	TextView titleTV;
	@BindView(R.id.pc_info_item_info1_tv)
	TextView info1TV;
	@BindView(R.id.pc_info_item_info2_tv)
	TextView info2TV;
	@BindView(R.id.pc_info_item_info1_iv)
	ImageView info1IV;

	private String title;
	private String info1;
	private String info2;

	/**
	 * Defaults to text display. However, getInt returns 0 when the key is absent, so an intent
	 * that has extras but no type takes the image branch.
	 */
	private int type = 1;

	private void initToolbar() {
		setHeader("个人信息收集清单", true);
	}

	private void initData() {
		if(getIntent()!= null && getIntent().getExtras()!= null){
			type = getIntent().getExtras().getInt("PC_ITEM_type");
			title = getIntent().getExtras().getString("PC_ITEM_title");
			info1 = getIntent().getExtras().getString("PC_ITEM_info1");
			info2 = getIntent().getExtras().getString("PC_ITEM_info2");
		}
		// With the title 名字 the heading reads 「名字」收集情况.
		titleTV.setText("「"+title+"」收集情况");
		if(type == 1){
			info1TV.setVisibility(View.VISIBLE);
			info1IV.setVisibility(View.GONE);
			info1TV.setText(info1);
		}else{
			info1TV.setVisibility(View.GONE);
			info1IV.setVisibility(View.VISIBLE);
			try {
				// An empty URL skips the Glide load, which leaves the image view visible with no
				// placeholder set.
				if(!info1.isEmpty())
					Glide.with(info1IV)
						.applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.default_icon))
						.load(info1)
						.into(info1IV);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		info2TV.setText(info2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcitem_info);
		ButterKnife.bind(this);

		initToolbar();
		initData();
	}
}
