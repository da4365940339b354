/*
 * Holds one row of a lost-item list: add time, category fields, id, pickup place, description,
 * ewm, handle_id, card name and code, and p_id. It shares handle_id, the card fields, p_id, place,
 * description and the two category names with ModelLostInfo. It adds id, category and ewm, and has
 * no people, remark, audio, pictures, pickup_time or re_time. Values are only stored and returned.
 */
package com.zenverio.goms.kmg.model.json;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ModelLostList {

    private long add_time;
    /**
     * Kept apart from categpory_name and categpory_son_name; this class does nothing to relate the
     * three.
     */
    private String category;
    private String categpory_name;
    private String categpory_son_name;
    private String id;
    private String pickup_place;
    private String articles_desc;
    private String ewm;
    /**
     * A plain int, so it is 0 unless a value is passed; no masked default covers it.
     */
    private int handle_id;
    private String card_name;
    private String card_code;
    private String p_id;

    /**
     * Stores every argument as given, with no checks, so any String field may be null.
     */
    public ModelLostList(long add_time, String category, String categpory_name, String categpory_son_name, String id, String pickup_place, String articles_desc, String ewm, int handle_id, String card_name, String card_code, String p_id) {
        super();
        this.add_time = add_time;
        this.category = category;
        this.categpory_name = categpory_name;
        this.categpory_son_name = categpory_son_name;
        this.id = id;
        this.pickup_place = pickup_place;
        this.articles_desc = articles_desc;
        this.ewm = ewm;
        this.handle_id = handle_id;
        this.card_name = card_name;
        this.card_code = card_code;
        this.p_id = p_id;
    }

    // Default-argument constructor: each set bit of mask marks an omitted argument
    public ModelLostList(long add_time, String category, String categpory_name, String categpory_son_name, String id, String pickup_place, String articles_desc, String ewm, int handle_id, String card_name, String card_code, String p_id, int mask, DefaultConstructorMarker marker) {
        // Only bit 1 is read; when it is set, add_time becomes 0. All other bits are ignored, and
        // the remaining eleven arguments pass through unchanged. Example: mask 1 with add_time 500
        // stores 0. marker is not read.
        this((mask & 1) != 0 ? 0L : add_time, category, categpory_name, categpory_son_name, id, pickup_place, articles_desc, ewm, handle_id, card_name, card_code, p_id);
    }

    public final long getAdd_time() {
        return this.add_time;
    }

    public final String getArticles_desc() {
        return this.articles_desc;
    }

    public final String getCard_code() {
        return this.card_code;
    }

    public final String getCard_name() {
        return this.card_name;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getCategpory_name() {
        return this.categpory_name;
    }

    public final String getCategpory_son_name() {
        return this.categpory_son_name;
    }

    public final String getEwm() {
        return this.ewm;
    }

    public final int getHandle_id() {
        return this.handle_id;
    }

    public final String getId() {
        return this.id;
    }

    public final String getP_id() {
        return this.p_id;
    }

    public final String getPickup_place() {
        return this.pickup_place;
    }

    public final void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public final void setArticles_desc(String articles_desc) {
        this.articles_desc = articles_desc;
    }

    public final void setCard_code(String card_code) {
        this.card_code = card_code;
    }

    public final void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setCategpory_name(String categpory_name) {
        this.categpory_name = categpory_name;
    }

    public final void setCategpory_son_name(String categpory_son_name) {
        this.categpory_son_name = categpory_son_name;
    }

    public final void setEwm(String ewm) {
        this.ewm = ewm;
    }

    public final void setHandle_id(int handle_id) {
        this.handle_id = handle_id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public final void setPickup_place(String pickup_place) {
        this.pickup_place = pickup_place;
    }
}
