package com.zenverio.goms.kmg.model.json;

/**
 * The log-out row at the foot of the user centre.
 */
public class UserCenterLoginOutModel {
}
