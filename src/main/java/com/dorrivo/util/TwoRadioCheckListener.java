/*
 * Whenever the watched button becomes checked, two other radio buttons are unchecked. This keeps
 * three buttons mutually exclusive without a RadioGroup.
 */
package com.dorrivo.util;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 两个单选按钮复选事件
 */
public final class TwoRadioCheckListener implements CompoundButton.OnCheckedChangeListener {

	/** 变量，第一个单选按钮 */
	private final RadioButton firstRadio;
	/** 变量，第二个单选按钮 */
	private final RadioButton secondRadio;

	/**
	 * 两个单选按钮复选事件的构造方法
	 * @param firstRadio 第一个单选按钮
	 * @param secondRadio 第二个单选按钮
	 */
	public TwoRadioCheckListener(RadioButton firstRadio, RadioButton secondRadio) {
		super();
		this.firstRadio = firstRadio;
		this.secondRadio = secondRadio;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking fires the other buttons' own listeners with false. Listeners like this one
		// then do nothing, so no loop starts.
		if (isChecked == true) {
			firstRadio.setChecked(false);
			secondRadio.setChecked(false);
		}
	}
}
