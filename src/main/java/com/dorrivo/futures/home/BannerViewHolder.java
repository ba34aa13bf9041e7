package com.dorrivo.futures.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.dorrivo.futures.model.ContractRecord;

final class BannerViewHolder implements CBPageAdapter.Holder {

    final HomeView home;

    private ImageView imageView;

    BannerViewHolder(HomeView home) {
        this.home = home;
    }

    /**
     * createView must run first, because it sets imageView. If imageLoader is null, nothing loads
     * and no click listener is set. record.imageUrl is passed as the image source. Each call replaces
     * the previous listener, so a reused view opens its current record.
     */
    @Override
    public final void UpdateUI(Context context, int position, Object data) {
        ContractRecord record = (ContractRecord) data;

        if (home.imageLoader != null) {
            home.imageLoader.displayImage(record.imageUrl, imageView, home.imageOptions);
            imageView.setOnClickListener(new BannerItemClickListener(this, record));
        }

    }

    @Override
    public final View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

}
