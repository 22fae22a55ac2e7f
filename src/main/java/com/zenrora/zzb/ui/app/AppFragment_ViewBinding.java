/*
 * Finds the fragment's RecyclerView and SmartRefreshLayout in the inflated view and assigns them
 * to its fields; each lookup fails if the id is missing or the view has another type. unbind
 * clears both fields and throws IllegalStateException if it is called a second time, and
 * AppFragment.hideRefresh checks for that null.
 */
package com.zenrora.zzb.ui.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrora.faceRecognition.R;

public class AppFragment_ViewBinding implements Unbinder {
    private AppFragment target;

    public AppFragment_ViewBinding(AppFragment target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.srlProHis = Utils.findRequiredViewAsType(source, R.id.srl_pro_his, "field 'srlProHis'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AppFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.srlProHis = null;
    }
}
