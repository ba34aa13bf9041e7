/*
 * Makes one other radio button give up its checked state whenever the watched button becomes
 * checked. This gives two buttons one-of-two behaviour without a RadioGroup.
 */
package com.dorrivo.util;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 选中时取消另一个单选按钮的选中状态
 */
public final class SingleRadioCheckListener implements CompoundButton.OnCheckedChangeListener {

	/** 变量，单选按钮 */
	private final RadioButton radioButton;

	/**
	 * 单个单选按钮互斥事件的构造方法
	 * @param radioButton 单选按钮
	 */
	public SingleRadioCheckListener(RadioButton radioButton) {
		super();
		this.radioButton = radioButton;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Clearing the watched button changes nothing, so the other button keeps whatever state it
		// had.
		if (isChecked == true) {
			radioButton.setChecked(false);
		}
	}
}
