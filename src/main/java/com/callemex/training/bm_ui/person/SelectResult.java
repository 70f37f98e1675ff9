package com.callemex.training.bm_ui.person;

public class SelectResult {
}
