/*
 * Has no fields of its own; it only hands a suffix, "getvmcserrorcodes" by default, to
 * CommRequest.
 */
package cn.com.ralreria.conferencemanager.json.req;

/**
 * <li>类描述: 获取VMCS错误码列表的请求消息类
 */
public class GetVMCSErrorCodesRequest extends CommRequest {
	public final static String URL_SUFFIX = "getvmcserrorcodes";

	public GetVMCSErrorCodesRequest() {
		super(URL_SUFFIX);
	}

	public GetVMCSErrorCodesRequest(String urlSuffix) {
		super(urlSuffix);
	}
}
