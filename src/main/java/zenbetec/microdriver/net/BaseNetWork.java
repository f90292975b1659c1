/*
 * Fetches a URL with a blocking GET and returns the whole body as one string, buffered in memory 4
 * KB at a time; Utils.getBeanFromJson treats the empty string as failure.
 */
package zenbetec.microdriver.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zenbetec.microdriver.utils.Utils;

/**
 * 同步的HTTP请求
 */
public class BaseNetWork {

	/**
	 * GET请求, 返回网页内容; 失败时返回空字符串
	 * 
	 * @param url
	 *            请求地址
	 */
	public static String getJSON(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each read wait up to 10 s; a timeout is an IOException and so yields
			// the empty string.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (IOException e) {
			Utils.printDebugInfo("BaseNetWork", "请求失败: " + e.getMessage());
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
