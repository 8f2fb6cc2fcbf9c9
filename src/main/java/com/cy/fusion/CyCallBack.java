/*
 * Single-method callback that receives one string result.
 */
package com.cy.fusion;

public interface CyCallBack {
	void callback(String str);
}
