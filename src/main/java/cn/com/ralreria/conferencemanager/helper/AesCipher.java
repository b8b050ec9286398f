/*
 * Encrypts and decrypts short strings with AES through the BouncyCastle provider, and passes
 * ciphertext around as Base64 text. Both directions take the same key from getKeyBytes.
 * decryptBytes relies on the provider having been registered by getKeyBytes, which decrypt always
 * calls first. Any failure in either direction is printed and becomes a null return instead of an
 * exception.
 */
package cn.com.ralreria.conferencemanager.helper;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/* 
*采用AES简单加密
*
*/
public class AesCipher {
	//AES加密,只针对短字符串
	public static String encrypt(String content) {
		// With PKCS7 padding and 16-byte blocks, the ciphertext length is rounded up to the next
		// full block: 5 input bytes give 16, and 16 give 32.
		try {
			// 创建密钥
			byte[] keyBytes = getKeyBytes();
			// 加密
			byte[] cipherBytes = encryptBytes(content.getBytes(), keyBytes);
			// 转化成Base64
			return new String(Base64.encode(cipherBytes, Base64.DEFAULT));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null signals any failure, including a null content argument.
		return null;
	}
	
	private static Key toKey(byte[] key) {
		// Wraps the raw bytes as an AES key without checking them; a bad key length is only
		// rejected later, in Cipher.init.
		return new SecretKeySpec(key, "AES");
	}
	
	private static byte[] getKeyBytes() throws NoSuchAlgorithmException {
		// 注册BouncyCastle提供者
		Security.addProvider(new BouncyCastleProvider());

		KeyGenerator kgen = KeyGenerator.getInstance("AES");

		
		kgen.init(128);
		
		String key = "YOUR_AES_KEY_16B";  // 16字节密钥
		
		// AES accepts only 16, 24 or 32 key bytes, so a key string of any other length makes both
		// encrypt and decrypt return null.
		SecretKey secretKey = new SecretKeySpec(key.getBytes(), "AES");

		byte[] keyBytes = secretKey.getEncoded();
		
		return keyBytes;
	}
	
	/**
	 * AES加密
	 */
	private static byte[] encryptBytes(byte[] data, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// 还原密钥
		Key k = toKey(key);

		// 注册BouncyCastle提供者
		Security.addProvider(new BouncyCastleProvider());
		// 实例化
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");

		// 初始化
		cipher.init(Cipher.ENCRYPT_MODE, k);
		
		// 执行操作
		return cipher.doFinal(data);
	}
	
	
	
	//解密
	public static String decrypt(String cipherText) {
		try {
			// 创建密钥
			byte[] keyBytes = getKeyBytes();
			// 解密
			byte[] plainBytes = decryptBytes(Base64.decode(cipherText, Base64.DEFAULT), keyBytes);
			// 转化成字符串
			return new String(plainBytes);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null covers malformed Base64, a wrong key and bad padding alike; callers cannot tell
		// these apart.
		return null;
	}
	
	
	/** 
	 * 解密
	 * @param data 待解密数据
	 * @param key 密钥
	 * @return byte[] 解密数据 
	 */  
	private static byte[] decryptBytes(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		// 还原密钥
		Key k = toKey(key);
		
		// 实例化
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
		// 初始化，解密模式
		cipher.init(Cipher.DECRYPT_MODE, k);
		
		// 执行操作
		return cipher.doFinal(data);
	}
	
	
}
