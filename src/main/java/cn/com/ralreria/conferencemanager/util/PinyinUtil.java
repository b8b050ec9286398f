/*
 * Turns text into upper-case pinyin through JPinyin.
 */
package cn.com.ralreria.conferencemanager.util;

import android.annotation.SuppressLint;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 去除首尾空白后转换为拼音并转为大写，失败或为空时返回空串
 */
public class PinyinUtil
{	
	@SuppressLint("DefaultLocale")
	public static String toUpperPinyin(String plain){
		if (plain == null){ 
			return ""; 
		}
		
		try{
			// Syllables are joined with no separator and carry tone numbers, so 张三 gives
			// ZHANG1SAN1.
			return PinyinHelper.convertToPinyinString(plain.trim(), "", PinyinFormat.WITH_TONE_NUMBER).toUpperCase();
		
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return "";
	}
}
