/*
 * Produces an RSA signature: the Base64 key is decoded into a PKCS8 spec, turned into a PrivateKey
 * and used to sign the UTF-8 bytes of the content.
 */
package com.ixletix.fillorder.activitys;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA signature of the pay order info.
 */
public class SignUtils {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * Signs content with SHA1withRSA using a Base64 PKCS8 private key; returns the signature in
	 * Base64, or null when the key cannot be read.
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
			PrivateKey priKey = keyFactory.generatePrivate(keySpec);

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			// UTF-8 fixes which bytes are signed, so a verifier must hash the same encoding.
			signature.update(content.getBytes(DEFAULT_CHARSET));

			byte[] signed = signature.sign();
			// NO_WRAP keeps the Base64 output on one line with no line breaks.
			return Base64.encodeToString(signed, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
