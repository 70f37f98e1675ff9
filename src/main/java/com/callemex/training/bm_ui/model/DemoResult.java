/*
 * Exposes repCode, repMsg and data as public fields with no accessors.
 */
package com.callemex.training.bm_ui.model;

import com.callemex.training.bm_ui.bmbase.BaseBean;

public class DemoResult extends BaseBean{
	public String repCode;
	public String repMsg;
	
	public String data;
}
