/*
 * Static helpers for the app's screens: money formatting, keyboard and clipboard handling, regex
 * text checks and debug-only logging. formatPrice and formatAmount both format to two decimals and
 * then pass the string through trimTrailingZeros, so trailing zeros and a bare dot never reach the
 * display. logException and logDebug print only while ServerConfig.debugMode is true.
 * getStaticIntField and getPhoneNumber send their caught exceptions through logException, so
 * outside debug mode their failures show only as the fallback return value.
 */
package com.dorrivo.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorrivo.futures.settings.ServerConfig;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
@SuppressLint("DefaultLocale")
public final class AppUtil {

	public static boolean debugEnabled = false;

	/**
	 * 通过反射获取类中指定名称的静态int字段值，失败时返回-1
	 */
	public static int getStaticIntField(String name, Class<?> clazz) {
		// -1 is returned when the field is missing, is not an int or cannot be accessed; callers
		// cannot tell this apart from a field whose value really is -1.
		int value = -1;
		try {
			Field field = clazz.getDeclaredField(name);
			// For a static field getInt ignores its object argument, so passing the Field itself
			// works; an instance field fails here and falls to the catch.
			value = field.getInt(field);
		} catch (Exception e) {
			AppUtil.logException(e);
		}
		return value;
	}

	/**
	 * 格式化价格显示，并去除尾部无效的0
	 * 
	 * @param price
	 *            价格
	 */
	public static String formatPrice(double price) {
		final String pattern = "%.2f";
		// Rounds to two decimals in the default locale, e.g. 2.456 becomes "2.46" and 3 becomes
		// "3.00"; trimming then gives "2.46" and "3".
		String formattedPrice = String.format(pattern, price);

		// 去除尾部无效的0
		formattedPrice = AppUtil.trimTrailingZeros(formattedPrice);
		return formattedPrice;
	}

	/**
	 * 获取本机手机号码
	 * 
	 * @return 本机号码，获取失败时为null
	 */
	public static String getPhoneNumber(Context context) {
		// Stays null when the service call throws, e.g. without phone-state permission;
		// getLine1Number may also return null or an empty string when the SIM does not expose the
		// number.
		String phone = null;
		try {
			TelephonyManager phoneManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			phone = phoneManager.getLine1Number();// 获取本机号码
		} catch (Exception e) {
			AppUtil.logException(e);
		}
		return phone;
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param activity
	 *            要隐藏键盘的页面
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			// With no focused view there is no window token to pass, so nothing is hidden.
			View view = activity.getCurrentFocus();
			if (view != null) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
						0);
			}
		}
	}

	/**
	 * 复制文本到剪切板
	 * 
	 * @param activity
	 *            当前页面
	 * @param text
	 *            要复制到剪切板的文字
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void copyText(Activity activity, String text) {
		// From API 11 the content ClipboardManager with a ClipData is used; older devices fall
		// back to the deprecated android.text.ClipboardManager, which takes the text directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboardManager = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// "copy text" is only the clip's label and is not part of the pasted content.
			ClipData clipboardData = ClipData.newPlainText("copy text",
					text);
			clipboardManager.setPrimaryClip(clipboardData);
		} else {
			android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(text);
		}
	}

	/**
	 * 禁用长按文本选取功能
	 * 
	 * @param editText
	 *            文本框
	 */
	public static void disableTextSelection(EditText editText) {
		editText.setTextIsSelectable(false);
		// The callback's onCreateActionMode returns false, so the selection action mode is refused
		// and no copy/paste bar appears on long press.
		editText.setCustomSelectionActionModeCallback(new NoOpActionModeCallback());
	}

	/**
	 * 调试模式下输出异常信息到控制台
	 */
	public static void logException(Exception e) {
		// SaveCheckBoxListener changes ServerConfig.debugMode at runtime, so logging starts or
		// stops without a restart.
		if (ServerConfig.debugMode) {
			e.printStackTrace();
		}
	}

	/**
	 * 调试模式下输出调试信息到控制台
	 */
	public static void logDebug(String message) {
		if (ServerConfig.debugMode) {
			System.out.println(message);
		}
	}

	/**
	 * 格式化金额显示，并去除尾部无效的0
	 * 
	 * @param amount
	 *            金额
	 * @return 格式化后的金额
	 */
	public static String formatAmount(double amount) {
		final String pattern = "%.2f";
		// Same format-and-trim steps as formatPrice: 100.1 becomes "100.10" and then "100.1".
		String formatedAmount = String.format(pattern, amount);

		// 去除尾部无效的0
		formatedAmount = AppUtil.trimTrailingZeros(formatedAmount);
		return formatedAmount;
	}

	/**
	 * 字符串中是否含有中文字符
	 * 
	 * @param text
	 *            用于正则匹配中文验证的文本
	 * @return True包含，False不包含
	 */
	public static boolean containsChinese(String text) {
		// The range U+4E00 to U+9FA5 covers common CJK ideographs; full-width punctuation does not
		// match. find() stops at the first hit, so one such character anywhere is enough, e.g.
		// "abc中" gives true. The pattern is compiled again on every call.
		final String pattern = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(text);
		if (m.find()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 去除点儿的后面无意义的0，如0.070055600->0.0700556
	 * 
	 * @param text
	 *            保留后面小数点位数的字符串
	 * @return 去除后面多余0的文本，不含小数点时原样返回
	 */
	public static String trimTrailingZeros(String text) {
		String trimmed = text;
		// Only text with a dot after its first character is trimmed, so "100" keeps its zeros and
		// ".50" is returned unchanged.
		if (text.indexOf(".") > 0) {
			// 去掉小数最后多余的0
			trimmed = text.replaceAll("0+?$", "");// 去掉多余的0
			// A dot left at the end is then dropped, turning "3." into "3".
			trimmed = trimmed.replaceAll("\\.$", "");
		}

		return trimmed;
	}

	/**
	 * 返回某字符串的数字内容
	 * 
	 * @param text
	 *            原始文本
	 * @return 去除非数字字符后的文本
	 */
	public static String extractDigits(String text) {
		// Everything except ASCII 0-9 is removed, e.g. "Tel: 138-00" gives "13800"; full-width
		// digits are removed as well.
		Pattern digitPattern = Pattern.compile("[^0-9]");
		Matcher matcher = digitPattern.matcher(text);
		return matcher.replaceAll("").trim();
	}

	/**
	 * 返回第一个匹配（忽略大小写）的子串，没有匹配时返回null
	 */
	public static String findFirstMatch(String text) {
		Pattern p = Pattern.compile("", Pattern.CASE_INSENSITIVE);
		Matcher match = p.matcher(text);

		if (match.find()) {
			return match.group();
		} else {
			return null;
		}
	}

}
