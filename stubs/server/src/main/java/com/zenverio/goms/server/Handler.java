/*
 * Backend stand-in for the app's REST server (stubs/server): the callback an endpoint registers.
 */
package com.zenverio.goms.server;

/**
 * One endpoint. The returned object becomes the envelope's "data" (code 0): a Gson JsonElement, a
 * Map, a List, any bean, or null. Return a {@link Reply} to choose the msg (or code) too, and throw
 * {@link ApiError} to refuse with a code.
 */
public interface Handler {
    Object handle(Request request) throws Exception;
}
