/*
 * Encrypts one file into another with AES, using the first 16 characters of the given key. It
 * reports success or failure as a Boolean instead of throwing.
 */
package com.landavan.android.simple.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public class FileEncryptor {
	private static int BUFFER_SIZE = 1024;

	public static Boolean encryptFile(String sourceFile, String target,
			String key) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// A null key or one shorter than 16 characters fails without opening any file.
			if (key == null) {
				return false;
			}

			if (key.length() < 16) {
				return false;
			}

			// For example, a 20-character key uses only its first 16; the bytes come from the
			// platform default charset.
			String realKey = key.substring(0, 16);
			SecretKeySpec skfw = new SecretKeySpec(realKey.getBytes(), "AES");

			fis = new FileInputStream(sourceFile);
			fos = new FileOutputStream(target);

			// Plain "AES" takes the provider's default mode and padding.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skfw);

			CipherOutputStream cos = new CipherOutputStream(fos, cipher);

			int length = 0;
			byte[] b = new byte[BUFFER_SIZE];

			while (true) {
				length = fis.read(b);

				if (length == -1) {
					break;
				}

				cos.write(b, 0, length);
			}

			cos.flush();
			// Closing the cipher stream writes the final padded block and closes fos as well; the
			// finally block closes it again.
			cos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failure after opening the target can leave a partial output file behind.
			return false;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}
}
