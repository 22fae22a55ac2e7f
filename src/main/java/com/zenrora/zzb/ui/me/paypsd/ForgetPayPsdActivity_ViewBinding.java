/*
 * Wires ForgetPayPsdActivity's view fields to views in the given source layout and routes clicks
 * on the get-code and submit views to the activity's onViewClicked handler. The constructor
 * assigns those fields, so it must run before the activity reads them. unbind reverses the work:
 * it nulls the fields and removes the click listeners, and it may be called only once.
 */
package com.zenrora.zzb.ui.me.paypsd;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;
import com.evradex.utils.widget.MyEditText;

public class ForgetPayPsdActivity_ViewBinding implements Unbinder {
	/**
	 * Kept so unbind can clear the activity's fields; it is set to null on unbind, which is how a
	 * second call is detected.
	 */
	private ForgetPayPsdActivity target;

	/**
	 * Kept apart from the activity field so the listener can still be removed in unbind after that
	 * field has been nulled.
	 */
	private View getCodeView;
	private View submitBtnView;

	public ForgetPayPsdActivity_ViewBinding(final ForgetPayPsdActivity target, View source) {
		this.target = target;

		View view;
		target.snackView = Utils.findRequiredViewAsType(source, R.id.snack_view, "field 'snackView'", FrameLayout.class);
		target.mobileEdt = Utils.findRequiredViewAsType(source, R.id.mobileEdt, "field 'mobileEdt'", MyEditText.class);
		target.codeEdt = Utils.findRequiredViewAsType(source, R.id.codeEdt, "field 'codeEdt'", MyEditText.class);
		// Throws, quoting this description, if the layout lacks the id. The raw View is fetched
		// first so it can be cast into the field and also receive the listener.
		view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
		target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
		getCodeView = view;
		// The debouncing listener drops rapid repeat clicks before forwarding them, and
		// onViewClicked tells the two views apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
		target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
		submitBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind() {
		ForgetPayPsdActivity target = this.target;
		// Calling unbind a second time throws rather than doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.snackView = null;
		target.mobileEdt = null;
		target.codeEdt = null;
		target.getCode = null;
		target.submitBtn = null;

		getCodeView.setOnClickListener(null);
		getCodeView = null;
		submitBtnView.setOnClickListener(null);
		submitBtnView = null;
	}
}
