/*
 * Fills each recharge grid cell from a GoodItem with its title and a price label, and sets the
 * cell's enabled state and text colour from the item's select flag. The fragment sets those flags
 * and calls replaceData to redraw the grid.
 */
package com.zenrora.zzb.ui.recharge;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.GoodItem;

public class RechargeAdapter extends BaseQuickAdapter<GoodItem, BaseViewHolder> {
    public RechargeAdapter() {
        super(R.layout.recharge_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodItem item) {
        LinearLayout rechargeItem = holder.getView(R.id.rechange1);
        TextView rechargeIntegral = holder.getView(R.id.rechange1_integral_num);
        TextView rechargeIntegralPrice = holder.getView(R.id.rechange1_integral_price);
        // A true flag gives an enabled cell with white text and a false flag gives blue text. The
        // fragment sets the chosen position's flag to false and every other flag to true.
        rechargeItem.setEnabled(item.isSelect());
        if (item.isSelect()) {
            rechargeIntegral.setTextColor(Color.parseColor("#4695F6"));
            rechargeIntegralPrice.setTextColor(Color.parseColor("#4695F6"));
        } else {
            rechargeIntegral.setTextColor(Color.WHITE);
            rechargeIntegralPrice.setTextColor(Color.WHITE);
        }
        rechargeIntegral.setText(item.getTitle());
        rechargeIntegralPrice.setText("售价："+item.getPrice()+"元");
    }
}
