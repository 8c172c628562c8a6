/*
 * Runs one HTTP request for the player's download queue. ConnectionHelpr's loop calls doTask,
 * which posts the task to a handler thread while it is still running, or drops it from the helper
 * if it is not. openConnection2 rewrites the URL through the host module and opens it.
 * configureConnection sets timeouts, headers and the body, and then connects. Redirects are
 * followed, and the status code and an error category are recorded. The blocked flag is guarded by
 * the instance monitor, while awaitUnblock waits on the separate lock object that unblock and
 * cancel notify.
 */
package com.dorvinia.squeak.playermodule.conn;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class ConnectTask extends Thread {
	protected Object lock = new Object();
	public int errCode;
	/**
	 * Stays ERR_IO until a response code is mapped, so a request that fails before any response
	 * reports an I/O error.
	 */
	protected int errType = ERR_IO;
	/**
	 * Set when doTask posts the task; cancel measures its elapsed-time log from here.
	 */
	protected long startTime = 0L;
	boolean isPost = false;
	String cid = null;
	long requestStartTime = 0;
	protected String url = null;

	/**
	 * Error categories; getErrTypeByResponseCode maps 2xx to ERR_FINISH, and cancel sets
	 * ERR_CANCEL.
	 */
	public static final int ERR_FINISH = 0;
	public static final int ERR_TIMEOUT = -1;
	public static final int ERR_IO = -2;
	public static final int ERR_SERVER = -3;
	public static final int ERR_REQUEST = -4;

	public static final int ERR_CANCEL = -5;
	public static final int ERR_DISK = -6;
	public static final int ERR_REDIRECT = -7;
	public static final int ERR_INIT_TASK = -8;
	protected boolean blocked = false;
	/**
	 * Cleared only by cancel; doTask checks it to decide between posting and removal.
	 */
	protected boolean running = true;
	private int taskId;
	private int priority;

	protected ConnectTask() {
	}

	/**
	 * Builds a new HTTP-type proxy descriptor on port 80 on each call.
	 */
	public static Proxy getProxy() {
		InetSocketAddress addr = new InetSocketAddress("proxy.music.qq.com", 80);
		Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
		return proxy;
	}

	/**
	 * Keeps replacing the connection while the status is 3xx, reopening the Location target with
	 * the same configuration, which connects and resends any body. For example, a 302 is followed
	 * by a new request, and a 200 ends the loop. A missing Location header makes new URL throw,
	 * which openConnection2 catches.
	 */
	private HttpURLConnection handleRedirectImpl(HttpURLConnection connection, RequestMsg requestMsg) throws Exception {
		if (connection.getResponseCode() >= 400) {
			connection.disconnect();
		}
		while (connection.getResponseCode() >= 300 && connection.getResponseCode() < 400) {
			String redirectUrl = connection.getHeaderField("location");
			URL url = new URL(redirectUrl);
			LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
			LogzTagUtils.e("handleRedirectImpl: redirectUrl = %s", url);
			connection.disconnect();
			connection = (HttpURLConnection) url.openConnection();
			configureConnection(connection, requestMsg);
		}
		return connection;
	}

	private void setBlock(boolean block) {
		synchronized (this) {
			this.blocked = block;

		}
	}

	/**
	 * Returns an open connection only for 200 or 206 (206 being the answer to a Range request).
	 * Any other status is stored in errCode and errType, and the method returns null. Any
	 * exception is logged and also yields null, leaving errCode and errType at their previous
	 * values.
	 */
	protected HttpURLConnection openConnection2(RequestMsg requestMsg) throws TimeoutException, IOException {
		LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
		LogzTagUtils.e("endPos requestMsg.head.Range = %s", requestMsg.getHeader().get("Range"));
		// notifyStep has an empty body in this class; step 1 marks the start of opening.
		notifyStep(1);
		String urlAddress = requestMsg.getUrl();
		// Stores the address before the host rewrite; configureConnection logs this value.
		this.url = urlAddress;
		HttpURLConnection connection = null;
		try {
			LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
			LogzTagUtils.d("getConnection replace before  cdn  urlAddr = %s ", urlAddress);
			urlAddress = ModuleServiceUtil.HostService.module.cutUrlAfterFixAndUserValidCdnHost(urlAddress);
			LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
			LogzTagUtils.d("getConnection replace after urlAddr=%s,netType=%s", urlAddress, ConnectivityUtils.getCurrentNetworkType());
			URL url = new URL(urlAddress);
			connection = (HttpURLConnection) url.openConnection();
			configureConnection(connection, requestMsg);
			connection = handleRedirectImpl(connection, requestMsg);
			this.errCode = connection.getResponseCode();
			this.errType = getErrTypeByResponseCode(errCode);
			if (this.errCode == 200 || errCode == 206) {

			} else {
				LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
				LogzTagUtils.e("ConnectTask index:%d,error response code:%d,url=%s", taskId, errCode, requestMsg.getUrl());
				connection.disconnect();
				connection = null;
			}
		} catch (Exception e) {
			LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
			LogzTagUtils.e(e);
			connection = null;
		}
		return connection;
	}

	protected void notifyWaiters() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void block() {
		setBlock(true);
	}

	public void cancel() {
		// Set before running is cleared; setErrType refuses to overwrite ERR_CANCEL afterwards.
		this.errType = ERR_CANCEL;
		running = false;

		// Waiters are woken only if the task was blocked; otherwise no thread is parked in
		// awaitUnblock.
		if (isBlock()) {
			setBlock(false);
			notifyWaiters();
		}
		// Example: 2345 ms elapsed logs as 2s/345ms. If doTask never ran, startTime is 0 and the
		// figure is the whole epoch time.
		long diff = System.currentTimeMillis() - startTime;
		LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
		LogzTagUtils.d("ConnectTask INDEX=%d,TOTAL TIME=%ds/%dms", taskId, diff / 1000L, diff % 1000L);
	}

	/**
	 * Called by ConnectionHelpr.run while the helper's lock is held.
	 */
	public void doTask() {
		LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
		LogzTagUtils.e("doTask isRunning = %s", running);
		if (running) {
			startTime = System.currentTimeMillis();
			ConnectionHelpr.getInstance().postConnectTask(this);
		} else {
			ConnectionHelpr.getInstance().removeTask(this);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof ConnectTask) {
			return taskId == ((ConnectTask) o).taskId();
		}
		return false;
	}

	public int getErrCode() {
		return this.errCode;
	}

	public int getErrType() {
		return this.errType;
	}

	public boolean isBlock() {
		synchronized (this) {
			return this.blocked;
		}
	}

	public boolean isRunning() {
		return running;
	}

	public int priority() {
		return this.priority;
	}

	/**
	 * A cancelled task keeps ERR_CANCEL; every other value can be replaced.
	 */
	public void setErrType(int errType) {
		if (this.errType != ERR_CANCEL) {
			this.errType = errType;
		}
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public void setTaskPriority(int priority) {
		this.priority = priority;
	}

	public int taskId() {
		return this.taskId;
	}

	/**
	 * Clears the flag before notifying, so a woken waiter sees the task as unblocked.
	 */
	public void unblock() {
		setBlock(false);
		notifyWaiters();
	}

	/**
	 * Uses 8000 ms connect and read timeouts on Wi-Fi and 22000 ms otherwise. When there is
	 * neither byte data nor non-empty text, the method is forced to GET on the RequestMsg itself;
	 * otherwise the message's own method is kept (POST by default). Caller headers are applied
	 * after the defaults, so they can replace User-agent, Accept or Accept-Encoding.
	 */
	protected void configureConnection(HttpURLConnection connection, RequestMsg requestMsg) throws Exception {
		if (ConnectivityUtils.isWIFI(ApplicationContext.getContext())) {
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
		} else {
			connection.setConnectTimeout(22000);
			connection.setReadTimeout(22000);
		}

		String textData = requestMsg.textData();
		if (requestMsg.getData() != null || (textData != null && textData.length() != 0)) {

		} else {
			requestMsg.setMethod("GET");
		}
		try {
			connection.setRequestMethod(requestMsg.getMethod());
		} catch (ProtocolException e) {
			LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
			LogzTagUtils.e(e);
		}
		connection.setRequestProperty("User-agent", ModuleServiceUtil.HostService.module.getUserAgent("player"));

		connection.setRequestProperty("Accept", "*/*");

		connection.setRequestProperty("Accept-Encoding", "");

		HashMap<String, String> header = requestMsg.getHeader();
		if (header != null) {
			for (Map.Entry<String, String> entity : header.entrySet()) {
				connection.setRequestProperty(entity.getKey(), entity.getValue());
			}
		}
		try {
			if (!requestMsg.getMethod().equalsIgnoreCase("POST")) {
				LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
				LogzTagUtils.d("ConnectTask INDEX=%d,GET:%s", taskId, url);
				isPost = false;
				connection.setDoOutput(false);
				connection.setRequestProperty("Connection", "Keep-Alive");

				requestStartTime = System.currentTimeMillis();
				LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
				LogzTagUtils.d("Timeout stamp Splittask of %s started time is %d", url, requestStartTime);

				// GET connects explicitly here; the POST branch connects implicitly through
				// getOutputStream.
				connection.connect();
				return;
			}
			// Marks the request as a POST and takes its cid from the text body.
			isPost = true;
			cid = requestMsg.getCid();

			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			byte[] sbyte = null;
			requestStartTime = System.currentTimeMillis();
			String sendCgiXml = requestMsg.textData();
			// Non-empty text takes precedence over byte data and is encoded with the platform
			// default charset.
			if ((sendCgiXml == null) || (sendCgiXml.length() <= 0)) {
				sbyte = requestMsg.getData();
			} else {
				LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
				LogzTagUtils.d("ConnectTask:send xml:::%s", sendCgiXml);
				sbyte = sendCgiXml.getBytes();
			}
			if (sbyte != null) {
				DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
				dos.write(sbyte);
				dos.flush();
				dos.close();
			}
			return;
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException) {
				LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
				LogzTagUtils.e(e, "ConnectTask connect");
				throw e;
			}
			if (e instanceof SocketException) {
				LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
				LogzTagUtils.e(e, "ConnectTask connect");
				throw e;
			}
			if (e instanceof IOException) {
				LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
				LogzTagUtils.e(e, "ConnectTask connect");
				String msg = e.getMessage();
				if (msg != null) {
					msg.contains("No space left on device");
				}
				throw e;
			}
			if (e instanceof TimeoutException) {
				LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/conn/ConnectTask");
				LogzTagUtils.e(e, "ConnectTask connect");
				throw e;
			}
			throw e;
		}
	}

	/**
	 * Returns after a single wake-up on lock, whether it came from unblock, cancel or an
	 * interrupt, without rechecking the blocked flag.
	 */
	protected void awaitUnblock() {
		synchronized (lock) {
			try {
				this.lock.wait();
			} catch (InterruptedException i) {
			}
		}
	}

	/**
	 * Examples: 206 gives ERR_FINISH, 404 gives ERR_REQUEST and 503 gives ERR_SERVER. A 1xx or 3xx
	 * code falls through to ERR_IO.
	 */
	public int getErrTypeByResponseCode(int responseCode) {
		if ((responseCode >= 200) && (responseCode < 300)) {
			return ERR_FINISH;
		}
		if ((responseCode >= 400) && (responseCode < 500)) {
			return ERR_REQUEST;
		}
		if (responseCode >= 500) {
			return ERR_SERVER;
		}
		return ERR_IO;
	}

	public void notifyStep(int step) {
	}
}
