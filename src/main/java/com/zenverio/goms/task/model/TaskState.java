/*
 * Immutable pair of a target state code and the text shown for it on a slider page;
 * TaskPagerView's adapter receives a list of these.
 */
package com.zenverio.goms.task.model;

/**
 * 任务详情页滑块的一页：滑到这页时任务要进入的状态，以及滑块上显示的文字。
 */
public final class TaskState {

    private final int state;
    private final String nextStateText;

    public TaskState(int state, String nextStateText) {
        this.state = state;
        this.nextStateText = nextStateText;
    }

    public int getState() {
        return state;
    }

    public String getNextStateText() {
        return nextStateText;
    }
}
