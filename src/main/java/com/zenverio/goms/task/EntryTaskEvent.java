/*
 * Immutable event holding one key string, compared by value, so two events with the same key, or
 * with two null keys, are equal and hash alike.
 */
package com.zenverio.goms.task;

public final class EntryTaskEvent {

    private final String key;


    public EntryTaskEvent(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EntryTaskEvent) {
                EntryTaskEvent that = (EntryTaskEvent) other;
                if (this.key == null ? that.key == null : this.key.equals(that.key)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String key = this.key;
        // A null key hashes to 0, which keeps hashCode consistent with equals for null keys.
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "EntryTaskEvent(key=" + this.key + ")";
    }
}
