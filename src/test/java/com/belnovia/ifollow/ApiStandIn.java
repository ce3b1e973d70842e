package com.belnovia.ifollow;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovia.ifollow.util.ConnString;
import com.belnovia.ifollow.util.IFollowService;
import com.belnovia.ifollow.util.base64;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;

/**
 * 测试用：启动 stubs/ApiServer.java（整个测试JVM只启动一次），让 ifollow.api 指向它
 */
public class ApiStandIn {
	static final String AUTH = base64.getBase64Str("alice", "secret");

	public static synchronized void start() throws Exception {
		if (System.getProperty("ifollow.api") != null) {
			return;
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/ApiServer.java", "" + port, "alice:secret").inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0;; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException e) {
				if (i == 300) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		System.setProperty("ifollow.api", "http://127.0.0.1:" + port);
	}

	/** alice 发表一条分享，返回服务器答复的分享 */
	static JSONObject post(String text) throws Exception {
		return new JSONObject(new IFollowService().sendMessage(ConnString.SEND_SHARE_URL, text, AUTH));
	}

	/** 在 isay 中输入并点击 send */
	static void send(Activity activity, String text) {
		((EditText) activity.findViewById(R.id.isay)).setText(text);
		activity.findViewById(R.id.send).performClick();
	}

	static int count(Activity activity) {
		return ((ListView) activity.findViewById(R.id.ListView01)).getAdapter().getCount();
	}

	/** 列表第 position 项显示的 content */
	static String content(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.ListView01);
		TextView content = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.content);
		return content.getText().toString();
	}
}
