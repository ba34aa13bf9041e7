/*
 * Holds hashing, masking and DES helpers plus a few static values shared across the app. hexDigest
 * turns a string into an uppercase hex MD5 digest, and replaceRange masks part of a string with
 * repeated filler. desEncrypt and desDecrypt are inverse operations: both build the cipher from
 * desKey and the same fixed IV, in CBC mode with PKCS5 padding, and the ciphertext travels as
 * Base64. Text is converted with the platform default charset in both directions, so both sides
 * need the same charset.
 */
package com.dorrivo.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加密解密工具类&系统参数类
 */
public final class CryptoUtil {
	
	public static final String[] keys = new String[]{
		"","","","","","",
		"","","","","","",""
	};
	
	/**
	 * These public mutable counters are neither read nor changed in this class; any caller may
	 * modify them, and the values shown are only their starting state.
	 */
	public static int feedbackSubmitsLeft = 3;
	public static int registerSubmitsLeft = 10;
	public static int loginAttemptsLeft = 20;
	public static int verifyCodeRequestsLeft = 50;
	public static int pageCount = 20;
	public static int withdrawSubmitsLeft = 20;

	/**
	 * 不可逆字符串加密，结果以十六进制数返回
	 * 
	 * @param text
	 *            要加密的字符串
	 * @return 经过加密后的字符串（十六进制）
	 * @throws NoSuchAlgorithmException
	 */
	public static String hexDigest(String text) throws NoSuchAlgorithmException {
		String algorithm = "MD5";
		MessageDigest algorithmDigest = MessageDigest.getInstance(algorithm);
		// getBytes uses the platform default charset, so non-ASCII input hashes differently under
		// another charset.
		algorithmDigest.update(text.getBytes());
		byte[] digestBytes = algorithmDigest.digest();

		// 将digestBytes里的每个byte数值与0x0f做与运算，结果介于0到0x0f之间，最大15
		char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
				'B', 'C', 'D', 'E', 'F' };

		// MD5 yields 16 bytes, so the result is always 32 characters.
		char[] encoded = new char[digestBytes.length * 2];
		// Each byte gives two digits, high nibble first: 0xAB gives "A" then "B". A negative byte
		// such as -1 is sign-extended before the shift, but & 0x0f keeps only four bits, so it
		// still gives "F" then "F".
		int index = 0;
		// 转换数字的过程：
		for (byte b : digestBytes) {
			// 算法字节数组里的每个值无符号向右偏移4位，相当于十进制除以16；
			encoded[index++] = hex[b >>> 4 & 0x0f];
			// 算法字节数组里的每个值与15进行与运算，相当于十进制求余16
			encoded[index++] = hex[b & 0x0f];
		}

		return new String(encoded);
	}

	/**
	 * 将字符串中指定范围内的子串替换为等长的指定字符串，如：将"abcdef",1,3,"*"替换为"a**def"
	 * 
	 * @param text
	 *            字符串
	 * @param beginIndex
	 *            开始索引start
	 * @param endIndex
	 *            结束索引end（不包含该数）
	 * @param replaceText
	 *            替换为指定字符串，如*
	 * @return 替换完成后的字符串
	 */
	public static String replaceRange(String text, int beginIndex, int endIndex,
			String replaceText) {
		// Returns null instead of throwing when the text is empty or the literal "null", when the
		// range is empty or reversed, or when it ends past the text; beginIndex is not checked
		// against zero, and substring throws on a negative value.
		if (TextUtil.isEmptyOrNull(text) || beginIndex >= endIndex
				|| endIndex > text.length()) {
			return null;
		}
		String target = text.substring(beginIndex, endIndex);
		// replaceText is appended once per replaced character, so longer filler lengthens the
		// string: "abcdef",1,3,"##" gives "a####def".
		int fillCount = endIndex - beginIndex;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fillCount; i++) {
			sb.append(replaceText);
		}
		return text.substring(0, beginIndex) + sb + text.substring(endIndex);
	}

	/**
	 * 以字符串初始化secretKey并返回
	 * 
	 * @return 密钥对象
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws InvalidKeySpecException
	 */
	private static Key desKey() throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		String key = "dorrivo8";
		// DESKeySpec uses the first 8 bytes of the array and throws InvalidKeyException when there
		// are fewer.
		DESKeySpec spec = new DESKeySpec(key.getBytes());
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		// A new key object is built on every encrypt or decrypt call; nothing is cached.
		SecretKey secretKey = factory.generateSecret(spec);
		return secretKey;
	}

	/**
	 * DES解密
	 * 
	 * @param encryptedString
	 *            待解密密文
	 * @return 明文
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws InvalidKeySpecException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 */
	public static String desDecrypt(String encryptedString)
			throws InvalidAlgorithmParameterException,
			InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			BadPaddingException,
			IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5,
				6, 7, 8 });
		// Decryption needs the same key, IV, mode and padding as desEncrypt; a wrong key or
		// damaged input usually surfaces as BadPaddingException.
		cipher.init(Cipher.DECRYPT_MODE, desKey(), iv);
		// Base64.DEFAULT decoding accepts the line breaks that desEncrypt's encoding inserts; the
		// plaintext bytes become text in the default charset.
		String decryptedString = new String(cipher.doFinal(Base64.decode(
				encryptedString, Base64.DEFAULT)));
		return decryptedString;
	}

	/**
	 * DES加密并返回
	 * 
	 * @param text
	 *            明文
	 * @return 加密后的密文
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws InvalidKeySpecException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 */
	@SuppressLint("TrulyRandom")
	public static String desEncrypt(String text)
			throws InvalidAlgorithmParameterException,
			InvalidKeyException,
			NoSuchAlgorithmException,
			InvalidKeySpecException,
			BadPaddingException,
			IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5,
				6, 7, 8 });
		cipher.init(Cipher.ENCRYPT_MODE, desKey(), iv);
		// Base64.DEFAULT wraps long output and ends it with a newline, so the ciphertext string
		// contains line breaks unless the caller strips them.
		String encryptString = Base64.encodeToString(
				cipher.doFinal(text.getBytes()), Base64.DEFAULT);
		return encryptString;
	}

}
