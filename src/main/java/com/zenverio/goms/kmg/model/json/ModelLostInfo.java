/*
 * Holds the detail record of one lost item: time stamps, a description, the people, mobile and
 * place involved, a handling id and remark, category names, audio and picture lists, card name and
 * code, and p_id. It only stores and returns values; no method here checks or derives anything.
 * The three times are longs, and their unit is not fixed by this code.
 */
package com.zenverio.goms.kmg.model.json;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class ModelLostInfo {

    /**
     * Along with pickup_time and re_time, this is the only field the masked constructor can
     * default to 0.
     */
    private long add_time;
    private String articles_desc;
    private String pickup_man;
    private String re_man;
    private String pickup_man_mobile;
    private String pickup_place;
    private String handle_remak;
    private long pickup_time;
    private long re_time;
    /**
     * Unlike the time fields, the masked constructor never gives this a default.
     */
    private int handle_id;
    private String categpory_name;
    private String categpory_son_name;
    /**
     * Declared with a wildcard so a list of any AudioUploadModel subtype can be stored; getAudio
     * casts it back.
     */
    private List<? extends AudioUploadModel> audio;
    private List<String> pic_url;
    private String card_name;
    private String card_code;
    private String p_id;

    /**
     * Stores each argument as given, with no null checks, and keeps the caller's two lists rather
     * than copies. Later changes the caller makes to those lists therefore show through the
     * getters.
     */
    public ModelLostInfo(long add_time, String articles_desc, String pickup_man, String re_man, String pickup_man_mobile, String pickup_place, String handle_remak, long pickup_time, long re_time, int handle_id, String categpory_name, String categpory_son_name, List<? extends AudioUploadModel> audio, List<String> pic_url, String card_name, String card_code, String p_id) {
        super();
        this.add_time = add_time;
        this.articles_desc = articles_desc;
        this.pickup_man = pickup_man;
        this.re_man = re_man;
        this.pickup_man_mobile = pickup_man_mobile;
        this.pickup_place = pickup_place;
        this.handle_remak = handle_remak;
        this.pickup_time = pickup_time;
        this.re_time = re_time;
        this.handle_id = handle_id;
        this.categpory_name = categpory_name;
        this.categpory_son_name = categpory_son_name;
        this.audio = audio;
        this.pic_url = pic_url;
        this.card_name = card_name;
        this.card_code = card_code;
        this.p_id = p_id;
    }

    // Default-argument constructor: each set bit of mask marks an omitted argument
    public ModelLostInfo(long add_time, String articles_desc, String pickup_man, String re_man, String pickup_man_mobile, String pickup_place, String handle_remak, long pickup_time, long re_time, int handle_id, String categpory_name, String categpory_son_name, List audio, List pic_url, String card_name, String card_code, String p_id, int mask, DefaultConstructorMarker marker) {
        // Reads bit 1 (add_time), bit 128 (pickup_time, the eighth argument) and bit 256 (re_time,
        // the ninth); each set bit replaces its time with 0. All other bits are ignored, so those
        // arguments pass through as given. Example: mask 384 keeps add_time but zeroes pickup_time
        // and re_time.
        this((mask & 1) != 0 ? 0L : add_time, articles_desc, pickup_man, re_man, pickup_man_mobile, pickup_place, handle_remak,
                (mask & 128) != 0 ? 0L : pickup_time, (mask & 256) != 0 ? 0L : re_time, handle_id,
                categpory_name, categpory_son_name, audio, pic_url, card_name, card_code, p_id);
    }

    public final long getAdd_time() {
        return this.add_time;
    }

    public final String getArticles_desc() {
        return this.articles_desc;
    }

    /**
     * The cast is unchecked and returns the stored list itself. The caller sees it as
     * List<AudioUploadModel> whatever subtype it was built with.
     */
    public final List<AudioUploadModel> getAudio() {
        return (List<AudioUploadModel>) this.audio;
    }

    public final String getCard_code() {
        return this.card_code;
    }

    public final String getCard_name() {
        return this.card_name;
    }

    public final String getCategpory_name() {
        return this.categpory_name;
    }

    public final String getCategpory_son_name() {
        return this.categpory_son_name;
    }

    public final int getHandle_id() {
        return this.handle_id;
    }

    public final String getHandle_remak() {
        return this.handle_remak;
    }

    public final String getP_id() {
        return this.p_id;
    }

    /**
     * Returns the stored list, not a copy, so edits by the caller change this record.
     */
    public final List<String> getPic_url() {
        return this.pic_url;
    }

    public final String getPickup_man() {
        return this.pickup_man;
    }

    public final String getPickup_man_mobile() {
        return this.pickup_man_mobile;
    }

    public final String getPickup_place() {
        return this.pickup_place;
    }

    public final long getPickup_time() {
        return this.pickup_time;
    }

    public final String getRe_man() {
        return this.re_man;
    }

    public final long getRe_time() {
        return this.re_time;
    }

    public final void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public final void setArticles_desc(String articles_desc) {
        this.articles_desc = articles_desc;
    }

    /**
     * Takes the same wildcard type as the field, so no cast is needed here.
     */
    public final void setAudio(List<? extends AudioUploadModel> audio) {
        this.audio = audio;
    }

    public final void setCard_code(String card_code) {
        this.card_code = card_code;
    }

    public final void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public final void setCategpory_name(String categpory_name) {
        this.categpory_name = categpory_name;
    }

    public final void setCategpory_son_name(String categpory_son_name) {
        this.categpory_son_name = categpory_son_name;
    }

    public final void setHandle_id(int handle_id) {
        this.handle_id = handle_id;
    }

    public final void setHandle_remak(String handle_remak) {
        this.handle_remak = handle_remak;
    }

    public final void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public final void setPic_url(List<String> pic_url) {
        this.pic_url = pic_url;
    }

    public final void setPickup_man(String pickup_man) {
        this.pickup_man = pickup_man;
    }

    public final void setPickup_man_mobile(String pickup_man_mobile) {
        this.pickup_man_mobile = pickup_man_mobile;
    }

    public final void setPickup_place(String pickup_place) {
        this.pickup_place = pickup_place;
    }

    public final void setPickup_time(long pickup_time) {
        this.pickup_time = pickup_time;
    }

    public final void setRe_man(String re_man) {
        this.re_man = re_man;
    }

    public final void setRe_time(long re_time) {
        this.re_time = re_time;
    }
}
