/*
 * Wires IntegralFragment to its layout. The constructor looks up the header button, the list and
 * the refresh layout in the given root view, stores them in the fragment's fields and routes
 * header-button clicks to onViewClicked. unbind undoes all of it.
 */
package com.zenrora.zzb.ui.me.integral;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrora.faceRecognition.R;

public class IntegralFragment_ViewBinding implements Unbinder {
    private IntegralFragment target;

    private View btnHeaderRightView;

    public IntegralFragment_ViewBinding(final IntegralFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is absent, so a layout
        // without this button cannot be bound.
        view = Utils.findRequiredView(source, R.id.btn_header_right, "field 'btnHeaderRight' and method 'onViewClicked'");
        target.btnHeaderRight = Utils.castView(view, R.id.btn_header_right, "field 'btnHeaderRight'", Button.class);
        btnHeaderRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.srlProHis = Utils.findRequiredViewAsType(source, R.id.srl_pro_his, "field 'srlProHis'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        IntegralFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnHeaderRight = null;
        target.recyclerview = null;
        target.srlProHis = null;

        // Detaching the listener drops the anonymous listener's reference to the fragment.
        btnHeaderRightView.setOnClickListener(null);
        btnHeaderRightView = null;
    }
}
