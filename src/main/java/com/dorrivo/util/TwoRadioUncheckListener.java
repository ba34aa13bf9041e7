/*
 * Keeps one of three radio buttons selected by unchecking the other two each time the watched
 * button turns checked. No RadioGroup is needed.
 */
package com.dorrivo.util;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 选中时取消另外两个单选按钮的选中状态
 */
public final class TwoRadioUncheckListener implements CompoundButton.OnCheckedChangeListener {

	/** 变量，第一个单选按钮 */
	private final RadioButton firstRadio;
	/** 变量，第二个单选按钮 */
	private final RadioButton secondRadio;

	/**
	 * 两个单选按钮互斥事件的构造方法
	 * @param firstRadio 第一个单选按钮
	 * @param secondRadio 第二个单选按钮
	 */
	public TwoRadioUncheckListener(RadioButton firstRadio, RadioButton secondRadio) {
		super();
		this.firstRadio = firstRadio;
		this.secondRadio = secondRadio;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The false events this sends to the other two buttons' listeners are ignored by listeners
		// of this kind, so updates stop here.
		if (isChecked == true) {
			firstRadio.setChecked(false);
			secondRadio.setChecked(false);
		}
	}
}
