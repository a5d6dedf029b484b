/*
 * Stream helpers: a quiet close, draining an InputStream into a byte array, and turning bytes into
 * lowercase hex.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class b {

	/**
	 * Swallows every exception, including the NullPointerException from a null argument, so
	 * callers can pass a stream that never opened.
	 */
	public static void a(Closeable closeable) {
		try {
			closeable.close();
		} catch (Exception e) {}
	}

	/**
	 * Reads 8192-byte chunks until read returns 0 or -1, returns null on error, and always closes
	 * the input.
	 */
	public static byte[] a(InputStream inputStream) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buff = new byte[8192];
		try {
			while (true) {
				int index = inputStream.read(buff, 0, buff.length);
				if (index <= 0) {
					break;
				}
				byteArrayOutputStream.write(buff, 0, index);
			}
			return byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			a((Closeable) inputStream);
			a(byteArrayOutputStream);
		}
	}

	public static String a(byte[] buf) {
		// A null array gives an empty string rather than an exception.
		if (buf == null) 
			return "";

		StringBuilder strBuild = new StringBuilder();
		int len = buf.length;
		for (int index = 0; index < len; index++) {
			// Masking with 0xFF turns a negative byte such as -1 into 255, which gives "ff"
			// instead of a sign-extended value.
			String number = Integer.toHexString(buf[index] & 0xFF);
			// One-digit results such as 10, which gives "a", get a looked-up string added in front
			// until they are two characters long.
			while (number.length() < 2) {
				number = Base64DecryptUtils.decrypt(new byte[]{}, 181) + number;
			}
			strBuild.append(number);
		}
		return strBuild.toString();
	}

}
