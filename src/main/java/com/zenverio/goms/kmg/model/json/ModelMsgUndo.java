/*
 * Describes one task: its content, the linked flight, the sending department and a list of
 * executing departments with their confirmation states. The nested Flight, FromDepartmentInfo and
 * ToDepartmentInfo classes mirror the nested JSON objects. adapterType is transient, so it is set
 * locally rather than parsed. That lets the same object back several row kinds on the detail
 * screen.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 一条任务（信息反馈）：内容、关联航班、发起部门与各执行部门的确认情况；send_time 为秒。
 * adapterType 为任务详情页中该行的类型（1 任务，2 发件人记录，3 执行单位标题，5 任务跟踪）。
 */
public class ModelMsgUndo {

    private String content;
    private long send_time;
    private int need_confirm; // 0 为无需确认
    private Flight flight;
    private FromDepartmentInfo from_department_confirm_info;
    /**
     * Stays null if the key is absent, because nothing initialises the field; check for null
     * before iterating.
     */
    private List<ToDepartmentInfo> to_department_confirm_info;
    /**
     * transient keeps it out of Java serialization and out of JSON mappers that skip transient
     * fields. It therefore reads 0 until a caller sets it, and 0 matches none of the listed row
     * types.
     */
    private transient int adapterType;

    public String getContent() {
        return content;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public int getNeed_confirm() {
        return need_confirm;
    }

    public Flight getFlight() {
        return flight;
    }

    public FromDepartmentInfo getFrom_department_confirm_info() {
        return from_department_confirm_info;
    }

    public void setFrom_department_confirm_info(FromDepartmentInfo from_department_confirm_info) {
        this.from_department_confirm_info = from_department_confirm_info;
    }

    public List<ToDepartmentInfo> getTo_department_confirm_info() {
        return to_department_confirm_info;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    /**
     * 任务关联的航班。
     */
    public static class Flight {
        private String fnum;
        private String aircraft_num;
        private String forg_cn;
        private String fdst_cn;
        private String parking;

        public String getFnum() {
            return fnum;
        }

        public String getAircraft_num() {
            return aircraft_num;
        }

        public String getForg_cn() {
            return forg_cn;
        }

        public String getFdst_cn() {
            return fdst_cn;
        }

        public String getParking() {
            return parking;
        }
    }

    /**
     * 发起部门与发起人。
     */
    public static class FromDepartmentInfo {
        private String department;
        private String truename;

        public String getDepartment() {
            return department;
        }

        public String getTruename() {
            return truename;
        }
    }

    /**
     * 一个执行部门的确认情况；confirmed_status 1 为待确认，2 为已确认；is_mine 1 为本人所在部门。
     */
    public static class ToDepartmentInfo {
        private String department;
        private String truename;
        /**
         * Compare with 1 to find the current user's own department among the executing
         * departments.
         */
        private int is_mine;
        private int confirmed_status;
        private int info_object_id;

        public String getDepartment() {
            return department;
        }

        public String getTruename() {
            return truename;
        }

        public int getIs_mine() {
            return is_mine;
        }

        public int getConfirmed_status() {
            return confirmed_status;
        }

        /**
         * Lets a caller mark one department confirmed in place, from 1 to 2, without reloading the
         * whole task.
         */
        public void setConfirmed_status(int confirmed_status) {
            this.confirmed_status = confirmed_status;
        }

        public int getInfo_object_id() {
            return info_object_id;
        }
    }
}
