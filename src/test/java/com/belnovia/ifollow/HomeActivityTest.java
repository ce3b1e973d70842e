package com.belnovia.ifollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiStandIn.start();
	}

	/** 如登录后MainActivity所启动的 */
	private static HomeActivity home() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
				.putExtra("name", "alice").putExtra("auth", ApiStandIn.AUTH);
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	private static void click(HomeActivity home, int position) {
		((ListView) home.findViewById(R.id.ListView01)).performItemClick(null, position, 0);
	}

	@Test
	public void timelineListsPageOneWithMoreLast() throws Exception {
		ApiStandIn.post("最新的分享");
		HomeActivity home = home();
		int count = ApiStandIn.count(home);
		assertTrue(count <= 11);
		assertEquals("最新的分享", ApiStandIn.content(home, 0));
		assertEquals("获取更多", ApiStandIn.content(home, count - 1));
	}

	@Test
	public void sendPutsTheNewShareFirstAndAnEmptyOneNowhere() {
		HomeActivity home = home();
		int count = ApiStandIn.count(home);
		ApiStandIn.send(home, "我的新分享");
		assertEquals(count + 1, ApiStandIn.count(home));
		assertEquals("我的新分享", ApiStandIn.content(home, 0));
		ApiStandIn.send(home, "");
		assertEquals(count + 1, ApiStandIn.count(home));
	}

	@Test
	public void moreAppendsTheNextPage() throws Exception {
		for (int i = 0; i <= 10; i++) {
			ApiStandIn.post("分享" + i);
		}
		HomeActivity home = home();
		assertEquals(11, ApiStandIn.count(home));
		click(home, 10);
		int count = ApiStandIn.count(home);
		assertTrue(count > 11);
		assertEquals("分享0", ApiStandIn.content(home, 10));
		assertEquals("获取更多", ApiStandIn.content(home, count - 1));
	}

	@Test
	public void clickingAShareOpensItsReplies() throws Exception {
		JSONObject share = ApiStandIn.post("点开我");
		HomeActivity home = home();
		click(home, 0);
		Intent reply = shadowOf(home).getNextStartedActivity();
		assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("点开我", reply.getStringExtra("title"));
		assertEquals("alice", reply.getStringExtra("username"));
		assertEquals("" + share.getInt("id"), reply.getStringExtra("replyId"));
		assertEquals(ApiStandIn.AUTH, reply.getStringExtra("auth"));
	}
}
