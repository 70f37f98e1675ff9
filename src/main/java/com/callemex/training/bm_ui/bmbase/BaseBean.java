/*
 * Empty Serializable base for the enterprise-side models; subclasses inherit serialVersionUID 1.
 */
package com.callemex.training.bm_ui.bmbase;

import java.io.Serializable;

/**
 * 企业端数据模型的基类
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
