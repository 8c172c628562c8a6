package com.dorvinia.squeak.base.base.utils;

import java.security.MessageDigest;

public class MD5 {

	private static final char hexDigits[] = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Return digest as hex.
	 * 
	 * @param src
	 *            The digested source.
	 * 
	 * @return The digest.
	 */
	public static String hexdigest(String src) {

		// Any failure, including a null src, is swallowed and null is returned. getBytes uses the
		// platform default charset.
		String dest = null;

		try {
			dest = hexdigest(src.getBytes());
		} catch (Exception e) {
		}

		return dest;
	}

	/**
	 * Return the digest as hex.
	 * 
	 * @param src
	 *            The digested source.
	 * 
	 * @return The digest.
	 */
	public static String hexdigest(byte[] src) {

		String dest = null;

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");

			digest.update(src);

			byte digestBytes[] = digest.digest();

			char str[] = new char[16 * 2];

			int k = 0;

			for (int i = 0; i < 16; i++) {
				byte byte0 = digestBytes[i];
				// The mask drops the sign bits from widening byte to int; e.g. byte 0xF3 gives 'f'
				// then '3'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}

			dest = new String(str);

		} catch (Exception e) {
		}

		return dest;
	}
}
