package com.jalvotra.creditcard.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES for the old app's stored secrets; encrypt gives Base64 text bytes, which decrypt takes back. */
public class CryptoUtils2 {

	/** The app's 128-bit key, made from its package name. */
	public static byte[] getKey() {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest("com.jalvotra.creditcard".getBytes("UTF-8"));
			return digest;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] encrypt(byte[] data, byte[] key) {
		return Base64.encode(run(Cipher.ENCRYPT_MODE, data, key), Base64.NO_WRAP);
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		return run(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP), key);
	}

	/** A stored secret (encrypt's text) back as plain text, with the app's key. */
	public static String decrypt(String data) {
		try {
			return new String(decrypt(data.getBytes("UTF-8"), getKey()), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A secret as stored text, with the app's key. */
	public static String encrypt(String data) {
		try {
			return new String(encrypt(data.getBytes("UTF-8"), getKey()), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] run(int mode, byte[] data, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
