/*
 * Wraps the device's default NFC adapter for one activity. enable routes tag intents to that same
 * activity while it is in front, disable stops that routing, and getTagId turns a tag intent's ID
 * bytes into a number. The adapter and pending intent are fetched once in the constructor and
 * reused.
 */
package com.zenverio.goms.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;

public class NfcHelper {

    private Activity activity;

    private NfcAdapter adapter;

    private PendingIntent pendingIntent;

    public NfcHelper(Activity activity) {
        this.activity = activity;

        // Null on devices without NFC, which is why enable and disable both check it.
        adapter = NfcAdapter.getDefaultAdapter(activity);
        // SINGLE_TOP sends a dispatched tag to the running activity instead of starting a new copy
        // of it.
        pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    // Little-endian: the first byte is the lowest one.
    private long bytesToLong(byte[] bytes) {
        long num = 0L;
        long value = 1L;
        // For bytes {0x01, 0x02} this gives 1 + 2*256 = 513. After eight bytes the multiplier
        // wraps to zero, so any later bytes add nothing.
        for (int ix = 0; ix < bytes.length; ix++, value *= 256L) {
            num += ((long) bytes[ix] & 0xffL) * value;
        }
        return num;
    }

    public long getTagId(Intent intent) {
        String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            byte[] bytes = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
            return bytesToLong(bytes);
        }
        // Any other action, including a non-NFC intent, yields 0.
        return 0L;
    }

    public void enable() {
        if (adapter != null && adapter.isEnabled()) {
            adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
        }
    }

    public void disable() {
        if (adapter != null) {
            adapter.disableForegroundDispatch(activity);
        }
    }
}
