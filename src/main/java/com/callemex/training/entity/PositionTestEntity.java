package com.callemex.training.entity;

public class PositionTestEntity {
	public static class Question {
	}
}
