/*
 * Produces hex MD5 digests of strings and reads the app's signing certificate to derive an RSA
 * public-key modulus, which getLiveKey uses as a presence check.
 */
package com.lecloud.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public class SignUtils {
	private static final String ALGORITHM = "MD5";

	/**
	 * Hashes the string's bytes in the platform default charset; null input returns null, and an
	 * empty string is returned if the digest cannot be created.
	 */
	public static String encodeByMD5(String unEncode) {
		if (unEncode == null) {
			return null;
		}

		try {
			MessageDigest md = MessageDigest.getInstance(ALGORITHM);
			md.update(unEncode.getBytes());
			String str = getString(md.digest());
			return str;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The result is the package name when both it and the modulus are non-empty, otherwise an
	 * empty string.
	 */
	public static String getLiveKey(Context context) {
		String signs = getSignaturesFromPackage(context);
		String packageName = getPackageName(context);
		if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(signs)) {
			return "";
		}

		return packageName;
	}

	public static String getPackageName(Context context) {
		if (context != null) {
			return context.getApplicationInfo().packageName;
		}
		return "";
	}

	/**
	 * Takes the first signer's certificate and returns its RSA modulus in decimal; any failure,
	 * such as a non-RSA key or a null context, yields an empty string.
	 */
	public static String getSignaturesFromPackage(Context context) {
		String signature = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature signatureSource = packageInfo.signatures[0];
			X509Certificate x509Cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(signatureSource.toByteArray()));
			RSAPublicKey publicKey = (RSAPublicKey) x509Cert.getPublicKey();
			signature = publicKey.getModulus().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signature;
	}

	/**
	 * Renders each byte as two lowercase hex digits: byte -1 becomes 255 and prints ff, and byte
	 * 10 prints 0a.
	 */
	private static String getString(byte[] digest) {
		StringBuffer stringBuffer = new StringBuffer("");

		for (int i = 0; i < digest.length; i++) {
			int d = digest[i];
			if (d < 0) {
				d += 256;
			}
			if (d < 16) {
				stringBuffer.append("0");
			}
			stringBuffer.append(Integer.toHexString(d));
		}

		return stringBuffer.toString();
	}
}
