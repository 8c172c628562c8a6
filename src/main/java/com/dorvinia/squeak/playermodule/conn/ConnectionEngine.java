/*
 * Singleton front end that assigns task ids and exposes a ConnectionTaskManager whose calls all
 * forward to the ConnectionHelpr singleton. addCommnTask stamps the same new id on the RequestMsg
 * and on a CommonSplitTask, sets the task's priority and queues it. Building the engine also
 * builds the helper, which starts its dispatcher and handler threads.
 */
package com.dorvinia.squeak.playermodule.conn;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class ConnectionEngine {
	private static ConnectionEngine instance;
	private int globalId;
	/**
	 * Anonymous manager; each method delegates to ConnectionHelpr.getInstance() rather than
	 * holding state of its own.
	 */
	private final ConnectionTaskManager taskManager = new ConnectionTaskManager() {

		public int addCommnTask(RequestMsg requestMsg, int connectPiority, long fileSizeFile, String toPath, SplitCallbackListener callback, SplitTask.NeedCheckNetworkInterface needCheckNetwork) {
			int taskId = ConnectionEngine.this.getId();
			requestMsg.setId(taskId);
			ConnectTask connectTask = new CommonSplitTask(ApplicationContext.getContext(), requestMsg, fileSizeFile, toPath, callback, needCheckNetwork);
			connectTask.setTaskPriority(connectPiority);
			connectTask.setTaskId(taskId);
			LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectionEngine$1");
			LogzTagUtils.e("ConnectionService index%d=, url = %s", taskId, requestMsg.getUrl());
			ConnectionHelpr.getInstance().addTask(connectTask);
			return taskId;
		}

		public void clear() {
			ConnectionHelpr.getInstance().clear();
		}

		public boolean isRunningTask(int taskId) {
			return ConnectionHelpr.getInstance().isRunningTask(taskId);
		}

		public void pauseTask(int taskId) {
			ConnectionHelpr.getInstance().pauseTask(taskId);
		}

		public void removeTask(int taskId) {
			ConnectionHelpr.getInstance().removeTaskById(taskId);
		}

		public void resume() {
			ConnectionHelpr.getInstance().recover();
		}

		public void resumeTask(int taskId) {
			ConnectionHelpr.getInstance().resumeTask(taskId);
		}
	};

	/**
	 * Ids start at 1 and increase by one under the engine's monitor. When globalId reaches
	 * Integer.MAX_VALUE it resets to 0, so the next id returned is 1 again.
	 */
	private int getId() {
		synchronized (this) {
			if (globalId >= Integer.MAX_VALUE) {
				globalId = 0;
			}
			return ++globalId;
		}
	}

	/**
	 * Created lazily on the first call.
	 */
	public static ConnectionEngine getInstance() {
		if (instance == null) {
			instance = new ConnectionEngine();
		}
		return instance;
	}

	public ConnectionTaskManager getTaskManager() {
		return this.taskManager;
	}

	private ConnectionEngine() {
		Logz.d("HttpEngine", "new HttpEngine");
		ConnectionHelpr.getInstance();
		this.globalId = 0;
	}
}
