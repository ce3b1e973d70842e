package com.belnovia.ifollow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belnovia.ifollow.util.ConnString;
import com.belnovia.ifollow.util.IFollowService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiStandIn.start();
	}

	@Test
	public void listsRepliesAndSendsOne() throws Exception {
		String id = "" + ApiStandIn.post("请回复").getInt("id");
		IFollowService service = new IFollowService();
		service.sendReplyMessage(ConnString.SEND_SHARE_REPLY_URL, "第一条回复", ApiStandIn.AUTH, id);
		// 如HomeActivity点击分享时所启动的
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class)
				.putExtra("title", "请回复").putExtra("username", "alice")
				.putExtra("replyId", id).putExtra("auth", ApiStandIn.AUTH);
		ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
		assertEquals("请回复", reply.getTitle().toString());
		assertEquals(1, ApiStandIn.count(reply));
		assertEquals("第一条回复", ApiStandIn.content(reply, 0));

		ApiStandIn.send(reply, "第二条回复");
		assertEquals(2, ApiStandIn.count(reply));
		assertEquals("第二条回复", ApiStandIn.content(reply, 1));
		ApiStandIn.send(reply, "");
		assertEquals(2, ApiStandIn.count(reply));

		JSONArray timeline = new JSONArray(service.getContent(ConnString.GET_NEW_FRIEND_SHARE_URL,
				ConnString.GET, ApiStandIn.AUTH));
		JSONObject share = timeline.getJSONObject(0);
		assertEquals(id, "" + share.getInt("id"));
		assertEquals(2, share.getInt("reply_count"));
	}
}
