/*
 * Callbacks for an account flow: stored-credential login, account ready, load failure.
 */
package com.callemex.training.util.callback;

public interface AccountListener {

	public void loginWithStoredCredentials();
	
	public void onAccountReady();
	
	public void onAccountLoadFailed();

}
