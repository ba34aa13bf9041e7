/*
 * Supplies the banner library with page holders; each createHolder call returns a new
 * BannerViewHolder that shares the same HomeView.
 */
package com.dorrivo.futures.home;

import com.bigkoo.convenientbanner.CBViewHolderCreator;

final class BannerHolderCreator implements CBViewHolderCreator {

    final HomeView home;

    BannerHolderCreator(HomeView home) {
        this.home = home;
    }

    @Override
    public final Object createHolder() {
        return new BannerViewHolder(home);
    }

}
