/*
 * Caches child views in a SparseArray stored as the parent's tag, so repeated lookups by id, as in
 * list rows, skip findViewById after the first hit.
 */
package com.dorrivo.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 使用保存在View的Tag中的SparseArray缓存findViewById()的结果
 */
public final class ViewFinder {

	public static <T extends View> T findViewCached(View parent, int id) {
		// The parent's tag is taken over for the cache; a tag holding any other type makes this
		// cast throw ClassCastException.
		SparseArray<View> map = (SparseArray<View>) parent.getTag();// 重用该View的Tag对象
		if (map == null) {
			map = new SparseArray<View>();
			parent.setTag(map);
		}

		View childView = map.get(id);
		// A null from findViewById is stored too but reads back as null, so a missing id is
		// searched again on each call.
		if (childView == null) {
			childView = parent.findViewById(id);
			map.put(id, childView);
		}

		// The cast is unchecked; asking for the wrong view type fails at the caller's assignment.
		return (T) childView;
	}

}
