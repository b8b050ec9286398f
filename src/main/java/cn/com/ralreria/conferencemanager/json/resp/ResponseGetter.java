/*
 * Turns a raw response into a typed response object: a String body is parsed by JSONParser into
 * the given IResponse class, while a non-String input or a parse exception yields a CodeResponse
 * carrying ResultCode.PARSER_EXCE instead.
 */
package cn.com.ralreria.conferencemanager.json.resp;

import cn.com.ralreria.conferencemanager.json.JSONParser;
import cn.com.ralreria.conferencemanager.work.ResultCode;

/**
 * 返回体解析类。
 */
public class ResponseGetter{
	
	JSONParser jsonParser = new JSONParser();
	
    public Object parser(Object res , Class<? extends IResponse> clazz) {
       	System.out.println("2、 待解析的返回值：" + res);
    	
    	Object response;
    	
    	if(res instanceof String){
    		
    		try {
    			response = jsonParser.parse((String)res, clazz);	// 正常解析 时使用
			} catch (Exception e) {
				System.out.println(" == json 解析 异常  == ");
				e.printStackTrace();
				response = new CodeResponse(ResultCode.PARSER_EXCE);
			}
    		
    	}else{
    		response = new CodeResponse(ResultCode.PARSER_EXCE);
    	}
    	
    	return response;
	}

}
