package com.callemex.training.entity;

public class RetailList_SortEntityTo {
}
