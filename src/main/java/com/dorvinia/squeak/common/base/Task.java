package com.dorvinia.squeak.common.base;

/**
 * One piece of start-up work. StartUpManger's builder drops a task whose isEnabled() is false, and
 * on the IO lists it runs the petty ones (small, quick tasks) together as one task on one thread.
 */
public abstract class Task {

    /**
     * Does the work; true when it succeeded.
     */
    public abstract boolean run();

    /**
     * A disabled task is not added to any list, so it never runs.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * A petty task may share a thread with the other petty tasks of its list.
     */
    public boolean isPetty() {
        return false;
    }
}
