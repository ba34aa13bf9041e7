/*
 * Click handler bound to one banner image: it keeps the record captured when the page was bound
 * and passes it to the home view's clickBanner when the image is tapped.
 */
package com.dorrivo.futures.home;

import android.view.View;

import com.dorrivo.futures.model.ContractRecord;

final class BannerItemClickListener implements View.OnClickListener {

    final BannerViewHolder holder;
    private final ContractRecord bannerItem;

    BannerItemClickListener(BannerViewHolder holder, ContractRecord bannerItem) {
        this.holder = holder;
        this.bannerItem = bannerItem;
    }

    @Override
    public final void onClick(View v) {
        holder.home.clickBanner(bannerItem);
    }

}
