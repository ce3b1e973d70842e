/*
 * Login screen: it fills the fields from saved preferences, signs in either automatically or when
 * the login button is pressed, and opens HomeActivity with the returned name and the auth string.
 * Both paths build the auth string with base64.getBase64Str from the username and password, POST
 * it to GET_USER_AUTH_URL, and read "name" from the JSON reply. Two check boxes write to the
 * activity's private preferences: one saves the username and password, the other sets the
 * auto-login flag. The username, password, auth string and name are fields shared by onCreate and
 * the listeners.
 */
package com.belnovia.ifollow;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belnovia.ifollow.util.ConnString;
import com.belnovia.ifollow.util.IFollowService;
import com.belnovia.ifollow.util.base64;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class MainActivity extends Activity {
	/**
	 * Set from the saved preferences for auto-login, or from the text fields on login or when the
	 * save box is ticked.
	 */
	private String username = null;
	private String password = null;

	EditText et_username = null;
	EditText et_password = null;
	CheckBox cb_savepsw = null;
	CheckBox cb_autologin = null;
	TextView t = null;

	HttpContext localContext = null;
	DefaultHttpClient httpclient = null;
	HttpResponse response = null;
	HttpPost httppost = null;

	String url = null;
	/**
	 * Both are sent to HomeActivity; name is set only after a reply parses, and the auto-login
	 * listener saves whatever the two hold when it fires.
	 */
	String authString;
	String name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		et_username = (EditText) findViewById(R.id.username);
		et_password = (EditText) findViewById(R.id.password);
		cb_savepsw = (CheckBox) findViewById(R.id.rempsw);
		cb_autologin = (CheckBox) findViewById(R.id.autologin);
		// 获取SharedPreferences对象
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		// Missing keys fall back to "", so on first run both fields are empty.
		et_username.setText(sp.getString("username", ""));
		et_password.setText(sp.getString("password", ""));

		// 如果上次有记住密码
		if (sp.getBoolean("isCheck", false)) {
			cb_savepsw.setChecked(true);
		}
		// Auto-login reads the "username" and "password" keys, which only the save-password box
		// writes, so it signs in with whatever that box last stored.
		if (sp.getBoolean("isAutoLogin", false)) {
			cb_autologin.setChecked(true);
			// 直接进入home
			username = sp.getString("username", "");
			password = sp.getString("password", "");
			authString = base64.getBase64Str(username, password);
			// 设置登录url
			url = ConnString.GET_USER_AUTH_URL;
			// 获取返回信息
			IFollowService iFollowService = new IFollowService();
			try {
				String responseJsonString = iFollowService.getContent(
						url, ConnString.POST, authString);
				System.out.println(responseJsonString);
				if (responseJsonString != null) {
					JSONObject obj = new JSONObject(responseJsonString);
					name = obj.getString("name");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 认证通过才进入home
			if (name != null) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, HomeActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("auth", authString);
				startActivity(intent);
			}
		}

		Button login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new Button.OnClickListener() {

			// Unlike auto-login, this starts HomeActivity for any non-null reply; a reply without
			// "name" makes getString throw, and the catch stops the navigation.
			public void onClick(View v) {
				// 如果用户存在,则重定向到HomeActivity
				// 获取用户名和密码
				try {
					username = new String(et_username.getText().toString()
						.getBytes("UTF-8"));
				password = new String(et_password.getText().toString()
						.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

				// Uses the field values just read; if the UTF-8 step threw, the values from
				// earlier are used.
				authString = base64.getBase64Str(username, password);
				// 设置登录url
				url = ConnString.GET_USER_AUTH_URL;
				// 获取返回信息
				IFollowService iFollowService = new IFollowService();
				try {
					String responseJsonString = iFollowService.getContent(
							url, ConnString.POST, authString);
					System.out.println(responseJsonString);
					if (responseJsonString != null) {
						JSONObject obj = new JSONObject(responseJsonString);
						name = obj.getString("name");
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, HomeActivity.class);
						intent.putExtra("name", name);
						intent.putExtra("auth", authString);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 为CheckBox选中事件添加监听
		cb_savepsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// These listeners are attached only after the boxes were restored from preferences, so
			// restoring the checks does not fire them and rewrite the saved values.
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 获取SharedPreferences对象
				SharedPreferences sp = MainActivity.this.getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// 如果选中，保存密码
				if (isChecked) {
					try {
						username = new String(et_username.getText().toString()
								.getBytes("UTF-8"));
					password = new String(et_password.getText().toString()
							.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
					editor.putString("username", username);
					editor.putString("password", password);
					editor.putBoolean("isCheck", true);
					editor.commit();
				}
				// 没有选中,取消记住密码
				else {
					// Unticking drops only the password; the saved username stays and is still
					// restored into the field next time.
					editor.remove("password");
					editor.putBoolean("isCheck", false);
					editor.commit();
				}
			}
		});
		cb_autologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 自动登录，保存登录信息
				if (isChecked) {
					// 获取SharedPreferences对象
					SharedPreferences sp = MainActivity.this.getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// authString and name are saved here, but onCreate does not read these two
					// keys back; it rebuilds the auth string from the saved username and password.
					editor.putString("authString", authString);
					editor.putString("name", name);
					editor.putBoolean("isAutoLogin", true);
					editor.commit();
				}
				// 没有选中,取消自动登录
				else {
					// 获取SharedPreferences对象
					SharedPreferences sp = MainActivity.this.getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// Only the flag is cleared; the saved authString and name keys are left in
					// place.
					editor.putBoolean("isAutoLogin", false);
					editor.commit();

				}

			}
		});

		/**
		 * @function 取消登录事件处理
		 */
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("@iFollow cancel button was onclicked!");
				// Ends the whole process at once rather than finishing only this activity.
				System.exit(0);
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the same indeterminate, cancellable progress dialog whatever id is asked for.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("Indeterminate");
		dialog.setMessage("Please wait while loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

}
