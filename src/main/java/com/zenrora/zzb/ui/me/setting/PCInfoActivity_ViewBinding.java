/*
 * Attaches PCInfoActivity's onViewClicked handler to ten row views in the given layout, one
 * debouncing listener per row, and detaches them all in unbind. It assigns no fields on the
 * activity. It only keeps its own reference to each row view so the listeners can be removed
 * later. Each listener passes the tapped view through unchanged, and the activity tells the rows
 * apart by view id.
 */
package com.zenrora.zzb.ui.me.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class PCInfoActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared on the first unbind; a null value marks the bindings as already released.
	 */
	private PCInfoActivity target;

	/**
	 * Each of these fields holds one row view only so that unbind can clear that view's listener.
	 * They are declared in a different order from the binding order, which does not matter because
	 * each row is handled on its own.
	 */
	private View picView;
	private View nameView;
	private View idcardView;
	private View mobileView;
	private View genderView;
	private View nationView;
	private View bornView;
	private View authView;
	private View dateView;
	private View addrView;

	public PCInfoActivity_ViewBinding(final PCInfoActivity target, View source) {
		this.target = target;

		View view;
		// Throws, quoting this description, if the layout has no view with this id, so all ten
		// rows must exist in the layout passed as source.
		view = Utils.findRequiredView(source, R.id.pc_info_pic_ll, "method 'onViewClicked'");
		picView = view;
		// Debouncing discards clicks that arrive in quick succession before the handler runs, so a
		// double tap does not open the item screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.pc_info_name_ll, "method 'onViewClicked'");
		nameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.pc_info_idcard_ll, "method 'onViewClicked'");
		idcardView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.pc_info_mobile_ll, "method 'onViewClicked'");
		mobileView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.pc_info_gender_ll, "method 'onViewClicked'");
		genderView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.pc_info_nation_ll, "method 'onViewClicked'");
		nationView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.pc_info_born_ll, "method 'onViewClicked'");
		bornView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.pc_info_auth_ll, "method 'onViewClicked'");
		authView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.pc_info_date_ll, "method 'onViewClicked'");
		dateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.pc_info_addr_ll, "method 'onViewClicked'");
		addrView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind() {
		PCInfoActivity target = this.target;
		// A second unbind throws instead of touching views that have already been cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Setting each listener to null drops the anonymous listener, and with it that listener's
		// reference to the activity, from the view.
		picView.setOnClickListener(null);
		picView = null;
		nameView.setOnClickListener(null);
		nameView = null;
		idcardView.setOnClickListener(null);
		idcardView = null;
		mobileView.setOnClickListener(null);
		mobileView = null;
		genderView.setOnClickListener(null);
		genderView = null;
		nationView.setOnClickListener(null);
		nationView = null;
		bornView.setOnClickListener(null);
		bornView = null;
		authView.setOnClickListener(null);
		authView = null;
		dateView.setOnClickListener(null);
		dateView = null;
		addrView.setOnClickListener(null);
		addrView = null;
	}
}
