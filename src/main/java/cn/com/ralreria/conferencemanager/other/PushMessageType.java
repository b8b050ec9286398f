/*
 * Maps numeric push-message type codes to enum constants and their string-resource labels.
 * fromCode scans values() in order and falls back to UNKNOW when no code matches, so it never
 * returns null and labelResOf always has a label to return.
 */
package cn.com.ralreria.conferencemanager.other;

import cn.com.ralreria.conferencemanager.R;

/**
 * 云推送消息 类型定义
 *
 */
public enum PushMessageType {
	UNKNOW(98, R.string.unknow),
	
	// ---- SYS ----
	
	UPDATE_APK(38, R.string.msg_type_apk),
	
	// ---- SCHE ----
	
	NEW_SCHE(101, R.string.msg_type_sche), 
	CANCEL_SCHE(102, R.string.msg_type_cancel_sche), 
	UPDATE_SCHE(103, R.string.msg_type_update_sche),
	NEW_USER_JOINER_MSG(104, R.string.msg_type_newuser_joiner),	// 新用户 参与者 注册消息
	
	// ---- COMP ----
	
	COMP_MSG(201, R.string.msg_type_comp), 
	COMP_NOTICE_NEW(202, R.string.msg_type_notice),

	// -- PLATFORM
	
	PLATFORM_MSG(301, R.string.msg_type_sys)
	
	;

	private int code;
	private int labelRes;
	
	private PushMessageType(int code, int labelRes){
		this.code = code;
		this.labelRes = labelRes;
	}
	
	/**
	 * For example, fromCode(102) returns CANCEL_SCHE, while fromCode(0) matches nothing and
	 * returns UNKNOW, whose own code is 98.
	 */
	public static PushMessageType fromCode(int code) {
		PushMessageType[] all = PushMessageType.values();
		for (int i = 0; i < all.length; i++) {
			if (all[i].getCode() == code)
				return all[i];
		}
		
		return UNKNOW;
	}
	
	public static int labelResOf(int code) {
		return fromCode(code).getLabelRes();
	}

	public int getCode() {
		return code;
	}
	
	public int getLabelRes() {
		return labelRes;
	}
}
