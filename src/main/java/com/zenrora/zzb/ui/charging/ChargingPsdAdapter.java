/*
 * Binds each string to the tv_psd text of a charging_psd_item cell; the password screen supplies
 * one password character per cell.
 */
package com.zenrora.zzb.ui.charging;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrora.faceRecognition.R;

public class ChargingPsdAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ChargingPsdAdapter() {
        super(R.layout.charging_psd_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, String bean) {
        helper.setText(R.id.tv_psd, bean);
    }
}
