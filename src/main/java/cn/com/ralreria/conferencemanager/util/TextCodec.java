package cn.com.ralreria.conferencemanager.util;

import android.annotation.SuppressLint;

import b.a.b_2;
import b.a.c;

/**
 * 去除首尾空白后转换文本并转为大写，失败或为空时返回空串
 */
public class TextCodec
{	
	@SuppressLint("DefaultLocale")
	public static String decodeUpper(String plain){
		if (plain == null){ 
			return ""; 
		}
		
		try{
			return c.a(plain.trim(), "", b_2.c).toUpperCase();
		
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return "";
	}
}
