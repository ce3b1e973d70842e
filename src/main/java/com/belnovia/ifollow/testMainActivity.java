/*
 * Sends one HTTP GET to localhost with Apache HttpClient and prints the status code, reporting any
 * protocol or I/O error instead of throwing it. It is a plain class with its own main method, not
 * an Android activity.
 */
package com.belnovia.ifollow;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class testMainActivity {
	public testMainActivity() {

	}

	public void getRes() {
		String url = "http://localhost";
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();

		HttpResponse response = null;
		HttpGet httpget = new HttpGet(url);
		try {
			response = httpclient.execute(httpget, localContext);
			// A non-200 code is printed here and again just below, so it appears twice; a 200
			// appears once.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				System.out.println("status code is :"
						+ response.getStatusLine().getStatusCode());
			}
			System.out.println("status code is :"
					+ response.getStatusLine().getStatusCode());
		} catch (ClientProtocolException e) {
			System.out.println("----ClientProtocolException star-----");
			e.printStackTrace();
			System.out.println("----ClientProtocolException  end-----");
		} catch (IOException e) {
			System.out.println("====IOException start====");
			e.printStackTrace();
			System.out.println("====IOException end====");
		}
		// Runs after either catch too, so the client's connections are closed on every path that
		// reaches it.
		httpclient.getConnectionManager().shutdown();
	}

	public static void main(String[] args) {
		testMainActivity test = new testMainActivity();
		test.getRes();
	}
}
