/*
 * Callback for a channel exit request: success carries a string, failure a message.
 */
package com.cy.common;

public interface CyExitListener {
	void ExitSuccess(String string);

	void fail(String msg);
}
