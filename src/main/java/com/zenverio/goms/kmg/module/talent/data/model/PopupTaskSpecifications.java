/*
 * Keeps process-wide popup selection state: a selected task-type position for the pool list,
 * another for the my-task list, a click position, and two maps from task id to title. Companion's
 * getters and setters read and write the static fields directly, so every caller sees the same
 * values, and nothing here ever resets them. setId routes each entry to the pool map or the my map
 * by its task type.
 */
package com.zenverio.goms.kmg.module.talent.data.model;

import java.util.HashMap;

/**
 * 维护任务类型选中position
 */
public final class PopupTaskSpecifications {

    /**
     * All state here is static and shared by every popup in the process until it ends. The fields
     * are public for Kotlin callers; Java callers go through Companion.
     */
    public static final PopupTaskSpecifications.Companion Companion = new PopupTaskSpecifications.Companion();
    /**
     * Selected position for the my-task list; it stays 0 until setMyTasktaskTypePosition is
     * called.
     */
    public static int myTasktaskTypePosition;
    public static int posClick;
    /**
     * Selected position for the task pool list; it stays 0 until setTaskPooltaskTypePosition is
     * called.
     */
    public static int taskPooltaskTypePosition;
    /**
     * Id-to-title entries for tasks whose type code is 0, added through setId.
     */
    public static final HashMap<String, String> taskPoolIdData = new HashMap();
    /**
     * Id-to-title entries for tasks with any other type code.
     */
    public static final HashMap<String, String> taskMyIdData = new HashMap();

    public static final class Companion {

        public final int getPosClick() {
            return PopupTaskSpecifications.posClick;
        }

        public final HashMap<String, String> getTaskMyIdData() {
            return PopupTaskSpecifications.taskMyIdData;
        }

        public final int getMyTasktaskTypePosition() {
            return PopupTaskSpecifications.myTasktaskTypePosition;
        }

        public final HashMap<String, String> getTaskPoolIdData() {
            return PopupTaskSpecifications.taskPoolIdData;
        }

        public final int getTaskPooltaskTypePosition() {
            return PopupTaskSpecifications.taskPooltaskTypePosition;
        }

        public final void setPosClick(int position) {
            PopupTaskSpecifications.posClick = position;
        }

        public final void setMyTasktaskTypePosition(int position) {
            PopupTaskSpecifications.myTasktaskTypePosition = position;
        }

        public final void setTaskPooltaskTypePosition(int position) {
            PopupTaskSpecifications.taskPooltaskTypePosition = position;
        }

        private Companion() {
        }

        /**
         * Stores title under id in the map chosen by taskType. The value 0 (POOL, and also
         * ALLTASK) selects the pool map, and any other value such as 1 selects the my map. An id
         * already present keeps its first title, so setId("7","A",0) followed by setId("7","B",0)
         * leaves "A". The same id can still appear in both maps.
         */
        public final void setId(String id, String title, int taskType) {
            if (taskType == MyTaskType.POOL.getValue()) {
                if (this.getTaskPoolIdData().keySet().contains(id)) {
                    return;
                }

                this.getTaskPoolIdData().put(id, title);
            } else {
                if (this.getTaskMyIdData().keySet().contains(id)) {
                    return;
                }

                this.getTaskMyIdData().put(id, title);
            }

        }
    }


}
