/*
 * Read-only key and display name; NoticeListAdapter shows the name, with null or empty shown as
 * "--".
 */
package com.zenverio.goms.task.model;

/**
 * 任务通告的一种类型。
 */
public final class NotifyTypeBO {

    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
