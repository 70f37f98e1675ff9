/*
 * Holds four package-private string fields that start null and have no accessors. Subclasses in
 * this package inherit them and can reach them directly.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

/**
 * 推荐的基类(RatailRecoEntity) 
 */
public class RatailRecoEntity extends BaseMarker
{
	String lectureId = null;
	String videoImage = null;
	String title = null;
	String duration = null;
}
