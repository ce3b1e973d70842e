/*
 * Produces the Base64 encoding of the UTF-8 bytes of "username:password". It returns null if that
 * encoding step throws.
 */
package com.belnovia.ifollow.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class base64 {

	public static String getBase64Str(String username,String password){
		String base64Str = null;
		
		//改变字符集
		try 
		{
			// Re-decodes the name's UTF-8 bytes with the platform default charset before the name
			// is joined to the password.
			username = new String(username.getBytes("UTF-8"));
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String uAndP = username + ":" + password; 
		System.out.println("username in the method:"+username);
		
		//Base64 编码 "用户名:密码"
		try
		{
			base64Str = new String(Base64.encodeBase64(uAndP.getBytes("UTF-8")));
		}
		catch (Exception e){
			System.out.println("\u951f\u8857\u51e4\u62f7\u8f6c\u951f\u65a4\u62f7\u951f\u5c4a\u5e38\u951f\u65a4\u62f7");
			e.printStackTrace();
		}
		
		return base64Str;
	}
	
}
