/*
 * Maps a server error code to a localized message from the string resources, and falls back to the
 * "unknow" string for any code not listed.
 */
package cn.com.ralreria.conferencemanager.helper;

import android.content.Context;

import cn.com.ralreria.conferencemanager.R;

public class ErrorMessageUtil {

	public static String getErrorMessage(Context context, long errCode) {
		
		String error = context.getString(R.string.unknow);
		
		// The switch needs an int, so the long is narrowed; every listed code fits in that range.
		// Each case reads the resource named after its number, for example 50404 reads
		// R.string.upass_etip_50404. Adding a code therefore needs both a new case and a matching
		// resource.
		switch ((int) errCode) {
		case 50500:
			error = context.getString(R.string.upass_etip_50500);
			break;
		case 50404:
			error = context.getString(R.string.upass_etip_50404);
			break;
		case 50001:
			error = context.getString(R.string.upass_etip_50001);
			break;

		case 50002:
			error = context.getString(R.string.upass_etip_50002);
			break;
			
		case 50003:
			error = context.getString(R.string.upass_etip_50003);
			break;

		case 50004:
			error = context.getString(R.string.upass_etip_50004);
			break;
			
		case 50005:
			error = context.getString(R.string.upass_etip_50005);
			break;

		case 50006:
			error = context.getString(R.string.upass_etip_50006);
			break;

		case 50007:
			error = context.getString(R.string.upass_etip_50007);
			break;

		case 50008:
			error = context.getString(R.string.upass_etip_50008);
			break;

		case 50009:
			error = context.getString(R.string.upass_etip_50009);
			break;

		case 50010:
			error = context.getString(R.string.upass_etip_50010);
			break;

		case 50011:
			error = context.getString(R.string.upass_etip_50011);
			break;

		case 50012:
			error = context.getString(R.string.upass_etip_50012);
			break;
		}
		
		return error;
	}
}
