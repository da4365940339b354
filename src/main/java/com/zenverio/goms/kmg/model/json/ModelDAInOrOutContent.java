package com.zenverio.goms.kmg.model.json;

/**
 * 进出港实况明细的一行。
 */
public class ModelDAInOrOutContent {
}
