/*
 * The banner calls this factory for each page; it returns a fresh BannerImageHolder, passing a
 * zero byte to the package-visible constructor.
 */
package com.dorrivo.futures.home;

import com.bigkoo.convenientbanner.CBViewHolderCreator;

final class ImageBannerHolderCreator implements CBViewHolderCreator {

    final HomePresenter presenter;

    ImageBannerHolderCreator(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public final Object createHolder() {
        return new BannerImageHolder(this.presenter, (byte) 0);
    }
}
