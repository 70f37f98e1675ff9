package com.callemex.training.bm_ui.model;

/**
 * The teacher object of getTeacherList, as ResultDataModel.
 */
public class TeaTeaModel extends ResultDataModel {
}
