/*
 * Hashes UTF-8 text with MessageDigest and returns the digest as lowercase hex, exposed through
 * md5 and sha.
 */
package com.fendatro.sdk.utils;

import java.security.MessageDigest;

public class EncryptUtils {
	/**
	 * Returns null for null or blank text and when digesting throws; a blank algorithm defaults to
	 * MD5.
	 */
	private static String encrypt(String text, String algorithm) {
		if (text == null || text.trim().length() == 0)
			return null;
		if (algorithm == null || algorithm.trim().length() == 0)
			algorithm = "MD5";
		String ret = null;
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.reset();
			md.update(text.getBytes("UTF-8"));
			ret = hex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Adding 0x100 forces three hex digits and the substring keeps the last two, so byte 0x0A
	 * gives "10a" and then "0a".
	 */
	private static String hex(byte[] hash) {
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < hash.length; i++)
			hex.append(Integer.toHexString(0x0100 + (hash[i] & 0x00FF))
					.substring(1, 3));
		return hex.toString();
	}

	public static String md5(String text) {
		return encrypt(text, "md5");
	}

	public static String sha(String text) {
		return encrypt(text, "sha");
	}
}
