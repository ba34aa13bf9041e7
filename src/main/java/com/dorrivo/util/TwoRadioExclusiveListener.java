/*
 * Checked-change handler that clears two other radio buttons as soon as the button it watches is
 * checked. The result is that at most one of the three stays checked.
 */
package com.dorrivo.util;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 两个单选按钮复选事件
 */
public final class TwoRadioExclusiveListener implements CompoundButton.OnCheckedChangeListener {

	/** 变量，第一个单选按钮 */
	private final RadioButton firstRadio;
	/** 变量，第二个单选按钮 */
	private final RadioButton secondRadio;

	/**
	 * 两个单选按钮复选事件的构造方法
	 * @param firstRadio 第一个单选按钮
	 * @param secondRadio 第二个单选按钮
	 */
	public TwoRadioExclusiveListener(final RadioButton firstRadio, final RadioButton secondRadio) {
		super();
		this.firstRadio = firstRadio;
		this.secondRadio = secondRadio;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Nothing happens when the watched button is cleared, so this can never check any button.
		if (isChecked == true) {
			firstRadio.setChecked(false);
			secondRadio.setChecked(false);
		}
	}
}
