/*
 * Checks one address, or a list separated by half- or full-width commas, against Android's
 * Patterns.EMAIL_ADDRESS after trimming spaces.
 */
package cn.com.ralreria.conferencemanager.helper;

import android.util.Patterns;

/**
 * 邮箱地址检查
 */
public class EmailUtil {

	public static boolean isEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/**
	 * 检查以逗号（全角或半角）分隔的邮箱列表
	 * 
	 * @return 第一个无效的地址，全部有效（或为空）时返回null
	 */
	public static String findInvalidEmail(String mails) {
		for (String mail : mails.split("[,，]")) {
			if (!mail.trim().equals("") && !isEmail(mail)) {
				return mail.trim();
			}
		}
		return null;
	}
}
