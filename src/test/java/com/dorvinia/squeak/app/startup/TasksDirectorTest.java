package com.dorvinia.squeak.app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvinia.squeak.app.startup.task.BaseInitTask;
import com.dorvinia.squeak.common.base.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start-up tasks as StartUpManger gets them: the before-core ones in the order they were added,
 * the petty init tasks (LoganTask, InitImageLoader, InitHttps) merged into one run on one thread.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksDirectorTest {

    @Test
    public void thePettyInitTasksAreMergedBehindThePushTask() {
        TasksDirector director = new TasksDirector();
        director.setAdjust(true);
        director.buildTasks();

        assertTrue(director.getBeforeCoreInitTasks().get(0) instanceof BaseInitTask);
        List<Task> init = director.getInitTasks();
        assertEquals(2, init.size());
        assertEquals("InitPushTask", init.get(0).toString());
    }
}
