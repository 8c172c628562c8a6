package com.dorvinia.socket.network.task

/** The long-link task is the one quasafen2's stn already defines. */
typealias Task = com.dorvinia.cylavik.quasafen2.service.stn.Task
