/*
 * Holds seven package-private fields, five strings and two ints, with no accessors, so only code
 * in this package can read or set them.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

public class MyCollectList_ItemEntity extends BaseMarker
{
	String lectureId = null;
	String videoImage = null;
	String title = null;
	int star = 0;
	String lecturer = null;
	String duration = null;
	int isFree = 0;
}
