/*
 * Two callbacks reporting whether a login attempt succeeded or failed.
 */
package com.callemex.training.util.callback;

public interface LoginCallback {
	
	void onLoginSuccess();
	
	void onLoginFailed();

}
