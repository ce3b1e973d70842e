package com.belnovia.ifollow.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * @功能:访问API，用HTTP Basic认证，返回服务器的JSON文本，失败时返回null
 */
public class IFollowService {

	public String getContent(String url, String method, String authString)
			throws IOException {
		HttpRequestBase request = ConnString.POST.equals(method) ? new HttpPost(
				url) : new HttpGet(url);
		return execute(request, authString);
	}

	public String sendMessage(String url, String status, String authString)
			throws IOException {
		return sendReplyMessage(url, status, authString, null);
	}

	public String sendReplyMessage(String url, String status,
			String authString, String replyId) throws IOException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("status", status));
		if (replyId != null) {
			params.add(new BasicNameValuePair("id", replyId));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return execute(post, authString);
	}

	private String execute(HttpRequestBase request, String authString)
			throws IOException {
		request.setHeader("Authorization", "Basic " + authString);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
}
