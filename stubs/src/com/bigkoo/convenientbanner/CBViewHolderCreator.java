package com.bigkoo.convenientbanner;

// Stands in for ConvenientBanner's CBViewHolderCreator: gives a new CBPageAdapter.Holder for each page.
public interface CBViewHolderCreator {

	Object createHolder();
}
