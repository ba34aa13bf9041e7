/*
 * Neither shadow overrides any method, so every TabHost and TabSpec call runs the framework
 * implementation, and the message centre test can find each tab's list in the view hierarchy.
 */
package com.dorrivo.futures;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and never adds their views to the screen;
 * these empty shadows let the framework's TabHost and TabSpec run as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
