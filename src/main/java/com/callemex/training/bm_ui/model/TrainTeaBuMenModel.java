package com.callemex.training.bm_ui.model;

/**
 * A classroom of the lecturer report filter, as TrainDataCRMsgModel.
 */
public class TrainTeaBuMenModel extends TrainDataCRMsgModel {
}
