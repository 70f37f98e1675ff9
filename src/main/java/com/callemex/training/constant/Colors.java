package com.callemex.training.constant;

/**
 * 颜色常量
 */
public class Colors {
    /** 默认顶部栏颜色 rgb(239,91,79) */
    public static final int coral = 0xFFEF5B4F;
}
