/*
 * Holds a title and three cc-prefixed string fields, all null at first, package-private, with no
 * accessors.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * 视频列表子项列表
 */
public class VideoList_ItemEntity extends BaseMarker
{
	String title = null;
	String ccVideoId = null;
	String ccUserId = null;
	String ccApiKey = null;
}
