package com.zenverio.goms.kmg.common.fragment

import com.zenverio.goms.kmg.model.json.ModelFlightTask
import com.google.gson.reflect.TypeToken

/**
 * 任务列表的解析类型
 */
class TaskListTypeToken:TypeToken<List<ModelFlightTask>>()
