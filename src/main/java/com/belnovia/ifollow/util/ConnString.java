/*
 * Holds static strings for HTTP method names and the full request URLs of a remote JSON API. Each
 * URL is built once, during class initialization, by joining API_BASE, an endpoint path and the
 * API_KEY query parameter.
 */
package com.belnovia.ifollow.util;

public class ConnString {

	public static String GET = "get";

	public static String POST = "post";
	
	/**
	 * Every endpoint URL below includes this as its api_key parameter. Because those URLs are
	 * concatenated during static initialization, reassigning this field later leaves them
	 * unchanged.
	 */
	public static String API_KEY = "YOUR_API_KEY";

	/**
	 * API服务器地址，可由系统属性 ifollow.api 设置
	 */
	public static String API_BASE = System.getProperty("ifollow.api",
			"http://api.follow5.com");

	/**
	 * 获取默认的公共分享列表，一次获取最新10条数据
	 */
	public static String GET_NEW_PUBLIC_SHARE_URL = API_BASE + "/api/statuses/public_timeline.json?count=10&api_key="
			+ API_KEY;

	/**
	 * 获取朋友消息
	 */
	public static String GET_NEW_FRIEND_SHARE_URL = API_BASE + "/api/statuses/friends_timeline.json?api_key="
			+ API_KEY;

	/**
	 * 获取用户分享列表
	 */
	public static String GET_USER_SHARE_URL = API_BASE + "/api/statuses/user_timeline.json?page=1&api_key="
			+ API_KEY;
	
	
	/**
	 * 获取用户认证信息
	 */
	public static String GET_USER_AUTH_URL = API_BASE + "/api/users/verify_credentials.json?api_key="
			+ API_KEY;

	/**
	 * 发表一条新消息
	 */
	public static String SEND_SHARE_URL = API_BASE + "/api/statuses/update.json?api_key="
			+ API_KEY;
	
	/**
	 * 获取此消息回复列表
	 */
	public static String GET_SHARE_REPLY_URL = API_BASE + "/api/statuses/reply_timeline.json?api_key="
			+ API_KEY + "&id=";
	
	
	/**
	 * 对某消息回复
	 */
	public static String SEND_SHARE_REPLY_URL = API_BASE + "/api/statuses/reply.json?api_key="
			+ API_KEY;

	public ConnString() {

	}

}
