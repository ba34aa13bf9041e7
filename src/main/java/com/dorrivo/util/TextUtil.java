/*
 * Checks and replaces the four characters the app rejects in user text: forward slash, backslash,
 * space and plus. checkIllegalChars also tells the user through ToastUtil which one it found, and
 * isEmptyOrNull treats the literal string "null" like an empty one.
 */
package com.dorrivo.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 文本处理工具类
 */
public final class TextUtil {

	/**
	 * 替换字符串中的正斜杠、反斜杠、空格和加号
	 * 
	 * @param text
	 *            要替换的目标字符串
	 * @param replaceChar
	 *            替换为的字符
	 * @return 替换后的字符串，目标字符串为空时返回null
	 */
	public static String replaceIllegalChars(String text, String replaceChar) {
		if (!TextUtils.isEmpty(text)) {
			// Each character is replaced on its own, e.g. "a b+c" with "_" gives "a_b_c".
			return text.replace("/", replaceChar).replace("\\", replaceChar)
					.replace(" ", replaceChar).replace("+", replaceChar);
		} else {
			return null;
		}
	}

	/**
	 * 判断字符串中是否包含斜杠、空格、加号等具有特殊意义的字符
	 * 
	 * @param text
	 *            验证文本
	 * @param displayText
	 *            用于展示给用户的文本
	 * @return 包含为true，否则为false
	 */
	public static boolean checkIllegalChars(Context context,
			String text,
			String displayText) {
		boolean contains = false;
		if (!TextUtils.isEmpty(text)) {
			int index;
			// Characters are tested in this fixed order and only the first kind found is reported,
			// so "a b/c" gets only the slash toast; displayText is put before the message to name
			// the field.
			if ((index = text.indexOf("/")) != -1) {
				ToastUtil.showToast(context, displayText + "不能含有正斜杠/");
			} else if ((index = text.indexOf("\\")) != -1) {
				ToastUtil.showToast(context, displayText + "不能含有反斜杠\\");
			} else if ((index = text.indexOf(" ")) != -1) {
				ToastUtil.showToast(context, displayText + "不能含有空格");
			} else if ((index = text.indexOf("+")) != -1) {
				ToastUtil.showToast(context, displayText + "不能含有加号");
			} else {
				contains = false;
			}

			// When nothing matched, the plus check left index at -1, so contains stays false.
			if (index != -1) {
				contains = true;
			}
		}
		return contains;
	}

	/**
	 * 判断字符串是否等于"null"或为空
	 */
	public static boolean isEmptyOrNull(String string) {
		// A string equal to "null" counts as empty here, besides null and ""; the comparison is
		// case-sensitive.
		return TextUtils.isEmpty(string) || string.equals("null");
	}

}
