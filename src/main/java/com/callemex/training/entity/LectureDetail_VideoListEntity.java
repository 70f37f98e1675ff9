package com.callemex.training.entity;

public class LectureDetail_VideoListEntity {
}
