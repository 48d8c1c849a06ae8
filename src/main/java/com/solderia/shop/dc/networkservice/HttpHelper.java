/*
 * Sends a multipart/form-data POST built by hand over HttpURLConnection. Each text field and each
 * file becomes a part opened by the boundary line, and the body ends with the closing boundary.
 * The whole response body is read into memory and decoded as UTF-8.
 */
package com.solderia.shop.dc.networkservice;

import com.solderia.shop.dc.gloab.FSGloab;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传文件: multipart/form-data 方式提交表单和图片
 */
public class HttpHelper {
	private static final String LINE_END = "\r\n";
	private static final String CHARSET = "UTF-8";

	/**
	 * POST 表单字段和文件, 返回服务器响应内容; HTTP 错误时抛出 IOException
	 */
	public static String multipartPost(String url, Map<String, String> params,
			Map<String, File> files) throws IOException {
		// A random UUID without dashes makes the boundary unlikely to appear inside any field or
		// file, which the format requires.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(FSGloab.HTTP_CONNECT_TIEMOUT);
			conn.setReadTimeout(FSGloab.HTTP_CONNECT_TIEMOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// Method and headers must be set before getOutputStream below, since opening the
			// stream starts the request.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// 文本字段
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
					sb.append(LINE_END);
					// Null values are sent as empty fields rather than the text null.
					sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
					out.write(sb.toString().getBytes(CHARSET));
				}
			}
			// 文件
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
					// Every file part is labelled image/jpeg whatever the file holds.
					sb.append("Content-Type: image/jpeg").append(LINE_END);
					sb.append(LINE_END);
					out.write(sb.toString().getBytes(CHARSET));
					// copy closes the file stream when done; the connection's output stays open
					// for the next part.
					copy(new FileInputStream(file), out);
					out.write(LINE_END.getBytes(CHARSET));
				}
			}
			// The closing boundary has two trailing dashes. Without it the server cannot tell the
			// body is complete.
			out.write(("--" + boundary + "--" + LINE_END).getBytes(CHARSET));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// Any status outside 200 to 299, redirects included, becomes an IOException carrying
			// the code and URL, and the body is not read.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			copy(conn.getInputStream(), bos);
			return new String(bos.toByteArray(), CHARSET);
		} finally {
			// disconnect runs on success, on an HTTP error and on any exception alike.
			conn.disconnect();
		}
	}

	/** Copies the whole input into out, then closes the input. */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int len;
			// read returns -1 only at end of stream, so the loop copies everything in 4096-byte
			// chunks.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}
}
