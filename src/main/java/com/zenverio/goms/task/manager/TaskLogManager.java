/*
 * Single shared holder of the current task key, reached through getInstance or
 * Companion.getInstance, which both return the same object. The user id is not stored but read
 * from SessionCache on each call. log writes both values with the caller's tag through Logger.
 */
package com.zenverio.goms.task.manager;

import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.util.SessionCache;

/**
 * 任务模块的日志：记下当前用户和正在处理的任务（tkey），每次任务列表刷新时写一条日志。
 */
public final class TaskLogManager {

    private static final TaskLogManager instance = new TaskLogManager();
    public static final Companion Companion = new Companion();

    /**
     * 最近打开的任务 key，没有时为空串
     */
    private String tkey = "";

    private TaskLogManager() {
    }

    public static TaskLogManager getInstance() {
        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        public final TaskLogManager getInstance() {
            return instance;
        }
    }

    /**
     * 当前登录用户的 id
     */
    public String getUserId() {
        return SessionCache.instance.getUid();
    }

    public String getTkey() {
        return tkey;
    }

    public void setTkey(String tkey) {
        // Null becomes "", so getTkey never returns null.
        this.tkey = tkey == null ? "" : tkey;
    }

    /**
     * 记录一次任务列表刷新，tag 为刷新方（类名）
     */
    public void log(String tag) {
        Logger.logInfo(tag, "tasks refreshed, user " + getUserId() + ", tkey " + tkey);
    }
}
