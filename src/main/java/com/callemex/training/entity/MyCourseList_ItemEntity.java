package com.callemex.training.entity;

public class MyCourseList_ItemEntity {
}
