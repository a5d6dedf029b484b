/*
 * File helpers that check whether a path exists, write bytes or a string to a file, and read a
 * whole file into a String. Failures are logged or printed and reported as false or null, and b.a
 * closes every stream it opened.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class a {
    //log
	public static final String a;

	static{
	    a = Base64DecryptUtils.decrypt(new byte[]{}, 11);
    }

	public static boolean a(String str) {
		// A null or empty path returns false without touching the file system.
		return (!TextUtils.isEmpty(str))? new File(str).exists(): false;
	}

	public static boolean a(byte[] data, File file) {
		FileOutputStream fileOutputStream = null;
		// Returns before opening the file, so null data never creates or truncates it.
		if (data == null) {
			return false;
		}
		try {
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(data);
			fileOutputStream.flush();
			b.a(fileOutputStream);
			return true;
		} catch (Exception e) {
			MLog.e(a, Base64DecryptUtils.decrypt(new byte[]{}, 131), e);
			// Deletes the partly written file so a failed write leaves no half-written file
			// behind.
			if (file.exists()) {
				file.delete();
			}
			b.a(fileOutputStream);
			return false;
		} catch (Throwable th) {
			b.a(fileOutputStream);
			throw th;
		}
	}

	public static String a(File file) {
		FileInputStream fileInputStream = null;
		String str = null;
		if (file == null) {
			return null;
		}
		try {
			fileInputStream = new FileInputStream(file);
			// The buffer size comes from available() and is filled by one read; the bytes are
			// decoded with the platform default charset.
			byte[] buffer = new byte[fileInputStream.available()];
			fileInputStream.read(buffer);
			str = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			b.a((Closeable) fileInputStream);
		}
		// Still null if an IOException was thrown.
		return str;
	}

	public static boolean a(String str, File file) {
		if (str == null) {
			return false;
		}
		// Adds a fixed looked-up suffix, encodes with the default charset, and writes through the
		// byte overload.
		byte[] bytes = (new StringBuilder()).append(str).append(HexDecryptUtils.decrypt(new byte[]{37}, 47)).toString().getBytes();
		return a(bytes, file);
	}
}
