/*
 * Holds six package-private fields with no accessors, including two float prices that default to
 * 0.0f.
 */
package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;

public class PriceList_ItemEntity extends BaseMarker
{
	String title = null;
	String typeString = null;
	float price = 0.0f;
	String productId = null;
	float oldPrice = 0.0f;
	String intro = null;
}
