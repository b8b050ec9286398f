/*
 * Maps each request outcome to a number code and a string resource that shows it to the user. The
 * work classes return these wrapped in a CodeResponse, and getDisplayText turns a constant into
 * localized text through a Context.
 */
package cn.com.ralreria.conferencemanager.work;

import android.content.Context;

import cn.com.ralreria.conferencemanager.R;

/**
 * 
 * 网络请求响应码
 * 
 */
public enum ResultCode {
	/** 获取未知错误码 **/
	UNKNOW(99997, R.string.code_failed),

	/**
	 * NO_NET and PARSER_EXCE are returned directly by the work classes when the network is down or
	 * a reply cannot be parsed.
	 */
	NO_NET(90000, R.string.code_no_net),
	HTTP_EXCE(90001, R.string.code_net_error),
	PARSER_EXCE(90002, R.string.code_parser_error),
	OVER_TIME(90003, R.string.code_over_time),

	DELECTED_USER(91001, R.string.tip_out_comp),

	/**
	 * Returned by RetrievePasswordWork when the authenticated user's company type is 1.
	 * UNMATCHE_USER_4HIMEETING uses the same message resource.
	 */
	PCMS_USER_CANNOT_RESET_PW(92001, R.string.tip_pcms_user_cannot),

	UNMATCHE_USER_4HIMEETING(93001, R.string.tip_pcms_user_cannot),

	/**
	 * The number codes are all different, but several constants share a string resource, for
	 * example code_failed, so the displayed text alone cannot tell them apart.
	 */
	SUCCESS(10200, R.string.success),

	FAILED(10300, R.string.code_failed),

	TOKEN_ERR(20501, R.string.code_token_err),
	REQ_JSON_ERR(20400, R.string.code_json_err),

	U_PW_EMPTY(20301, R.string.code_u_empty_err),
	/**
	 * NO_USER and USER_OR_PW_ERR show the same message, so the user is not told which of the two
	 * happened.
	 */
	NO_USER(20302, R.string.code_u_pw_err),
	USER_OR_PW_ERR(20303, R.string.code_u_pw_err),
	SUPER_USER(20304, R.string.code_super_user),
	U_NO_AUDIT(20325, R.string.code_u_not_audit),

	UNKNOW_INVITE_CODE(20349, R.string.code_unknow_invite_code),
	REGI_HAS_EMPTY_VAL(20305, R.string.code_regi_empty_val),
	REGI_COMP_FAILED(10306, R.string.code_regi_comp_failed),
	REGI_USER_FAILED(10309, R.string.code_regi_user_failed),
	UNKNOW_COMP(20307, R.string.code_regi_err_comp),
	COMP_EXIST(20310, R.string.code_regi_comp_exist),
	USER_EXIST(20308, R.string.code_regi_user_exist),
	APPROVAL_ALREADY(20401, R.string.done_before),
	DEPT_EXIST(20311, R.string.code_dept_exist),
	UNKNOW_DEPT(20312, R.string.code_unknow_dept),
	GROUP_EXIST(20313, R.string.code_group_exist),
	UNKNOW_GROUP(20314, R.string.code_unknow_group),
	ROOM_EXIST(20315, R.string.code_room_exist),
	UNKNOW_ROOM(20316, R.string.code_unknow_room),
	ROOM_FULL(20348, R.string.code_room_full),
	CONF_ISNOT_START(20341, R.string.conf_isnot_start),
	FC_EXIST(20322, R.string.code_fc_exist),
	SELF_COMP(20326, R.string.code_self_comp),
	UNKNOW_FRI_COMP(20321, R.string.code_unknow_comp),
	ALREADY_SIGN(20324, R.string.code_sign_already),
	UNKNOW_QR_CODE(20342, R.string.no_qrcode),
	EARLY_4_SIGNIN(20343, R.string.early_4signin),
	LATE_4SIGNIN(20344, R.string.late_4signin),
	UNKNOW_ROOM_IN_CONFER(20350, R.string.code_unknow_room_in_confer),
	SCHE_NO_FOUND(20328, R.string.code_sche_no_found),
	NEW_SCHE_FAILED(10317, R.string.code_failed),
	ROOM_BUSY(20319, R.string.code_room_busy),
	NO_ROOM(20318, R.string.code_sche_no_room),
	PCMS_ERROR(10301, R.string.code_failed),
	UNKNOW_NOTICE(20503, R.string.unknow_notice);

	/**
	 * Set once per constant by the constructor; the enum has no setters.
	 */
	private int code;
	private int stringResId;

	ResultCode(int code, int stringResId) {
		this.code = code;
		this.stringResId = stringResId;
	}

	/**
	 * Needs a Context because the text comes from Android resources; a null code throws
	 * NullPointerException.
	 */
	public static String getDisplayText(Context context, ResultCode code) {
		return context.getString(code.getStringResId());
	}

	public int getCode() {
		return code;
	}

	public int getStringResId() {
		return stringResId;
	}
}
