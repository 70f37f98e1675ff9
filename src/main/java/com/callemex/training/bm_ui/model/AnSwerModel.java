package com.callemex.training.bm_ui.model;

/**
 * One option of a survey question (choice "optiona".."optionf", value its text), as AnswerarrayDataModel.
 */
public class AnSwerModel extends AnswerarrayDataModel {
}
