/*
 * Callback for channel init: Success with data, fail with a message.
 */
package com.cy.common;

public interface CyInitListener {
	void Success(String data);

	void fail(String msg);
}
