package com.dorvinia.socket.network.task

import java.util.AbstractQueue
import java.util.concurrent.PriorityBlockingQueue

/**
 * A priority queue that holds at most capacity elements: offer refuses an element when full and
 * add throws IllegalStateException (the AbstractQueue contract).
 */
class BoundedPriorityBlockingQueue<E>(private val capacity: Int, comparator: Comparator<E>) : AbstractQueue<E>() {

    private val queue = PriorityBlockingQueue(capacity, comparator)

    override val size: Int
        get() = queue.size

    @Synchronized
    override fun offer(e: E): Boolean {
        if (queue.size >= capacity) {
            return false
        }
        return queue.offer(e)
    }

    override fun poll(): E? = queue.poll()

    override fun peek(): E? = queue.peek()

    override fun iterator(): MutableIterator<E> = queue.iterator()

    override fun remove(element: E): Boolean = queue.remove(element)

    override fun clear() = queue.clear()
}
