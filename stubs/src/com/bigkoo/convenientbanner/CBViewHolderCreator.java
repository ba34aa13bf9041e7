// Stands in for ConvenientBanner's CBViewHolderCreator: gives a new CBPageAdapter.Holder for each page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator {

	Object createHolder();
}
