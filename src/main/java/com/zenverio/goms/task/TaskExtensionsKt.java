/*
 * Static helpers that classify tasks by status, deleted flag, assignment time and owner, compute
 * the minutes until a flight time, and format flight times as HHmm strings. Flight timestamps are
 * read as epoch seconds and multiplied by 1000 before formatting.
 */
package com.zenverio.goms.task;

import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.SessionCache;
import com.zenverio.goms.task.model.Task;
import com.zenverio.goms.task.model.TaskBO;
import com.zenverio.goms.task.model.TaskFlightBO;

import java.util.Calendar;
import java.util.List;

public final class TaskExtensionsKt {

    /**
     * 是否未完成
     */
    public static final boolean isUnfinished(TaskBO taskBO) {
        // Status 4 is the value isCompleted tests for, so a deleted task is neither unfinished nor
        // completed.
        return !taskBO.get_del() && taskBO.getStatus() != 4;
    }

    /**
     * 是否最近新增任务
     */
    public static final boolean isRecentlyAssigned(TaskBO taskBO) {
        // The assign time is compared in seconds. A task assigned 50 seconds ago gives 50 < 60 and
        // returns true, and an assign time later than now also returns true.
        long currentTime = System.currentTimeMillis() / 1000;
        return currentTime - taskBO.getAssignTime() < 60;
    }


    /**
     * 是否为当前用户所有
     */
    public static final boolean isOwnedByCurrentUser(TaskBO taskBO) {
        // A null user id counts as not owned.
        return taskBO.getUserId() != null ? taskBO.getUserId().equals(SessionCache.instance.getUid()) : false;
    }

    /**
     * 是否已完成
     */
    public static final boolean isCompleted(TaskBO taskBO) {
        return !taskBO.get_del() && taskBO.getStatus() == 4;
    }

    public static final boolean isActive(TaskBO taskBO) {
        return taskBO.getStatus() == 2 || taskBO.getStatus() == 1;
    }

    public static final long minutesUntilDeparture(Task task) {
        TaskFlightBO flightBO = task.getTaskFlightBO();
        Long minutes;
        // Uses ETD when present and STA otherwise, and returns 0 when there is no flight or
        // neither time is set.
        if (flightBO != null) {
            TaskFlightBO taskFlightBO = flightBO;
            if (taskFlightBO.getEtd() != null) {
                long etd = taskFlightBO.getEtd();
                Calendar calendar = Calendar.getInstance();
                // The seconds difference divided by 60 truncates toward zero: an ETD 150 seconds
                // ahead gives 2, and one 90 seconds in the past gives -1.
                minutes = (etd - calendar.getTimeInMillis() / (long) 1000) / (long) 60;
            } else if (taskFlightBO.getSta() == null) {
                minutes = null;
            } else {
                long sta = taskFlightBO.getSta();
                Calendar calendar = Calendar.getInstance();
                minutes = (sta - calendar.getTimeInMillis() / (long) 1000) / (long) 60;
            }

            if (minutes != null) {
                return minutes;
            }
        }

        return 0L;
    }


    /**
     * @return 起飞时间，依次取ATD、ETD、STD
     */
    public static final String getDepartureTime(TaskFlightBO taskFlightBO) {
        // A value must be non-null and above 0 to count, so 0 falls through to the next time; when
        // none is usable the result is "--".
        return taskFlightBO.getAtd() != null && taskFlightBO.getAtd() > 0
                ? DateUtils.format("HHmm", taskFlightBO.getAtd() * 1000L)
                : taskFlightBO.getEtd() != null && taskFlightBO.getEtd() > 0
                ? DateUtils.format("HHmm", taskFlightBO.getEtd() * 1000L)
                : taskFlightBO.getStd() != null && taskFlightBO.getStd() > 0
                ? DateUtils.format("HHmm", taskFlightBO.getStd() * 1000L) : "--";
    }

    public static final String getDepartureStatusLabel(TaskFlightBO taskFlightBO) {
        // Returns the first label when ATD is set and positive, and the second label otherwise.
        return taskFlightBO.getAtd() != null && taskFlightBO.getAtd() > 0 ? "实飞" : "预飞";
    }


    /**
     * @return 到港时间，依次取ATA、ETA、STA
     */
    public static final String getArrivalTime(TaskFlightBO taskFlightBO) {
        // Same rule as getDepartureTime: null or non-positive values are skipped.
        return taskFlightBO.getAta() != null && taskFlightBO.getAta() > 0
                ? DateUtils.format("HHmm", taskFlightBO.getAta() * 1000L)
                : taskFlightBO.getEta() != null && taskFlightBO.getEta() > 0
                ? DateUtils.format("HHmm", taskFlightBO.getEta() * 1000L)
                : taskFlightBO.getSta() != null && taskFlightBO.getSta() > 0
                ? DateUtils.format("HHmm", taskFlightBO.getSta() * 1000L) : "--";
    }

    /**
     * listNet中是否有listCache里找不到的任务（按key比较），listCache为空时视为有
     */
    public static final boolean hasMissingTask(List<Task> listNet, List<Task> listCache) {
        // Only null is handled here. An empty cache with a non-empty listNet still returns true
        // through the loop, and an empty listNet returns false.
        if (listCache == null) {
            return true;
        }

        for (Task itemNet : listNet){
            Task existed = null;
            for (Task itemCache : listCache){
                String keyBO = itemCache.getTaskBO() != null ?itemCache.getTaskBO().getKey() : null;
                String keyBONet = itemNet.getTaskBO() != null ? itemNet.getTaskBO().getKey() : null;
                // A network task with a null key or null TaskBO never matches, so it counts as
                // missing; cache items with null keys never match either.
                if (keyBO != null && keyBO.equals(keyBONet)){
                    existed = itemCache;
                    break;
                }
            }
            if (existed == null){
                return true;
            }
        }

        return false;
    }

    /**
     * @return 到达状态（实达，预达）
     */
    public static final String getArrivalStatusLabel(TaskFlightBO taskFlightBO) {
        // Same pattern as getDepartureStatusLabel, keyed on ATA.
        return taskFlightBO.getAta() != null && taskFlightBO.getAta() > 0 ? "实达" : "预达";
    }

}
