/*
 * Binds each ChargingBean to a package row of the charging pay screen, showing its points with a
 * 积分 suffix and its hours.
 */
package com.zenrora.zzb.ui.charging;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.ChargingBean;

public class ChargingProductAdapter extends BaseQuickAdapter<ChargingBean, BaseViewHolder> {
    public ChargingProductAdapter() {
        super(R.layout.recharge_ele_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargingBean bean) {
        LinearLayout itemLayout = helper.itemView.findViewById(R.id.charge_item);
        TextView timeView = helper.itemView.findViewById(R.id.tv_charge_time);
        TextView integralView = helper.itemView.findViewById(R.id.tv_charge_integral);
        // The row is enabled only when isSelect is true. The pay screen marks its chosen package
        // false, so that row is drawn disabled.
        itemLayout.setEnabled(bean.isSelect());
        integralView.setText(bean.getIntegral() + "积分");
        // The time text is the price entry's key, so {"2":"18"} shows as 充电2小时.
        timeView.setText("充电" + bean.getTime() + "小时");
    }
}
