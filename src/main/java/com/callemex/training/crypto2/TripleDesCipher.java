/*
 * Triple-DES helpers that turn a string message and key into Base64 text and back. encrypt takes
 * the message's default-charset bytes, runs them through encryptBytes and Base64-encodes the
 * result; decrypt Base64-decodes the text, runs decryptBytes and reads the bytes as UTF-8. Both
 * build a DESede key from the key string's bytes and use ECB mode with PKCS5 padding, so text
 * encrypted here decrypts here with the same key. Any failure, such as a key shorter than 24 bytes
 * or bad padding, is printed and yields null.
 */
package com.callemex.training.crypto2;

import android.util.Base64;

import com.callemex.training.util.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDesCipher {
	private static final String tag = TripleDesCipher.class.getSimpleName();

	public static String decrypt(String message, String key)  {
		String deResult = null;
		try {
			// Decoding with DEFAULT accepts the line breaks that encrypt's DEFAULT-encoded output
			// contains.
			byte[] myMsgArr = Base64.decode(message, Base64.DEFAULT);
			byte[] keyByte = key.getBytes();

			byte[] result = decryptBytes(keyByte, myMsgArr);
			deResult = new String(result, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deResult;
	}

	public static String encrypt(String message, String key)  {
		String enResult = null;
		try {
			byte[] myMsgArr = message.getBytes();
			byte[] keyByte = key.getBytes();
		
			byte[] result = encryptBytes(keyByte, myMsgArr);
			enResult = Base64.encodeToString(result, Base64.DEFAULT);
			
			// Logs the ciphertext at info level on every successful call.
			Logger.info(tag, enResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return enResult;
	}

	// keybyte为加密密钥，长度为24字节
	// src为被加密的数据缓冲区（源）
	private static byte[] encryptBytes(byte[] keyByte, byte[] src)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// DESedeKeySpec reads the first 24 key bytes; a shorter key throws InvalidKeyException,
		// which the public methods catch and turn into null.
		DESedeKeySpec deskey = new DESedeKeySpec(keyByte);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");// 生成密钥
		SecretKey k = keyFactory.generateSecret(deskey);

		// PKCS5 padding rounds the output up to the next multiple of 8 bytes, so a 10-byte message
		// encrypts to 16 bytes and an 8-byte one to 16.
		Cipher c = Cipher.getInstance("desede/ECB/PKCS5Padding");//使用3DES加密与解密, ECB使用PKCS5Padding填充方式
		c.init(Cipher.ENCRYPT_MODE, k);// 初始化，设置为加密模式
		return c.doFinal(src);
	}

	// keybyte为加密密钥，长度为24字节
	private static byte[] decryptBytes(byte[] keyByte, byte[] src)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		DESedeKeySpec deskey = new DESedeKeySpec(keyByte);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");// 生成密钥
		SecretKey k = keyFactory.generateSecret(deskey);
		Cipher c = Cipher.getInstance("desede/ECB/PKCS5Padding");// 使用3DES加密与解密, ECB使用PKCS5Padding填充方式
		c.init(Cipher.DECRYPT_MODE, k);// 初始化，设置为解密模式
		return c.doFinal(src);
	}
}
