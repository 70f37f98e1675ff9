package com.callemex.training.util.callback;

public interface AccountListener {

	public void onSuccess();
	
	public void onFailure();

}
