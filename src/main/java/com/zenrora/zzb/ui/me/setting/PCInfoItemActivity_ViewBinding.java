/*
 * Assigns PCInfoItemActivity's four view fields from the given layout and throws if any id is
 * missing. It attaches no listeners. unbind sets the fields back to null and may run only once; a
 * second call throws because the target reference is already cleared.
 */
package com.zenrora.zzb.ui.me.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class PCInfoItemActivity_ViewBinding implements Unbinder {
	private PCInfoItemActivity target;

	public PCInfoItemActivity_ViewBinding(PCInfoItemActivity target, View source) {
		this.target = target;

		target.titleTV = Utils.findRequiredViewAsType(source, R.id.pc_info_item_title_tv, "field 'titleTV'", TextView.class);
		target.info1TV = Utils.findRequiredViewAsType(source, R.id.pc_info_item_info1_tv, "field 'info1TV'", TextView.class);
		target.info2TV = Utils.findRequiredViewAsType(source, R.id.pc_info_item_info2_tv, "field 'info2TV'", TextView.class);
		target.info1IV = Utils.findRequiredViewAsType(source, R.id.pc_info_item_info1_iv, "field 'info1IV'", ImageView.class);
	}

	@Override
	public void unbind() {
		PCInfoItemActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleTV = null;
		target.info1TV = null;
		target.info2TV = null;
		target.info1IV = null;
	}
}
