/*
 * Summarises the airport special cases: a count, kept as text rather than a number, and the most
 * recent item.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 机场特情：条数与最新一条。
 */
public class ModelWeaDetailSpecialCase {

    private String count;
    private ModelWeaDetailSpecialCaseItem last_airport_special;

    public String getCount() {
        return count;
    }

    public ModelWeaDetailSpecialCaseItem getLast_airport_special() {
        return last_airport_special;
    }
}
