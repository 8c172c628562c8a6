/*
 * Reports total RAM and the size and free space of the data partition into a CobubJSON.
 * getTotalMemory uses ActivityManager on Jelly Bean and later; on older versions it reads a system
 * text file and scans it with parseFileForValue and extractValue for a line starting with a given
 * key. Failures are logged, and collectSpaceInfo returns whatever keys were added before a
 * failure.
 */
package com.dorvinia.lizhi.clientdata.intl;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.dorvinia.lizhi.clientdata.intl.util.Base16;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.FileInputStream;

import org.json.JSONObject;

class MobileSpace {

	/**
	 * Scans from offset to the end of the line (byte 10) for the first digit, reads the whole run
	 * of digits and parses it. It returns -1 if the line has no digits. The hibyte-0 String
	 * constructor maps each byte to a char with the same value.
	 */
	private int extractValue(byte[] buffer, int offset) {
		// first run of digits on the current line
		for (int start = offset; start < buffer.length && buffer[start] != 10; start++) {
			if (Character.isDigit(buffer[start])) {
				int end = start + 1;
				while (end < buffer.length && Character.isDigit(buffer[end])) {
					end++;
				}
				return Integer.parseInt(new String(buffer, 0, start, end - start));
			}
		}

		return -1;
	}

	private int parseFileForValue(String key, FileInputStream fileInputStream) {
		byte[] buffer = new byte[1024];
		try {
			// Only one read of at most 1024 bytes is scanned; a key further into the file is not
			// found. At end of file len is -1 and the loop is skipped.
			int len = fileInputStream.read(buffer);
			for (int i = 0; i < len; i++) {
				// Key matching starts only at offset 0 or just after a newline, so the key must
				// begin a line. For example, the line "Key:   123 kB" with key "Key" returns 123.
				if (buffer[i] == 10 || i == 0) {
					if (buffer[i] == 10) {
						i++;
					}
					for (int j = i; j < len; j++) {
						int d = j - i;
						if (buffer[j] != key.charAt(d)) {
							break;
						}

						if (d == key.length() - 1) {
							return extractValue(buffer, j);
						}
					}
				}
			}
		} catch (Exception ex) {
			LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/MobileSpace");
			LogzTagUtils.e(ex);
		}
		return -1;
	}

	JSONObject collectSpaceInfo() {
		JSONObject msi = new CobubJSON();
		try {
			long ramTotal = getTotalMemory();
			msi.put("ram_total_size", ramTotal);
			// ram_total_size is in bytes; ram_total divides it by 1024 once.
			msi.put("ram_total", ramTotal / 1024);// KB
			StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
			long ramSize;
			// The block size stays in bytes for rom_block_size and is then reused as kilobytes per
			// block. For example, 4096-byte blocks give 4 KB; with 1,000,000 blocks, rom_total is
			// 4,000,000 / 1024 = 3906 MB.
			ramSize = statfs.getBlockSizeLong();
			msi.put("rom_block_size", ramSize);
			ramSize /= 1024;// KB
			long ramAvailable = statfs.getAvailableBlocksLong();
			long ramCntTotal = statfs.getBlockCountLong();
			ramTotal = ramCntTotal * ramSize / 1024;// M
			msi.put("rom_total", ramTotal);
			ramAvailable *= ramSize;// KB
			msi.put("rom_available", ramAvailable / 1024);// M
			msi.put("rom_available_block_cnt", statfs.getAvailableBlocksLong());
			msi.put("rom_block_cnt", statfs.getBlockCountLong());
		} catch (Exception ex) {
			LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/MobileSpace");
			LogzTagUtils.d(ex);
		}
		return msi;
	}

	/**
	 * Returns total RAM in bytes: totalMem on Jelly Bean and later, with 0 if that call fails;
	 * otherwise the kB figure from the file times 1024, with -1 if opening or reading throws.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public long getTotalMemory() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				MemoryInfo info = new MemoryInfo();
				ActivityManager am = (ActivityManager) ApplicationContext.getContext().getSystemService(Context
						.ACTIVITY_SERVICE);
				am.getMemoryInfo(info);
				return info.totalMem;

			} catch (Exception e) {
				LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/MobileSpace");
				LogzTagUtils.e(e);
			}
			return 0;
		}

		long initial = -1;
		FileInputStream fileInputStream = null;
		try {
			String filePath = Base16.decode("d08f8d909cd0929a9296919990");
			fileInputStream = new FileInputStream(filePath);
			initial = parseFileForValue(Base16.decode("b29a92ab908b9e93"), fileInputStream) * 1024L;
		} catch (Exception e) {
			LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/MobileSpace");
			LogzTagUtils.e(e);
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (Exception e) {
				LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/MobileSpace");
				LogzTagUtils.e(e);
			}
		}
		return initial;
	}
}
