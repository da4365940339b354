/*
 * Keeps two lists of PushCheckModel options, in and out, and turns the checked ones into a JSON
 * string. getPushString walks both lists and collects the key of each checked entry as a String.
 * As it goes, it records any non-null range of those entries in pushRangeMap. It then sets the two
 * comma-joined key strings on a Check and serializes that Check with Gson.
 */
package com.zenverio.goms.kmg.model.json;

import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ModelFlightListSettingPush implements Serializable {
    private List<PushCheckModel> in;
    private List<PushCheckModel> out;
    /**
     * Starts empty and changes only through getPushString or setPushRangeMap. Its keys are the
     * String form of each model key, and the in and out lists share it, so a key checked in both
     * lists ends up with the out range.
     */
    private HashMap<String, Integer> pushRangeMap = new HashMap<>();

    public final List<PushCheckModel> getIn() {
        return this.in;
    }

    public final List<PushCheckModel> getOut() {
        return this.out;
    }

    public final HashMap<String, Integer> getPushRangeMap() {
        return this.pushRangeMap;
    }

    /**
     * A null list is skipped, so with both lists null the Check gets two empty strings. Example:
     * in holds key 3 (checked) and key 5 (unchecked), and out holds key 7 (checked); the result is
     * in "3" and out "7". Each call also adds to pushRangeMap and never removes entries from
     * earlier calls.
     */
    public final String getPushString() {
        Check check = new Check();

        ArrayList inList = new ArrayList();
        ArrayList outList = new ArrayList();

        if (this.in != null) {
            int i;
            for (i = 0; i < this.in.size(); ++i) {
                PushCheckModel model = (PushCheckModel) this.in.get(i);
                if (model.isChecked()) {
                    inList.add(String.valueOf(model.getKey()));
                    // A checked model with a null range still has its key listed but puts nothing
                    // in the map, so an older entry for that key stays.
                    if (model.getRange() != null) {
                        pushRangeMap.put(String.valueOf(model.getKey()), model.getRange());
                    }
                }
            }
        }

        if (this.out != null) {
            int i;
            for (i = 0; i < this.out.size(); ++i) {
                PushCheckModel model = (PushCheckModel) this.out.get(i);
                if (model.isChecked()) {
                    outList.add(String.valueOf(model.getKey()));
                    if (model.getRange() != null) {
                        pushRangeMap.put(String.valueOf(model.getKey()), model.getRange());
                    }
                }
            }
        }

        // comma-separated keys, no prefix, postfix or limit
        String inString = CollectionsKt.joinToString(inList, ",", "", "", -1, "...", null);
        String outString = CollectionsKt.joinToString(outList, ",", "", "", -1, "...", null);
        check.setIn(inString);
        check.setOut(outString);
        String json = (new Gson()).toJson(check);
        return json;
    }

    public final void setIn(List<PushCheckModel> in) {
        this.in = in;
    }

    public final void setOut(List<PushCheckModel> out) {
        this.out = out;
    }

    public final void setPushRangeMap(HashMap<String, Integer> pushRangeMap) {
        this.pushRangeMap = pushRangeMap;
    }
}
