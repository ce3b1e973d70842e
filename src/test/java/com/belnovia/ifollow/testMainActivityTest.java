/*
 * Runs getRes with no assertions; it fails only on an uncaught exception.
 */
package com.belnovia.ifollow;

import junit.framework.TestCase;

public class testMainActivityTest extends TestCase {

	public void testGetRes() {
		testMainActivity t = new testMainActivity();
		t.getRes();
	}
}
