/*
 * Downloads a URL into a file, resuming from the file's current length with an HTTP Range request,
 * and records the server-reported total size in a sibling "<name>.prop" properties file. Later
 * calls and isFinish compare that size with the file length to tell whether the file is complete.
 * A static map from URL to listeners marks which URLs are in progress: downloadFile registers the
 * caller's listener there, skips its own transfer when listeners are already registered, and sends
 * completion and final failure to every listener for that URL. downloadLyricFile is a simpler
 * whole-file download with no resume and no shared listeners.
 */
package com.dorvinia.squeak.base.managers.download;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 文件下载器，文件大小记入 .prop 文件，用于断点续传
 */
public class FileDownloader {

	/**
	 * A URL stays a key from its first registration until the third attempt in downloadFile ends;
	 * isDownloadingUrl reports only whether the key is present.
	 */
	private static HashMap<String, List<OnDownloadListener>> urlListeners;
	private static final int BUFF_SIZE = 4096;

	/**
	 * Key under which the total byte count is stored in the .prop file.
	 */
	private static final String SIZE = "size";

	public interface OnDownloadListener {
		void onDownloadFailed(Exception e);

		void onProgressChanged(float progress);
	}

	static {
		urlListeners = new HashMap<String, List<OnDownloadListener>>();
	}

	/**
	 * Appends without checking for duplicates, so a listener added twice is notified twice.
	 */
	public static void setDownloadListener(String url, OnDownloadListener listener) {
		List<OnDownloadListener> listeners = urlListeners.get(url);
		if (listeners == null) {
			listeners = new ArrayList<OnDownloadListener>();
			urlListeners.put(url, listeners);
		}
		listeners.add(listener);
	}

	/**
	 * Returns true at once when the file already matches its recorded size. Returns false when
	 * listeners are already registered for the URL; the caller's listener is still added, so it
	 * gets that download's completion. Otherwise it tries up to three times.
	 */
	public static boolean downloadFile(String url, File file,
										final OnDownloadListener listener) {
		if (file == null) {
			return false;
		}
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		Properties props = getFileProp(file);

		// A missing or unparsable size leaves -1, which no file length equals, so the early return
		// only happens once a size has been recorded.
		long totalSize = -1;
		try {
			totalSize = Long.parseLong(props.getProperty(SIZE, "-1"));
		} catch (Exception e) {
			LogzTagUtils.e(e);
		}
		//先判断文件是否已经存在，比较文件大小，如果完整的话，直接返回
		if (file.exists() && file.length() == totalSize) {
			return true;
		}

		boolean isCurrDownload = false;
		List<OnDownloadListener> currUrlListeners = urlListeners.get(url);
		if (currUrlListeners != null && currUrlListeners.size() > 0) { //防止同时下载同一文件
			isCurrDownload = true;
		}
		if (currUrlListeners == null) {
			currUrlListeners = new ArrayList<OnDownloadListener>();
			urlListeners.put(url, currUrlListeners);
		}
		currUrlListeners.add(listener);

		OutputStream propStream = null;
		// The loop body never runs when isCurrDownload is set, so control falls through to return
		// false.
		for (int retry = 1; retry <= 3 && !isCurrDownload; retry++) {
			try {
				//创建FileOutputStream
				propStream = new FileOutputStream(new File(file.getParent(), file.getName() + ".prop"));
				LogzTagUtils.d("FileDownloader.downloadFile url = %s, file = %s, retry = %s", url, file, retry);
				HashMap<String, String> params = new HashMap<String, String>();
				long fileTotalSize = -1;
				// The resume point is the number of bytes already on disk; for example, 3000 bytes
				// gives "Range: bytes=3000-".
				long currentLength = file.exists() ? file.length() : 0;

				LogzTagUtils.d("FileDownloader.downloadFile Range = %s - %s", currentLength, "##");
				params.put("Range", "bytes=" + currentLength + "-");
				// Asking for an unencoded body keeps Content-Length and Content-Range in raw file
				// bytes, the same unit as the length on disk.
				params.put("Accept-Encoding", "identity");

				try {
					fileTotalSize = Long.parseLong(props.getProperty(SIZE, "-1"));
				} catch (Exception e) {
					LogzTagUtils.e(e);
				}

				//初始化进度值
				if (listener != null) {
					// The initial progress is the bytes on disk over the recorded total; for
					// example, 3000 of 12000 gives 0.25, and an unknown size gives 0.
					float progress = fileTotalSize > 0 ? (float) currentLength * 1.0f / (float) fileTotalSize : 0.0f;
					listener.onProgressChanged(progress);
				}
				final OutputStream finalPropStream = propStream;
				final String finalUrl = url;
				final Properties finalProps = props;
				final File finalFile = file;
				final long finalFileTotalSize = fileTotalSize;
				final long finalCurrentLength = currentLength;
				PlatformHttpUtils.openUrlConnByGetMethod(url, PlatformHttpUtils.getUserAgent("download"), params, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
					@Override
					public void onUrlConnnectionOpen(HttpURLConnection conn) throws Exception {
						int status = conn.getResponseCode();
						LogzTagUtils.d("FileDownloader.downloadFile statuseCode = %s", status);
						if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_PARTIAL) {
							long totalSize = 0;
							String rangeContentLenstr = conn.getHeaderField("Content-Range");
							LogzTagUtils.d("FileDownloader.downloadFile Content-Range = %s", rangeContentLenstr);
							// For "bytes 3000-11999/12000" the total is the 12000 after the last
							// slash; without the header, as with a plain 200, the Content-Length
							// is the total.
							if (rangeContentLenstr != null) {
								int index = rangeContentLenstr.lastIndexOf('/');
								if (index != -1) {
									totalSize = Long.parseLong(rangeContentLenstr.substring(index + 1));
								}
							} else {
								totalSize = conn.getContentLength();
							}
							LogzTagUtils.d("FileDownloader.downloadFile totalSize = %s, contentLen = %s, fileTotalSize = %s", totalSize, conn.getContentLength(), finalFileTotalSize);
							// The total must equal the resume offset plus this response's length,
							// and must match any recorded size. Offset 3000 with Content-Length
							// 9000 and total 12000 passes. A server that ignores Range and returns
							// 200 with 12000 bytes fails, since 12000 != 15000: the new size is
							// stored, the partial file is deleted, and the exception sends control
							// to the retry, which starts from zero.
							if (totalSize != finalCurrentLength + conn.getContentLength()
									|| (finalFileTotalSize > 0 && totalSize != finalFileTotalSize)) {
								finalProps.put(SIZE, String.valueOf(totalSize));
								finalProps.store(finalPropStream, "");
								finalPropStream.flush();
								finalFile.delete();
								throw new Exception("this url[" + finalUrl + "] download file[" + finalFile.getAbsolutePath() + "] is changed.");
							}
							// A fresh download records the total so later calls can resume it and
							// detect completion.
							if (finalCurrentLength == 0) {
								finalProps.put(SIZE, String.valueOf(totalSize));
								finalProps.store(finalPropStream, "");
								finalPropStream.flush();
							}
							if (conn != null && conn.getContentLength() > 0) { // 有数据
								InputStream is = null;
								RandomAccessFile raf = null;
								try {
									is = conn.getInputStream();
									raf = new RandomAccessFile(finalFile, "rw");
									long downloadSize = finalCurrentLength;
									raf.seek(downloadSize);

									byte[] buf = new byte[BUFF_SIZE];
									long time = System.currentTimeMillis();
									int read;
									// Progress is a fraction of totalSize. Reports are sent only
									// when more than a second has passed or progress has grown by
									// over 0.30 since the last report, and only the caller's own
									// listener gets these intermediate values.
									float oldProgress = (float) downloadSize * 1.0f / (float) totalSize;
									while ((read = is.read(buf)) > 0) {
										raf.write(buf, 0, read);
										downloadSize += read;
										if (System.currentTimeMillis() - time > 1000
												|| ((float) downloadSize * 1.0f / (float) totalSize - oldProgress) > 0.30) {
											time = System.currentTimeMillis();
											LogzTagUtils.d("FileDownloader.downloadFile before oldProgress = %s", oldProgress);
											oldProgress = (float) downloadSize * 1.0f / (float) totalSize;
											LogzTagUtils.d("FileDownloader.downloadFile after oldProgress = %s", oldProgress);
											if (listener != null) {
												listener.onProgressChanged(oldProgress);
											}
										}
									}
									// Completion is sent as 1.0 to every listener registered for
									// the URL, including those added by concurrent calls that
									// returned false.
									List<OnDownloadListener> list = urlListeners.get(finalUrl);
									if (list != null && list.size() > 0) {
										for (OnDownloadListener listener : list) {
											if (listener != null) {
												listener.onProgressChanged(1.0f);
											}
										}
									}
								} catch (Exception ex) {
									// 下载出错时删除不完整的文件
									if (finalFile.exists()) {
										finalFile.delete();
									}
									throw ex;
								} finally {
									// The nested finally closes raf even when closing the input
									// stream throws.
									try {
										if (is != null) {
											is.close();
										}
									} finally {
										if (raf != null) {
											raf.close();
										}
									}
								}
							}
						}
					}
				});
				// The callback does nothing for status codes other than 200 and 206, so those
				// responses also reach this return.
				return true;
			} catch (Exception e) {
				LogzTagUtils.e(e);
				// Only the third failure notifies the listeners; earlier failures are logged and
				// retried.
				if (retry >= 3) {
					List<OnDownloadListener> list = urlListeners.get(url);
					if (list != null && list.size() > 0) {
						for (OnDownloadListener currListener : list) {
							currListener.onDownloadFailed(e);
						}
					}
				}
			} finally {
				// After the third attempt ends, whether by return or by exception, the URL's
				// listeners are cleared and its key is removed.
				if (retry >= 3) {
					List<OnDownloadListener> list = urlListeners.get(url);
					if (list != null && list.size() > 0) {
						list.clear();
					}
					urlListeners.remove(url);
				}
				if (propStream != null) {
					try {
						propStream.close();
					} catch (Exception e) {
						LogzTagUtils.e(e);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Each attempt fetches the whole body with a plain GET and overwrites the file; no Range is
	 * sent and no size is written to the .prop file.
	 */
	public static boolean downloadLyricFile(String url, File file,
											final OnDownloadListener listener) {
		LogzTagUtils.d("downloadLyricFile url is %s", url);
		// A null file or an empty URL fails at once with a single listener callback.
		if (file == null || TextUtils.isNullOrEmpty(url)) {
			if (listener != null) {
				listener.onDownloadFailed(new Exception("file is null or url is null"));
			}
			return false;
		}
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		Properties props = getFileProp(file);

		long totalSize = -1;
		try {
			totalSize = Long.parseLong(props.getProperty(SIZE, "-1"));
		} catch (Exception e) {
			LogzTagUtils.e(e);
		}
		//先判断文件是否已经存在，比较文件大小，如果完整的话，直接返回
		if (file.exists() && file.length() == totalSize) {
			return true;
		}

		InputStream is = null;
		FileOutputStream fileOutputStream = null;

		for (int retry = 1; retry <= 3; retry++) {
			try {
				HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
				httpURLConnection.connect();

				//Check that the server answered 200 OK
				if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new Exception("Server returned HTTP " + httpURLConnection.getResponseCode()
							+ " " + httpURLConnection.getResponseMessage());
				}

				is = httpURLConnection.getInputStream();
				// The stream truncates the file, so each attempt rewrites it from the start.
				fileOutputStream = new FileOutputStream(file);
				int sum = 0;
				byte[] buffer = new byte[BUFF_SIZE];
				while (true) {
					sum = is.read(buffer);
					if (sum == -1) {
						break;
					}
					fileOutputStream.write(buffer, 0, sum);
				}
				LogzTagUtils.d("downloadLyricFile success");
				return true;
			} catch (Exception e) {
				LogzTagUtils.e(e);
				// Only the third failure reaches the listener.
				if (retry >= 3 && listener != null) {
					LogzTagUtils.d("downloadLyricFile onDownloadFailed.");
					listener.onDownloadFailed(e);
				}
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (Exception e) {
						LogzTagUtils.e(e);
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						LogzTagUtils.e(e);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Reads "<name>.prop" from the same directory, creating an empty one if it is absent. It never
	 * returns null: an unreadable file yields empty properties.
	 */
	private static Properties getFileProp(File file) {
		File propFile = new File(file.getParent(), file.getName() + ".prop");
		Properties props = null;
		// When the path exists but is not a regular file, it is neither loaded nor created, and
		// empty properties are returned.
		if (propFile.exists() && propFile.isFile()) {
			InputStream is = null;
			try {
				is = new FileInputStream(propFile);
				props = new Properties();
				props.load(is);
			} catch (Exception e) {
				LogzTagUtils.e(e);
				props = null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						LogzTagUtils.e(e);
					}
				}
			}
		} else {
			if (!propFile.exists()) {
				try {
					propFile.createNewFile();
				} catch (IOException e) {
					LogzTagUtils.e(e);
				}
			}
		}
		if (props == null) {
			props = new Properties();
		}
		return props;
	}

	/**
	 * Stays true from the first registration, by downloadFile or setDownloadListener, until
	 * downloadFile's third attempt removes the key.
	 */
	public static boolean isDownloadingUrl(String url) {
		return urlListeners.containsKey(url);
	}

	/**
	 * Creates an empty .prop file if none exists. The file counts as finished only when a recorded
	 * size equals its length.
	 */
	public static boolean isFinish(File file) {
		Properties props = getFileProp(file);
		long totalSize = -1;
		try {
			totalSize = Long.parseLong(props.getProperty(SIZE, "-1"));
		} catch (Exception e) {
			LogzTagUtils.e(e);
		}
		//先判断文件是否已经存在，比较文件大小，如果完整的话，直接返回
		if (file.exists() && file.length() == totalSize) {
			return true;
		} else {
			return false;
		}
	}

}
