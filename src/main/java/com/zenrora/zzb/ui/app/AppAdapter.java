/*
 * Binds each application entry to the item_app row layout for a RecyclerView. The base adapter
 * inflates the row and calls convert once for each shown item, which loads the entry's image into
 * the row through Glide and fills the title and content text views.
 */
package com.zenrora.zzb.ui.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrora.faceRecognition.R;
import com.zenrora.zzb.net.entry.ApplicationListBean;

public class AppAdapter extends BaseQuickAdapter<ApplicationListBean.AppBean, BaseViewHolder> {

    public AppAdapter() {
        super(R.layout.item_app);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplicationListBean.AppBean item) {
        ImageView hotelImg = helper.getView(R.id.hotel_img);
        TextView tvHotelTitle= helper.getView(R.id.tv_hotel_title);
        TextView tvContent= helper.getView(R.id.content);
        Glide.with(hotelImg)
                .load(item.getImage())
                .into(hotelImg);
        helper.setText(R.id.tv_hotel_title, item.getTitle());
        tvContent.setText(item.getContent());
    }

}
