/*
 * Supplies one banner page view. createView makes a stretched ImageView and keeps it, and UpdateUI
 * then paints the item onto that same view, so createView must run first on each holder.
 */
package com.dorrivo.futures.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;

final class BannerImageHolder implements CBPageAdapter.Holder {

    final HomePresenter presenter;

    private ImageView imageView;

    private BannerImageHolder(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    BannerImageHolder(HomePresenter homePresenter, byte b) {
        this(homePresenter);
    }

    @Override
    public final void UpdateUI(Context context, int position, Object obj) {
        // The item must be an Integer drawable resource id; any other type throws
        // ClassCastException.
        this.imageView.setBackgroundResource(((Integer) obj).intValue());
    }

    @Override
    public final View createView(Context context) {
        this.imageView = new ImageView(context);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return this.imageView;
    }
}
