/*
 * Shows the replies to one share and lets the user add a reply. onCreate takes the share's text as
 * the window title, along with the auth string, the share id and the username, all passed from
 * HomeActivity; getInternetInfo then fetches the replies into datas. The send button posts a reply
 * for the same id and appends the returned reply to the list. It reuses the home layout for its
 * list and input box.
 */
package com.belnovia.ifollow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belnovia.ifollow.util.ConnString;
import com.belnovia.ifollow.util.IFollowService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyActivity extends Activity {
	private ListView listView = null;

	String authString;
	/**
	 * The id of the share whose replies are shown; it is used both to fetch the list and to post a
	 * new reply.
	 */
	String replyId;
	String username;
	EditText isay = null;
	Button send = null;
	private List<Map<String, Object>> datas;
	String status;
	AdapterView.OnItemClickListener itemOnclickListener;
	SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		Bundle extra = getIntent().getExtras();
		String title = null;
		if (extra != null) {
			title = extra.getString("title");
			authString = extra.getString("auth");
			replyId = extra.getString("replyId");
			username = extra.getString("username");
			// Must run before the adapter below, since it creates datas.
			getInternetInfo();
		}
		this.setTitle(title);
		
		listView = (ListView) findViewById(R.id.ListView01);		
		// Each row binds "replyUsername" and "content"; "id" has no view id to pair with, and the
		// reply maps never hold it.
		adapter = new SimpleAdapter(this, datas,
				R.layout.replyitem, new String[] { "replyUsername",
						"content", "id" }, new int[] {
						R.id.username, R.id.content });
		listView.setAdapter(adapter);
		
		
		// 完成发送区域的功能
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				IFollowService iFollowService = new IFollowService();
				isay = (EditText) findViewById(R.id.isay);
				System.out.println("@iFollow send button was clicked!");
				try {
					status =  new String(isay.getText().toString().getBytes(
							"UTF-8"));
					// The reply is sent with replyId so the server ties it to this share; the
					// response is parsed as the new reply object.
					String responseJsonString = iFollowService.sendReplyMessage(
							ConnString.SEND_SHARE_REPLY_URL, status, authString,replyId);
					System.out.println(status);
					System.out.println(responseJsonString);
					JSONObject tempObject = new JSONObject(responseJsonString);

					Map<String, Object> map = new HashMap<String, Object>();
					
					// Unlike loaded replies, no trailing space is added to the name here.
					map.put("replyUsername", tempObject.getJSONObject("user").getString("name"));
					System.out.println(tempObject.getJSONObject("user").getString("name"));
					map.put("content", tempObject.getString("text"));
					// Appending at datas.size() keeps replies in their listed order, with the
					// newest at the bottom.
					datas.add(datas.size() , map);
					
					listView.setAdapter(adapter);
					isay.setText(null);
				} catch (UnsupportedEncodingException e) {
					System.out
							.println("=======UnsupportedEncodingException========");
					e.printStackTrace();
					System.out
							.println("=======UnsupportedEncodingException========");
				} catch (Exception e) {
					System.out.println("-----Exception--------");
					e.printStackTrace();
					System.out.println("-----Exception--------");
				}
			}
		});
					
		
	}

	/**
	 * 做一些准备工作，通过网络获取所有的回复数据
	 */
	private void getInternetInfo() {

		// The share id is appended straight onto the base URL, so the endpoint depends on
		// GET_SHARE_REPLY_URL ending where an id can follow.
		String url = ConnString.GET_SHARE_REPLY_URL
				+ replyId;
		datas = new ArrayList<Map<String, Object>>();
		try {
			IFollowService iFollowService = new IFollowService();
			String responseJsonString = iFollowService.getContent(url,
					ConnString.GET, authString);

			// 获取本次的数据
			JSONObject replyJsonObject = new JSONObject(responseJsonString);
			// The replies sit in an array under the key "relpyes" of the response object; a
			// response without that key throws and leaves datas empty.
			JSONArray repliesJsonArray = replyJsonObject
					.getJSONArray("relpyes");
			for (int i = 0; i < repliesJsonArray.length(); i++) {
				JSONObject tempObject = repliesJsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("replyUsername", tempObject.getJSONObject("user").getString(
						"name")
						+ " ");
				map.put("content", tempObject.getString("text"));
				datas.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("-----Exception in the create()--------");
			e.printStackTrace();
			System.out.println("-----Exception in the create()--------");
		}
	}

}
