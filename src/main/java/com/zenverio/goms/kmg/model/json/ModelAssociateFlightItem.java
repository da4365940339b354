package com.zenverio.goms.kmg.model.json;

/**
 * 关联航班的一个航段。
 */
public class ModelAssociateFlightItem extends ModelFlightItem {
}
