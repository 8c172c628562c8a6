package com.dorvinia.cylavik.sdk.platformtools;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;

public class LoadLibrary {

  private static String libPath;

  /**
   * load
   *
   * @param libName library name format : lib libName .so
   */
  public static void load(String libName) {
    load(libName, true);
  }

  /**
   * load
   * Falls back to the app's lib directory if System.loadLibrary fails.
   *
   * @param libName     library name format : lib libName .so
   * @param isReportErr unused
   */
  public static void load(String libName, boolean isReportErr) {
    try {
      // A failed load throws UnsatisfiedLinkError, which is an Error and not an Exception, so it
      // is caught as Error.
      System.loadLibrary(libName);
    } catch (Error e) {
      LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LoadLibrary");
      LogzUtils.e("Load [%s] failed", libName);
      // The fallback directory is built once and reused for later libraries.
      if (libPath == null) {
        libPath = "/data/data/" + ApplicationContext.getContext().getPackageName() + "/lib/";
      }
      // For example, libName "foo" gives libPath + "libfoo.so".
      String fullPath = libPath + "lib" + libName + ".so";
      try {
        System.load(fullPath);
      } catch (Error e1) {
        // A second failure is not rethrown, so load returns normally whether or not the library
        // was loaded.
        StringBuilder builder = new StringBuilder();
        builder.append("Load:[").append(libName).append("] failed").append(" E:[")
                .append(e.getMessage()).append("]").append(" E1:[").append(e1.getMessage())
                .append("]");

        File file = new File(fullPath);
        builder.append(" file [exist:").append(file.exists());
        if (file.exists()) {
          builder.append(" len:" + file.length());
        }
        builder.append("]");
      }
    }

  }

}
