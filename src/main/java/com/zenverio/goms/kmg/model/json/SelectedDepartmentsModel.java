package com.zenverio.goms.kmg.model.json;

/**
 * The departments last chosen for a task, kept between visits: their ids, the text shown and the
 * list handed back to the department picker.
 */
public class SelectedDepartmentsModel {
    private String selected_departments_id;
    private String selected_departments_text;
    private String selected_departments_list;

    public String getSelected_departments_id() {
        return selected_departments_id;
    }

    public void setSelected_departments_id(String selected_departments_id) {
        this.selected_departments_id = selected_departments_id;
    }

    public String getSelected_departments_text() {
        return selected_departments_text;
    }

    public void setSelected_departments_text(String selected_departments_text) {
        this.selected_departments_text = selected_departments_text;
    }

    public String getSelected_departments_list() {
        return selected_departments_list;
    }

    public void setSelected_departments_list(String selected_departments_list) {
        this.selected_departments_list = selected_departments_list;
    }
}
