/*
 * Declares an empty class with no fields or methods.
 */
package com.zenverio.goms.kmg.module.statistics.data;

public class ModelStatusList {
}
