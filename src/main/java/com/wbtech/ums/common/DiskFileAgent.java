/*
 * Buffers analytics payloads in files under a cache directory in the app's files area and uploads
 * them to the collector host. saveToFile, often reached through saveInfoToFile on a Handler's
 * thread, appends one JSON fragment plus a comma to a file named after its type. syncLocalFile
 * walks the directory. Files whose name contains the cached- marker go to syncLocalFileByPath,
 * which reads length-prefixed records; every other file is read by getDataByType as a JSON array
 * and stored under its file name. Each batch is posted to "/v1/uploadlog" on the stored host, and
 * files are deleted only after the post reports success. Files over CACHED_FILE_MAX are deleted
 * without being sent.
 */
package com.wbtech.ums.common;

import android.content.Context;
import android.os.Handler;

import com.dorvinia.cylavik.sdk.platformtools.Util;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiskFileAgent {

	/**
	 * 10 MiB cap (10485760 bytes). Both readers delete a file larger than this instead of reading
	 * it, which also keeps the byte-array size within int range.
	 */
	private static long CACHED_FILE_MAX = 10 * 1024 * 1024;
	

	/**
	 * Walks the tree depth first and deletes every plain file, but each directory, including dir
	 * itself, is left in place.
	 */
	public static void deleteDir(File dir) {
		File[] listFiles = dir.listFiles();
		for (File scriptFile : listFiles) {
			if (scriptFile.isDirectory()) {
				deleteDir(scriptFile);
			} else {
				scriptFile.delete();
			}
		}
	}
	
	/**
	 * Uses the external files dir when external storage is writable and that dir is available, and
	 * otherwise the internal files dir. It creates the directory on first use. A null context
	 * gives "", so getFile then resolves "/" + fileName.
	 */
	private static String getCobubCachedDir(Context context) {
		if (context == null) {
			return "";
		}
		String cobubCachedDir = null;
		if (Util.canWriteExternal()) {
			if (context.getExternalFilesDir(null) == null) {
				cobubCachedDir = context.getFilesDir() + "/mobclick_agent_cached_dir";
			} else {
				cobubCachedDir = context.getExternalFilesDir(null) + "/mobclick_agent_cached_dir";
			}
		} else {
			cobubCachedDir = context.getFilesDir() + "/mobclick_agent_cached_dir";
		}
		File cacheDir = new File(cobubCachedDir);
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		return cobubCachedDir;
	}

	/**
	 * Creates an empty file when it is missing, so a first read sees length 0 instead of failing.
	 * On an I/O error it logs and returns null.
	 */
	private static File getFile(Context context, String fileName) {
		try {
			File f = new File(getCobubCachedDir(context) + "/" + fileName);
			if (!f.exists()) {
				f.createNewFile();
			}
			return f;
		} catch (Exception e) {
			LogzUtils.e(e);
		}
		return null;
	}

	/**
	 * Returns null for an empty file, for an oversized file (which is also deleted) and for any
	 * exception, such as the null from getFile.
	 */
	public static JSONArray getDataByType(Context context, String type) {
		DataInputStream in_data = null;
		JSONArray result_array = null;
		try {
			File f_data = getFile(context, type);
			long cached_size = f_data.length();
			if (cached_size > CACHED_FILE_MAX) {
				LogzUtils.e("getDataByType File larger than maxLogFileSize:%s ,remove file", cached_size);
				f_data.delete();
				return null;
			}
			in_data = new DataInputStream(new BufferedInputStream(
					new FileInputStream(f_data)));
			// The cast is safe because cached_size has already been checked against
			// CACHED_FILE_MAX.
			byte[] datas = new byte[(int) cached_size];
			in_data.readFully(datas);
			if (cached_size == 0) {
				return null;
			}
			// Undoes the append format of saveToFile. For example, `{"a":1},{"b":2},` loses its
			// last comma and is wrapped into `[{"a":1},{"b":2}]`. This relies on the file ending
			// with that comma.
			StringBuilder builder = new StringBuilder(new String(datas, "UTF-8"));
			builder.deleteCharAt(builder.length() - 1).insert(0, "[").append(
					"]");
			result_array = new JSONArray(builder.toString());
		} catch (Exception e) {
			LogzUtils.e(e);
		} finally {
			if (in_data != null) {
				try {
					in_data.close();
				} catch (Exception e) {
					LogzUtils.e(e);
				}
			}
		}
		return result_array;
	}
	
	/**
	 * The write runs later on the Handler's looper thread, so writes posted to the same handler
	 * happen one at a time, in order. A null handler or content is logged and dropped.
	 */
	public static void saveInfoToFile(Handler handler,final String fileName,final String content,final Context context){
		try {
			if (handler == null || content == null){
				LogzUtils.e("handler--null");
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					saveToFile(context,fileName,content);
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Appends rather than overwrites, so successive calls build the comma-separated list that
	 * getDataByType reads back.
	 */
	public static void saveToFile(Context context,String fileName, String content) {
		DataOutputStream out_data = null;
		try {
			File f_cached = getFile(context,fileName);
			if (f_cached == null) {
				return;
			}
			if (!f_cached.exists()) {
				LogzUtils.d("mobclick_agent_cached not exist,create it is %s",f_cached.getAbsolutePath());
				f_cached.createNewFile();
			}
			byte[] datas = null;
			// The trailing comma separates records and is the character getDataByType strips
			// before wrapping in brackets.
			content += ",";
			datas = content.getBytes("UTF-8");
			out_data = new DataOutputStream(new BufferedOutputStream(
					new FileOutputStream(f_cached, true)));
			out_data.write(datas);
			out_data.flush();
		} catch (Exception e) {
			LogzUtils.e(e);
		} finally {
			if (out_data != null) {
				try {
					out_data.close();
				} catch (IOException e) {
					LogzUtils.e(e);
				}
			}
		}
	}
	/**
	 * The upload body maps each plain file name to its array, for example
	 * {"event":[...],"page":[...]}. Marker files are uploaded separately by syncLocalFileByPath
	 * and are not part of this body.
	 */
	public static void syncLocalFile(final Context context) {
		LogzUtils.d("UmsAgents syncLocalFile ");
		long syncStartTime = System.currentTimeMillis();
		String cobubCachedDir = getCobubCachedDir(context);
		File dir = new File(cobubCachedDir);
		if(dir.exists() && dir.isDirectory()){
			File[] filesAll = dir.listFiles();
			if(filesAll!=null && filesAll.length>0){
				//发送同步的数据
				JSONObject jsonObject = new JSONObject();
				for(File file : filesAll){
					try{
						String type = file.getName();
						if(type.contains("mobclick_agent_cached-")){
							LogzUtils.d("UmsAgents  syncLocalFileByPath = %s ", type);
							syncLocalFileByPath(context, file);
							continue;
						}
						// If getDataByType returns null, jAarray.toString() throws. The catch logs
						// it and moves on to the next file, so that type is left out of the
						// upload.
						JSONArray jAarray = getDataByType(context, type);
						LogzUtils.d("UmsAgents  type = %s , data = %s", type,jAarray.toString());
						jsonObject.put(type, jAarray);
					}catch(Exception e){
						LogzUtils.e(e);
						LogzUtils.d("UmsAgents Exception %s", e.getMessage());
					}
				}
				// Nothing is posted when no file produced data.
				if(jsonObject.length()>0){
					String ret = Persistent.getHost(context) + "/v1/uploadlog";
					if (NetworkUitlity.post(ret, jsonObject.toString()).isFlag()) {
						long nowTime = System.currentTimeMillis();
						LogzUtils.d("yks UmsAgents uoload success   successTime = %s  costTime = %s",nowTime,nowTime-syncStartTime);
						// Clears every file in the directory, including marker files that failed
						// their own upload.
						deleteDir(dir);
					}
				}
			}
		}
	}
	/**
	 * Skips the file when there is no network, when it is missing or empty, or when it is over the
	 * size cap (then it is deleted). It also stops on any read or parse error, and in each of
	 * these cases the file stays for a later attempt, except the oversized one.
	 */
	public static void syncLocalFileByPath(final Context context, File file) {
		if(!Util.isNetworkAvailable(context)){
			return;
		}
		if(file == null){
			return;
		}
		
		DataInputStream in_data = null;
		try {
			if(!file.exists()){
				return;
			}
			long cached_size = file.length();
			if(cached_size<=0){
				return;
			}
			if (cached_size > CACHED_FILE_MAX) {
				LogzUtils.e("getDataByType File larger than maxLogFileSize:%s ,remove file %s",CACHED_FILE_MAX,file.getAbsolutePath());
				file.delete();
				return;
			}
			long syncStartTime = System.currentTimeMillis();
			LogzUtils.d("yks UmsAgents syncLocalFileByPath path = %s  time = %s  length = %s  ",file.getAbsolutePath(),syncStartTime,cached_size);
			
			JSONObject jsonObject = new JSONObject();
			in_data = new DataInputStream(new BufferedInputStream(
					new FileInputStream(file)));
			int total = 0;
			// each record is a 4-byte length followed by that many UTF-8 bytes
			while(total < cached_size){
				int length = in_data.readInt();
				byte[] buff = new byte[length];
				total = total+4;
				in_data.readFully(buff);
				total += length;
				
				String temp = new String(buff, "UTF-8");
				// Strips a leading UTF-8 byte-order mark, which JSONObject would not parse.
				if (temp.startsWith("\uFEFF")) {  
					temp=temp.substring(1);
			    }
				JSONObject object = new JSONObject(temp);
				
				// Groups records by type. For example, two records
				// {"type":"event","value":"{\"x\":1}"} become {"event":[{"x":1},{"x":1}]}. value
				// must itself be a JSON object string.
				String key = object.getString("type");
				if(jsonObject.has(key)){
					jsonObject.getJSONArray(key).put(new JSONObject(object.getString("value")));
				}else{
					jsonObject.put(key, new JSONArray().put(new JSONObject(object.getString("value"))));
				}
			}
			String ret = Persistent.getHost(context) + "/v1/uploadlog";
			if (NetworkUitlity.post(ret, jsonObject.toString()).isFlag()) {
				long nowTime = System.currentTimeMillis();
				LogzUtils.d("yks UmsAgents syncLocalFileByPath success path = %s  successTime = %s  costTime = %s",file.getAbsolutePath(),nowTime,nowTime-syncStartTime);
				// The file is deleted only when the post reports success, so a failed upload is
				// retried on the next sync.
				file.delete();
			}
		} catch (Exception e) {
			LogzUtils.e(e);
		} finally {
			if (in_data != null) {
				try {
					in_data.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
