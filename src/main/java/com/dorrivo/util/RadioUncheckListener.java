/*
 * Checked-change handler that unchecks one other radio button whenever its own button becomes
 * checked. This lets two buttons outside a RadioGroup act as exclusive.
 */
package com.dorrivo.util;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 选中时取消另一个单选按钮的选中状态
 */
public final class RadioUncheckListener implements CompoundButton.OnCheckedChangeListener {

	/** 变量，单选按钮 */
	private final RadioButton radioButton;

	/**
	 * 单个单选按钮互斥事件的构造方法
	 * @param radioButton 单选按钮
	 */
	public RadioUncheckListener(RadioButton radioButton) {
		super();
		this.radioButton = radioButton;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the checked transition acts. If the other button has a listener like this one, it
		// receives false and does nothing, so the pair cannot loop.
		if (isChecked == true) {
			radioButton.setChecked(false);
		}
	}
}
