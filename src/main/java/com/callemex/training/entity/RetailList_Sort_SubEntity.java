package com.callemex.training.entity;

public class RetailList_Sort_SubEntity {
}
