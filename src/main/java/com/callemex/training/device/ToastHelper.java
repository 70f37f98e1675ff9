package com.callemex.training.device;

/**
 * Toast 提示 (ToastUtil under the name some screens import)
 */
public class ToastHelper extends ToastUtil {
}
