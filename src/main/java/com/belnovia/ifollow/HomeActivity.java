/*
 * Shows the signed-in user's feed of shares as a list, lets them post a new share, and opens the
 * replies for a tapped share. onCreate reads the name and auth string passed in, and
 * getInternetInfo loads page 1 into datas and finds the ListView. The same datas list backs the
 * SimpleAdapter and is changed in place by the send button and the item-click handler, which then
 * reset the adapter to redraw. The last row is always a "获取更多" placeholder; tapping it fetches the
 * next page and moves the placeholder back to the end.
 */
package com.belnovia.ifollow;

import android.app.Activity;
import android.content.Intent;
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

/**
 * @功能:用户主页 ,显示sharethings，并且可以发送share things
 */
public class HomeActivity extends Activity {
	/**
	 * Assigned at the end of getInternetInfo, not in onCreate, so it is only set when the activity
	 * was started with extras.
	 */
	private ListView listView = null;

	/**
	 * One map per row, keyed by "username", "through", "shareTo", "content", "replyCount" and
	 * "id"; the final entry is a placeholder map holding only "content". The adapter, the send
	 * button and the item-click handler all read or change this same list.
	 */
	private List<Map<String, Object>> datas;

	String username;
	String authString = null;
	EditText isay = null;
	Button send = null;
	View.OnClickListener sendListener = null;
	String status;

	SimpleAdapter adapter;
	AdapterView.OnItemClickListener itemOnclickListener;
	/**
	 * Number of the last feed page loaded; getInternetInfo fetches this page, and each successful
	 * load-more raises it by one.
	 */
	int page = 1;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			username = extra.getString("name");
			authString = extra.getString("auth");
			// Has to run before the adapter is built below, because it creates datas and looks up
			// listView.
			getInternetInfo();
		}
		this.setTitle("iFollow Android客户端" + " " + username);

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
					// The server's reply is parsed as one share object, the one just posted, and
					// turned into a row the same way loaded shares are.
					String responseJsonString = iFollowService.sendMessage(
							ConnString.SEND_SHARE_URL, status, authString);
					System.out.println(status);
					System.out.println(responseJsonString);
					JSONObject tempObject = new JSONObject(responseJsonString);

					Map<String, Object> map = new HashMap<String, Object>();

					map.put("username", tempObject.getJSONObject("user")
							.getString("name")
							+ " ");
					map.put("through", tempObject.getString("source") + " ");
					map.put("shareTo", "分享给 "
							+ tempObject.getString("receiver") + ":");
					map.put("content", tempObject.getString("text"));
					map.put("replyCount", tempObject.getString("reply_count"));

					map.put("id", tempObject.getInt("id"));
					// Index 0 puts the new share at the top, so the "获取更多" placeholder stays the
					// last row.
					datas.add(0, map);
					
					// Setting the same adapter again makes the list rebuild its rows from the
					// changed datas.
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

		// Keys and view ids pair by position; "id" has no matching view id, so it is carried in
		// each map for the click handler rather than shown.
		adapter = new SimpleAdapter(this, datas, R.layout.item, new String[] {
				"username", "through", "shareTo", "replyCount", "content", "id" }, 
				new int[] { 
				R.id.username,R.id.through,R.id.shareTo,
				R.id.replayCount, R.id.content });
		listView.setAdapter(adapter);

		// 添加监听
		itemOnclickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long sid) {
				System.out.println("item was onclick!");
				try {
					// The placeholder row has no "id", so for it this toString throws, the catch
					// skips opening ReplyActivity, and control falls through to the paging check
					// below.
					String replyId = datas.get(position).get("id").toString();
					System.out.println("replyId:" + replyId);
					String title = datas.get(position).get("content")
							.toString();
					System.out.println("title" + title);
					Intent intent = new Intent();
					intent.setClass(HomeActivity.this, ReplyActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("username", username);
					intent.putExtra("replyId", replyId);
					intent.putExtra("auth", authString);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				System.out.println("datas.size():"+datas.size());
				// 点击最后一项"获取更多"时加载下一页
				if (position == datas.size() - 1) {
					// With page at 1 after the first load, the first load-more asks for "&page=2".
					String url = ConnString.GET_NEW_FRIEND_SHARE_URL
							+ "&page="
							+ (page + 1);
					try {
						IFollowService iFollowService = new IFollowService();
						String responseJsonString = iFollowService.getContent(
								url,ConnString.GET,authString);
						JSONArray sharesJsonArray = new JSONArray(responseJsonString);
						// 取到下一页后才去掉"获取更多"并翻页
						datas.remove(position);
						page = page + 1;
						for (int i = 0; i < sharesJsonArray.length(); i++) {
							JSONObject tempObject = sharesJsonArray
									.getJSONObject(i);
							Map<String, Object> map = new HashMap<String, Object>();

							map.put("username", tempObject.getJSONObject(
									"user").getString("name")
									+ " ");
							map.put("through", tempObject.getString("source")
									+ " ");
							map.put("shareTo", "分享给 "
									+ tempObject.getString("receiver") + ":");
							map.put("content", tempObject.getString("text"));
							map.put("replyCount", tempObject
									.getString("reply_count"));

							map.put("id", tempObject.getInt("id"));
							datas.add(map);
						}
						Map<String, Object> tempmap = new HashMap<String, Object>();
						tempmap.put("content", "获取更多");
						// Appending at datas.size() puts the placeholder back after the new rows.
						datas.add(datas.size(), tempmap);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						System.out.println("-----Exception in the create()--------");
						e.printStackTrace();
						System.out.println("-----Exception in the create()--------");
					}
					// Runs whether or not the fetch succeeded, so the list always shows the
					// current datas.
					listView.setAdapter(adapter);
				}
			}
		};
		listView.setOnItemClickListener(itemOnclickListener);
	}

	private void getInternetInfo() {

		// Page 1 gives GET_NEW_FRIEND_SHARE_URL followed by "&page=1".
		String url = ConnString.GET_NEW_FRIEND_SHARE_URL
				+ "&page="
				+ page;
		// A new list is made before the request, so on failure datas is empty rather than null,
		// though then it also lacks the placeholder.
		datas = new ArrayList<Map<String, Object>>();
		try {
			IFollowService iFollowService = new IFollowService();
			String responseJsonString = iFollowService.getContent(url,
					ConnString.GET, authString);

			JSONArray sharesJsonArray = new JSONArray(responseJsonString);
			for (int i = 0; i < sharesJsonArray.length(); i++) {
				JSONObject tempObject = sharesJsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();

				// The trailing spaces on the name and the source separate the fields when they sit
				// side by side in a row.
				map.put("username", tempObject.getJSONObject("user").getString(
						"name")
						+ " ");
				map.put("through", tempObject.getString("source") + " ");
				// Built as "分享给 " + receiver + ":", so a receiver of "bob" shows as "分享给 bob:".
				map.put("shareTo", "分享给 "
						+ tempObject.getString("receiver") + ":");
				map.put("content", tempObject.getString("text"));
				map.put("replyCount", tempObject.getString("reply_count"));
				map.put("id", tempObject.getInt("id"));
				datas.add(map);
			}
			Map<String, Object> tempmap = new HashMap<String, Object>();
			// Placeholder row; its only key is "content", so the text shows in the content view.
			tempmap.put("content", "获取更多");
			datas.add(datas.size(), tempmap);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("-----Exception in the create()--------");
			e.printStackTrace();
			System.out.println("-----Exception in the create()--------");
		}
		// onCreate calls setAdapter on this view, which is only found here.
		listView = (ListView) findViewById(R.id.ListView01);
	}

	private class share {
		String name;
		String shareWay;
		String shareTo;
		String content;
		int replyCount;
	}

}
