package com.dorvinia.quasafen.check.command.net.tcp

import com.dorvinia.quasafen.check.command.CommandPerformer

class LongLink(
    config: Config
) : CommandPerformer {

    var config: Config = config

    companion object{
        /**
         * Lives in the companion, so every LongLink instance shares this check-and-set flag across
         * task types.
         */
        var isDoing = false
    }

    var longLinkTask = LongLinkTask()

    override fun run() {
        for (taskType in config.taskType) {
            if(isDoing) {
                continue
            }
            isDoing = true
            when(taskType) {
                TaskType.REQUEST -> {
                    longLinkTask.doRequest(config.host,config.countPerRoute)
                }
                TaskType.DOWNLOAD -> {
                    throw NotImplementedError()
                }
                else -> {}
            }
        }
    }

    fun test() {
        longLinkTask.doRequest("203.0.113.10:80",1)
    }

    override fun stop() {
        TODO("Not yet implemented")
    }


    class Config(val host: String, val taskType: List<TaskType>,val countPerRoute: Int)

    enum class TaskType(var value: Int) {
        NONE(0), REQUEST(1), DOWNLOAD(2);

        /**
         * Looks up by numeric value without changing this constant; unmatched values, such as 5,
         * give NONE.
         */
        fun setValue_2(value: Int): TaskType {
            for (type in values()) {
                if (value == type.value) {
                    return type
                }
            }
            return NONE
        }
    }
}
