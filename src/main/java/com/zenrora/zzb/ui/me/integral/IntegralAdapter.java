/*
 * Binds one points log entry to each row of item_integral. The change type picks the icon and
 * decides whether the amount gets a plus sign, while the title and time are shown as given.
 * IntegralFragment creates the adapter and feeds it pages through replaceData and addData.
 */
package com.zenrora.zzb.ui.me.integral;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.LogCapitalBean;

public class IntegralAdapter extends BaseQuickAdapter<LogCapitalBean.CapitalBean, BaseViewHolder> {

    public IntegralAdapter() {
        super(R.layout.item_integral);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogCapitalBean.CapitalBean item) {
        ImageView imageView = helper.getView(R.id.integral_icon);
        TextView title = helper.getView(R.id.tv_type);
        TextView time = helper.getView(R.id.integral_time);
        TextView num = helper.getView(R.id.integral_num);

        // Types 2 and 3 use the recharge icon and prefix '+', so an amount of 50 shows as +50.
        // Types 1 and 4 use the expenditure icon and show the amount unchanged.
        switch (item.getChangeType()) {
            case "1":
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.record_expenditure));
                num.setText(item.getChangeIntegral());
                break;
            case "2":
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.record_recharge));
                num.setText("+" + item.getChangeIntegral());
                break;
            case "3":
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.record_recharge));
                num.setText("+" + item.getChangeIntegral());
                break;
            case "4":
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.record_expenditure));
                num.setText(item.getChangeIntegral());
                break;
        }

        title.setText(item.getChangeTitle());
        time.setText(item.getCreateTime());
    }
}
