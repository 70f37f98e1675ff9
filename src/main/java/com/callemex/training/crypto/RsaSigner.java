/*
 * Produces a Base64 SHA1withRSA signature of a UTF-8 string, using an RSA private key given as
 * Base64-encoded PKCS#8 bytes.
 */
package com.callemex.training.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名
 */
public class RsaSigner {
	
	/**
	 * 签名
	 * 
	 * @param data
	 *            原始数据
	 * @param privateKeyStr
	 *            私钥
	 * @return 签名
	 */
	public static String sign(String data, String privateKeyStr) {
		// Any failure is printed and turns into a null return. That includes a key Base64Codec
		// cannot decode, since the null array makes PKCS8EncodedKeySpec throw.
		try {
			
			 // 对密钥做Base64解码
	        byte[] keyBytes = Base64Codec.decode(privateKeyStr);

	        // 取得私钥
	        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
	        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

	        // 用私钥对信息生成数字签名
	        Signature signature = Signature.getInstance("SHA1WithRSA");
	        signature.initSign(privateKey);
	        signature.update(data.getBytes("UTF-8"));

	        return Base64Codec.encode(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
