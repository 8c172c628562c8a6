/*
 * Looks up one key in the properties file under assets, reopening and reparsing the file on every
 * call.
 */
package com.dorvinia.lzpushbase.utils;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.Ln;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 描述：  配置读取工具类
 */
public class KeyStoreUtil {

  /**
   * 从assets下的quick_in_config.properties读取配置
   * @return key对应的值
   */
  public static String getMetaValue(Context context, String key) {

    Properties props = new Properties();

    InputStream in;
    try {
      in = context.getAssets().open("quick_in_config.properties");
      props.load(in);
      in.close();
    } catch (IOException e) {
      // If opening or loading the file fails, the properties stay empty, so the lookup below
      // returns null. A key absent from the file also returns null.
      Ln.e(e.toString());
    }

    return props.getProperty(key);
  }

}
