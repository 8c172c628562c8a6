/*
 * Singleton scheduler: its own thread (run) takes tasks off the priority-ordered runingTaskPool
 * and calls doTask, which posts them to a handler thread for execution. taskPool maps ids to tasks
 * for lookup, pause, resume and removal. An entry leaves taskPool only through clear or the remove
 * methods, not when its task is dequeued. The static lock guards the queue and wakes the
 * dispatcher loop.
 */
package com.dorvinia.squeak.playermodule.conn;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ConnectionHelpr extends Thread {
	private static ConnectionHelpr instance;
	private static final Object lock = new Object();
	private final Hashtable<Integer, ConnectTask> taskPool = new Hashtable<>();
	private final Vector<ConnectTask> runingTaskPool = new Vector<>();
	private final boolean isRunning = true;
	private final HandlerThread mTaskHandlerThread;
	private final Handler mTaskHandler;
	private ConnectTask curTask;

	/**
	 * Returns the index of the first task whose priority is not 3, which is the insertion point
	 * after the leading run of priority-3 tasks. Example: priorities [3,3,1] give 2. It is called
	 * from addTask while the lock is held.
	 */
	private int getHighPriorityTaskIndex() {
		if (this.runingTaskPool == null) {
			return 0;
		}
		int size = this.runingTaskPool.size();
		for (int i = 0; i < size; i++) {
			if (this.runingTaskPool.get(i).priority() != 3) {
				return i;
			}
		}
		return this.runingTaskPool.size();
	}

	public static synchronized ConnectionHelpr getInstance() {
		if (instance == null) {
			synchronized (ConnectionHelpr.class) {
				if (instance == null) {
					instance = new ConnectionHelpr();
				}
			}
		}
		return instance;
	}

	/**
	 * Turns off HTTP keep-alive process-wide only on API level 8 and below.
	 */
	private void setHttpKeepAlive() {
		if (Build.VERSION.SDK_INT <= 8) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Priority 3 goes to the head, ahead of earlier priority-3 tasks; priority 2 goes after the
	 * leading run of 3s; 1 and any other value go to the tail. Example: the queue [3,1] plus a new
	 * 2 becomes [3,2,1]. notifyAll then wakes the dispatcher.
	 */
	public void addTask(ConnectTask task) {
		LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectionHelpr");
		LogzTagUtils.d("ConnectionHelpr addTask:%d, task.priority:%d", task.taskId(), task.priority());
		this.taskPool.put(task.taskId(), task);
		synchronized (lock) {
			switch (task.priority()) {
				case 3:
					this.runingTaskPool.add(0, task);
					break;
				case 1:
					this.runingTaskPool.add(task);
					break;
				case 2:
					int idx = getHighPriorityTaskIndex();
					this.runingTaskPool.add(idx, task);
					break;
				default:
					this.runingTaskPool.add(task);
					break;
			}
			lock.notifyAll();
		}
	}

	/**
	 * Cancels and unregisters every pooled task but leaves runingTaskPool as it is. A still-queued
	 * task is later dequeued, and its doTask sees running false and calls removeTask.
	 */
	public void clear() {
		synchronized (lock) {
			if (this.taskPool != null) {
				Enumeration<Integer> keys = this.taskPool.keys();
				while (keys.hasMoreElements()) {
					Integer key = keys.nextElement();
					ConnectTask task = this.taskPool.get(key);
					if (task != null) {
						task.cancel();
					}
					this.taskPool.remove(key);
				}
			}
		}
	}

	/**
	 * True while the id is registered, whether the task is queued, blocked or executing.
	 */
	public boolean isRunningTask(int taskId) {
		return this.taskPool.containsKey(Integer.valueOf(taskId));
	}

	/**
	 * Falls back to the most recently dequeued task when the id is no longer pooled. It only sets
	 * the blocked flag; the task itself has to observe it.
	 */
	public void pauseTask(int taskId) {
		LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectionHelpr");
		LogzTagUtils.d("ConnectionHelpr pauseTask:%d", taskId);
		ConnectTask curTask = this.taskPool.get(Integer.valueOf(taskId));
		if ((curTask == null) && (this.curTask != null) && (this.curTask.taskId() == taskId)) {
			curTask = this.curTask;
		}
		if ((curTask != null) && (!curTask.isBlock())) {
			curTask.block();
		}
	}

	/**
	 * The task's run executes on the single handler thread, so posted tasks run one after another.
	 */
	public void postConnectTask(ConnectTask connectTask) {
		this.mTaskHandler.post(connectTask);
	}

	/**
	 * The handler thread must be started before getLooper is read. start() comes last so that run
	 * can rely on a ready handler.
	 */
	private ConnectionHelpr() {
		this.mTaskHandlerThread = new HandlerThread("task_tread");
		this.mTaskHandlerThread.start();
		this.mTaskHandler = new Handler(this.mTaskHandlerThread.getLooper());
		setHttpKeepAlive();
		start();
	}

	public void recover() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void removeTask(ConnectTask connectTask) {
		LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectionHelpr");
		LogzTagUtils.d("ConnectionHelpr removeTask:%d", connectTask.taskId());
		// Drops a post that has not started yet before cancelling the task.
		this.mTaskHandler.removeCallbacks(connectTask);
		connectTask.cancel();
		this.taskPool.remove(Integer.valueOf(connectTask.taskId()));
	}

	public void removeTaskById(int taskId) {
		ConnectTask task = this.taskPool.remove(Integer.valueOf(taskId));
		if (task != null) {
			this.mTaskHandler.removeCallbacks(task);
			task.cancel();
		}
	}

	/**
	 * Returns early when the task is found but not blocked. The task is unblocked outside the
	 * lock, and then the dispatcher loop is woken.
	 */
	public void resumeTask(int taskId) {
		LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectionHelpr");
		LogzTagUtils.d("ConnectionHelpr resumeTask:%d", taskId);
		ConnectTask theTask = null;
		synchronized (lock) {
			if (this.taskPool != null) {
				Enumeration<ConnectTask> tasks = this.taskPool.elements();
				while (tasks.hasMoreElements()) {
					theTask = tasks.nextElement();
					if (theTask.taskId() == taskId) {
						if (!theTask.isBlock()) {
							return;
						}
						break;
					}
					theTask = null;
				}
			}
		}
		if (theTask != null) {
			theTask.unblock();
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	/**
	 * isRunning is final and true, so this loop never exits. The 100 ms sleep happens while the
	 * lock is held, which holds up addTask, clear and resumeTask for that interval. An empty queue
	 * parks the loop until addTask, recover or resumeTask notifies it.
	 */
	public void run() {
		while (this.isRunning) {
			synchronized (lock) {
				if (this.runingTaskPool.size() > 0) {
					ConnectTask task = this.runingTaskPool.elementAt(0);
					this.runingTaskPool.removeElementAt(0);
					this.curTask = task;
					task.doTask();
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
					}
				} else {
					try {
						lock.wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}
}
