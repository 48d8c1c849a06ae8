/*
 * Downloads a JSON reply from one fixed address on a worker thread, takes its "data" string and
 * shows it as HTML in a WebView. onCreate configures the WebView before InitData starts the
 * thread, so wv_main is set before any result arrives. The worker passes the HTML to handler,
 * which loads it on the thread whose looper the handler was built with.
 */
package com.fennozo.dc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fennozo.dc.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TestImageView extends Activity {

	private WebView wv_main;

	/**
	 * The handler is built in a field initializer, so the no-argument Handler binds to the looper
	 * of the thread that constructs the activity; messages with any other what value are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String htmlstr = (String) msg.obj;
				wv_main.loadData(htmlstr, "text/html", "utf-8");
			}
		}
	};
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				String json = executeHttpGet();
				// executeHttpGet returns null after any failure, so nothing is posted and the
				// WebView stays empty.
				if (json == null) {
					return;
				}
				/**
				 * 解析返回的json数据，
				 * data是html的文本内容，webview直接加载显示文本内容。
				 */
				JSONTokener jsonParser = new JSONTokener(json);
				JSONObject item = (JSONObject) jsonParser.nextValue();
				// getString throws JSONException when "data" is absent; the catch below only logs
				// it.
				String htmlstr = item.getString("data");

				Log.i("TestImageView", htmlstr);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = htmlstr;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_imagedetailtextview);
		InitControls();
		InitData();
	}

	private void InitControls() {
		wv_main = (WebView) findViewById(R.id.linelayout_imgdetail);
		WebSettings webSettings = wv_main.getSettings();

		// 支持画面适配
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
	}

	private void InitData() {
		new Thread(runnable).start();
	}

	/**
	 * Blocks on the network, so only the worker thread runs it; the result is the body, or null if
	 * any step throws.
	 */
	public String executeHttpGet() {
		String result = null;
		URL url = null;
		HttpURLConnection connection = null;
		InputStreamReader in = null;
		try {
			url = new URL(
					"http://api.example/app/index_imgTextDetail.shtml?acount_key=43&state_Login=200&id=13");
			connection = (HttpURLConnection) url.openConnection();
			in = new InputStreamReader(connection.getInputStream());// 获得读取的内容
			BufferedReader buffer = new BufferedReader(in);// 获取输入流对象
			StringBuffer strBuffer = new StringBuffer();
			String line = null;
			while ((line = buffer.readLine()) != null) {
				// readLine drops line terminators, so a body "a\nb" comes back as "ab".
				strBuffer.append(line);
			}

			result = strBuffer.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
