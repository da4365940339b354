/*
 * Parcelable pairing of a task and its flight. Both parts are written and read as Serializable
 * objects in a fixed order, taskBO then taskFlightBO. The parcel constructor must therefore read
 * them in the same order that writeToParcel writes them.
 */
package com.zenverio.goms.task.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条任务：任务本身（taskBO）和所属航班（taskFlightBO），经 Intent 传给任务详情页。
 */
public final class Task implements Parcelable {

    private TaskBO taskBO;
    private TaskFlightBO taskFlightBO;

    public Task(TaskBO taskBO, TaskFlightBO taskFlightBO) {
        this.taskBO = taskBO;
        this.taskFlightBO = taskFlightBO;
    }

    /**
     * Null parts round-trip as null, because writeSerializable accepts null.
     */
    private Task(Parcel in) {
        taskBO = (TaskBO) in.readSerializable();
        taskFlightBO = (TaskFlightBO) in.readSerializable();
    }

    public TaskBO getTaskBO() {
        return taskBO;
    }

    public TaskFlightBO getTaskFlightBO() {
        return taskFlightBO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(taskBO);
        dest.writeSerializable(taskFlightBO);
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };
}
