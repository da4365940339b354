/*
 * Empty final class with no fields or methods, so it carries no data.
 */
package com.zenverio.goms.kmg.module.flight.data;

public final class ModelSearchFlightTab {
}
