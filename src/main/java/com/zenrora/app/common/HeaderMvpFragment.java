/*
 * MVP fragment base adding a header, ButterKnife binding and a wait-dialog provider. onCreateView
 * builds a UserManager from the host activity, lets the base class create the view, binds it, then
 * runs initViews; onDestroyView releases the binding.
 */
package com.zenrora.app.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.solvorio.base.BaseMvpFragment;
import cn.solvorio.base.BasePresenter;
import cn.solvorio.base.BaseView;

import com.zenrora.faceRecognition.R;

import com.zhouyou.http.subsciber.IProgressDialog;

import vendor.user.account.manager.UserManager;

public abstract class HeaderMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseMvpFragment<V, P> {

	protected abstract void initViews();
	private Unbinder unbinder;
	public UserManager userManager;

	@Override
	protected void initView() {
	}

	/**
	 * Every request to this provider calls showWaitDialog again with a fixed message.
	 */
	public IProgressDialog waitDialogProvider = () -> createWaitDialog();

	private Dialog createWaitDialog() {
		return showWaitDialog("请稍候...");
	}

	private void onBackClicked(View v) {
		finish();
	}

	protected void setHeader(String title, boolean showBackButton) {
		TextView titleView = find(R.id.tv_header_title);
		titleView.setText(title);

		if (showBackButton) {
			Button backButton = find(R.id.btn_header_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(v -> {
				onBackClicked(v);
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		userManager = new UserManager(this.getActivity());
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Binding follows super so the view exists, and precedes initViews so subclasses see bound
		// fields.
		unbinder = ButterKnife.bind(this,view);
		initViews();
		return  view;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbinder is set only in onCreateView, so this assumes that method ran for this view.
		unbinder.unbind();
	}
}
