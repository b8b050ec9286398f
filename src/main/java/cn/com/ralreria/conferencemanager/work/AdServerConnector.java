package cn.com.ralreria.conferencemanager.work;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.helper.AesCipher;

public class AdServerConnector
{
	private final static String TAG = AdServerConnector.class.getSimpleName();
	private String baseUrl = null;

	public AdServerConnector()
	{
		this.baseUrl = null;
	}

	public AdServerConnector(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	private String getServerUrlPrefix()
	{
		if (baseUrl == null && (AppConfig.serverUrl == null || AppConfig.serverUrl.equals("")))
		{
			return null;
		}
		String tempUrl = null;
		if (baseUrl == null)
		{
			tempUrl = AppConfig.serverUrl;
		} 
		else
		{
			tempUrl = baseUrl;
		}
		if (!tempUrl.endsWith("/"))
		{
			tempUrl = tempUrl + "/";
		}
		return tempUrl;
	}

	private String readStream(InputStream is) throws IOException
	{
		StringBuffer sb = new StringBuffer();
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "GB2312"));
		String s = "";
		while ((s = br.readLine()) != null)
			sb.append(s);
		return sb.toString();
	}

	public String post(HttpClient httpClient, String urlSuffix, String requestData)
	{
		try
		{
			String strURL = getServerUrlPrefix();
			if (strURL == null)
			{
				Log.e(TAG, " [ERROR] get server url prefix error.");
				throw new RuntimeException(" [ERROR] get server url prefix error.");
			}

			// Traffic to this server is encrypted in both directions
			boolean useEncrypt = strURL.contains(AppConfig.adServerUrl);
			strURL += urlSuffix;

			if(AppConfig.loggingEnabled)
			{
				System.out.println(" 连接的服务地址="+strURL);
			}
			
			HttpPost post = new HttpPost(strURL);
			String finalData = requestData;
			if(useEncrypt)
			{
				finalData = AesCipher.encrypt(requestData);
			}
			
			if(AppConfig.loggingEnabled)
			{
				System.out.println(" 最终发送给服务器的数据：" + finalData);
			}
			post.setEntity(new StringEntity(finalData, "utf-8"));// 设置请求数据
			HttpResponse response = httpClient.execute(post);
			StatusLine status = response.getStatusLine();
			int state = status.getStatusCode();
			if (state == HttpStatus.SC_OK)
			{
				HttpEntity result = response.getEntity();
				String respData = readStream(result.getContent());
				// 如果返回的数据不为空
				if (!respData.trim().equals(""))
				{
			        if(useEncrypt)
			        {
			        	respData = AesCipher.decrypt(respData);
			        }
					return respData;
				} 
				else
				{
					throw new ConnectException("服务器返回为空");
				}
			} else
			{
				post.abort(); // 释放连接，否则连接池耗尽
				throw new ConnectException("服务器连状态异常,状态号:" + state);
			}
		}
		catch (Exception e)
		{
			throw sneakyThrow(new ConnectException("服务器连接异常:" + e.toString()));
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
	{
		throw (T) t;
	}
}
