/*
 * Callback given every status code and tip a request reports.
 */
package com.velrotro.httpclient;

public interface LoginTimeoutHandler {
	void execute(Object ob, int statusCode, String tip);
}
