/*
 * Holds a run-status snapshot and turns its optional per-feature sections into one display list.
 * The items getter walks order and, for each known key, adds the matching section, skipping any
 * that is null or empty. Sections given as lists are wrapped in their parent model, while
 * single-object sections are added as they are. Keys that match no constant are ignored, and a key
 * repeated in order adds its section again.
 */
package com.zenverio.goms.kmg.module.statistics.data

/**
 * 运行实况
 */
data class RunLiveModel(
    /**模块的顺序*/
    val order: ArrayList<String>?,
    val basic: BasicModel?,
    //以下是各项功能的具体数据
    private val execute: ArrayList<ExecuteConditionHomeModel.ChildModel>?,
    private val delay: ArrayList<AverageDelayTimeModel.ChildModel>?,
    private val ontime: NormalRateModel?,
    private val density: ReleaseDensityModel?,
    private val hour: HourFlightModel?,
    private val process: ArrayList<FlightProcessModel.GridItemModel>?,
    private val ensure: ArrayList<ProcessEfficiencyModel.ItemModel>?,
    private val runway: RunwayModel?
) {
    /**
     * Builds a new list on every read, following order. For example, with order
     * ["delay","ontime","delay"], an empty delay and a non-null ontime, the result is just
     * [ontime].
     */
    val items: ArrayList<Any>
        get() = ArrayList<Any>().apply {
            order?.forEach {
                when (it) {
                    TYPE_EXECUTE -> {
                        if (execute.isNullOrEmpty()) {
                            // The labelled return behaves like continue: it skips only this key,
                            // and the remaining keys are still processed.
                            return@forEach
                        }
                        add(ExecuteConditionHomeModel(execute))
                    }
                    TYPE_DELAY -> {
                        if (delay.isNullOrEmpty()) {
                            return@forEach
                        }
                        add(AverageDelayTimeModel(delay))
                    }
                    TYPE_ON_TIME -> {
                        if (ontime == null) {
                            return@forEach
                        }
                        // init() runs on the same stored instance before it is added, so every
                        // read of items calls it again.
                        ontime.init()
                        add(ontime)
                    }
                    TYPE_DENSITY -> {
                        if (density == null) {
                            return@forEach
                        }
                        add(density)
                    }
                    TYPE_HOUR -> {
                        if (hour == null) {
                            return@forEach
                        }
                        add(hour)
                    }
                    TYPE_PROCESS -> {
                        if (process.isNullOrEmpty()) {
                            return@forEach
                        }
                        add(FlightProcessModel(process))
                    }
                    TYPE_ENSURE -> {
                        if (ensure.isNullOrEmpty()) {
                            return@forEach
                        }
                        add(ProcessEfficiencyModel(ensure))
                    }
                    TYPE_RUNWAY -> {
                        if (runway == null) {
                            return@forEach
                        }
                        add(runway)
                    }
                }
            }
        }


    data class BasicModel(
        val status: Int
    )

    /**
     * Keys in order must equal these strings exactly, or the section is left out without any
     * error.
     */
    companion object {
        const val TYPE_EXECUTE = "execute"
        const val TYPE_DELAY = "delay"
        const val TYPE_ON_TIME = "ontime"
        const val TYPE_DENSITY = "density"
        const val TYPE_HOUR = "hour"
        const val TYPE_ENSURE = "ensure"
        const val TYPE_PROCESS = "process"
        const val TYPE_RUNWAY = "runway"
    }
}
