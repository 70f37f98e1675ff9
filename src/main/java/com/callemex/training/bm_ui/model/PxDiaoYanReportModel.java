package com.callemex.training.bm_ui.model;

public class PxDiaoYanReportModel {
}
