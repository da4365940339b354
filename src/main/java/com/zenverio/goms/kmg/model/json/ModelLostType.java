/*
 * Holds one lost-item sub-type with id, p_id and type_name; ModelLostCategory keeps a list of
 * these in son, and each value is stored and returned as given.
 */
package com.zenverio.goms.kmg.model.json;

public final class ModelLostType {

    private String id;
    private String p_id;
    private String type_name;

    public ModelLostType(String id, String p_id, String type_name) {
        super();
        this.id = id;
        this.p_id = p_id;
        this.type_name = type_name;
    }

    public final String getId() {
        return this.id;
    }

    public final String getP_id() {
        return this.p_id;
    }

    public final String getType_name() {
        return this.type_name;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public final void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
