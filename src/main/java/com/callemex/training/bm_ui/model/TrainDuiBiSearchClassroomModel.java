package com.callemex.training.bm_ui.model;

/**
 * A classroom of the department comparison filter, as TrainDataCRMsgModel.
 */
public class TrainDuiBiSearchClassroomModel extends TrainDataCRMsgModel {
}
