package com.ibm.sysmgt.datastore;

import java.io.UnsupportedEncodingException;

/**
 * Provides password obfuscation utilities for the
 * <code>SwitchDataStore</code> classes.
 *
 */
public class PasswordUtility {

	

	/**
	 * Encrypts an ASCII password.
	 * @param password The password to be encrypted
	 * @return The encrypted password
	 */
	public static String encrypt(String password) {
		try {
			byte[] passwordBytes = password.getBytes("US-ASCII");
			scramble(passwordBytes);

			byte[] encrypted = new byte[passwordBytes.length];
			for (int i = 0; i < passwordBytes.length; i++) {
				encrypted[i] = (byte) (passwordBytes[i] - 3);
			}
			String newPassword = new String(encrypted, "US-ASCII");
			if ((newPassword.lastIndexOf('=') != -1)
				|| (newPassword.lastIndexOf(':') != -1)) {
				newPassword = null;
			}
			return newPassword;
		} catch (UnsupportedEncodingException uee) {
			return password;
		}
	}

	/**
	 * Decrypts an ASCII password.
	 * @param password The password to be decrypted
	 * @return The decrypted password
	 */
	public static String decrypt(String password) {
		try {
			byte[] encrypted = password.getBytes("US-ASCII");
			byte[] passwordBytes = new byte[encrypted.length];

			for (int i = 0; i < passwordBytes.length; i++) {
				passwordBytes[i] = (byte) (encrypted[i] + 3);
			}
			scramble(passwordBytes);

			return new String(passwordBytes, "US-ASCII");
		} catch (UnsupportedEncodingException uee) {
			return password;
		}
	}

	/**
	 * Scrambles (or un-scrambles) data.
	 * @param data The data to be scrambled or un-scrambled.
	 */
	private static void scramble(byte[] data) {
		int datLen = data.length;

		for (int i = 1; i < datLen; i += 2) {
			byte temp = data[i];
			data[i] = data[i - 1];
			data[i - 1] = temp;
		}
	}

}
