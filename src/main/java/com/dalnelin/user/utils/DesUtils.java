package com.dalnelin.user.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES for answers the server sends encrypted (HttpRequest with encrypt set): Base64 text,
 * DES/ECB/PKCS5Padding, UTF-8.
 */
public class DesUtils {

	private static final String KEY = "dalnelin";

	public static String decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
			return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			LogUtils.logException(e);
			return null;
		}
	}
}
