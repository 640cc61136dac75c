package com.jalnovia.utils;

import com.ai.appframe2.common.AIConfigManager;

import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC2 decryption of stored passwords. The text is the hex form of the RC2/ECB/PKCS5Padding
 * cipher bytes of the UTF-8 password; the key is the UTF-8 bytes of the setting RC2_KEY
 * (5 to 128 bytes) of AIConfig.properties.
 */
public class RC2 {

	public String decrypt(String hex) throws Exception {
		String key = AIConfigManager.getConfigItem("RC2_KEY");
		Cipher cipher = Cipher.getInstance("RC2/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "RC2"));
		return new String(cipher.doFinal(HexFormat.of().parseHex(hex.trim())), "UTF-8");
	}
}
