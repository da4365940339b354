/*
 * Carries no fields; the class alone is the signal, so any instance is equivalent to another.
 */
package com.zenverio.goms.kmg.module.flight.data.event;

public final class LinkAirportsUpdateEvent {
}
