/*
 * Downloads a file from the given URL on a background thread into the app directory, naming it
 * after the last path segment, and shows percent progress in the service's foreground
 * notification. It shares state with DownloadService: it sets apkFile and progress, checks
 * downloadCancelled between reads, and always clears downloadStarted and stops the service at the
 * end. A finished download is handed to installApk, a cancelled one is deleted, and any exception
 * is reported as a long failure message.
 */
package cn.com.ralreria.conferencemanager.service;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import cn.com.ralreria.conferencemanager.app.AppConfig;

class DownloadThread extends Thread {
	private final String url;
	final DownloadService service;

	DownloadThread(DownloadService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			service.showForegroundNotification("已完成：0%");
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// A non-200 status is turned into an IOException so it takes the same failure path as
			// a network error.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException("HTTP " + httpResponse.getStatusLine().getStatusCode());
			}
			HttpEntity httpEntity = httpResponse.getEntity();
			long total = httpEntity.getContentLength();
			InputStream is = httpEntity.getContent();
			if (is != null) {
				String dir = AppConfig.getAppDirectory();
				service.apkFile = new File(dir, (url.substring(url.lastIndexOf("/") + 1)));
				if (service.apkFile.exists()) {
					service.apkFile.delete();
				}
				service.apkFile.createNewFile();

				BufferedInputStream bis = new BufferedInputStream(is);
				FileOutputStream fos = new FileOutputStream(service.apkFile);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				byte[] buffer = new byte[1024];
				long downloadedSize = 0;
				int cache = 0;
				try {
					while ((cache = bis.read(buffer)) != -1 && !service.downloadCancelled) {
						bos.write(buffer, 0, cache);
						downloadedSize += cache;
						// Example: 512 of 2048 bytes gives 25. The notification is updated only
						// when this whole-number percentage grows, so reads within the same
						// percent cost no update.
						int percentage = (int) ((double) downloadedSize / (double) total * 100.0);
						if (percentage - service.progress > 0) {
							service.progress = percentage;
							service.updateProgress("已完成：" + service.progress + "%", service.progress);
						}
					}
					// 写入失败（如存储已满）时按下载失败处理，不安装不完整的文件
					bos.flush();
				} finally {
					try {
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
					} catch (Exception ex) {
					}
				}
			}

			// The flag is checked only after the streams are closed, so a partly written file is
			// deleted before cancellation is reported.
			if (service.downloadCancelled) {
				service.apkFile.delete();
				service.sendHandlerMessage(false, "更新已取消");
			} else {
				service.installApk(service.apkFile);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			service.sendHandlerMessage(true, "更新文件下载失败");
		} finally {
			service.downloadStarted = false;
			service.stopSelf();
		}
	}
}
