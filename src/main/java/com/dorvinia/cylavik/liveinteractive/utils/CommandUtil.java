/*
 * Lazily created singleton with two helpers. One reads an Android system property by reflection on
 * the hidden SystemProperties class. The other feeds a command line to a new sh process and
 * returns what it printed to standard output. checkEmulator builds on getProperty and returns true
 * when the baseband property reads as empty.
 */
package com.dorvinia.cylavik.liveinteractive.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class CommandUtil {
    /**
     * The holder class is loaded, and the instance built, only on the first getSingleInstance
     * call.
     */
    private static class SingletonHolder {
        private static final CommandUtil INSTANCE = new CommandUtil();
    }

    public static final CommandUtil getSingleInstance() {
        return CommandUtil.SingletonHolder.INSTANCE;
    }

    private static String getStrFromBufferInputSteam(BufferedInputStream bufferedInputStream) {
        if (null == bufferedInputStream) {
            return "";
        }
        int BUFFER_SIZE = 512;
        byte[] buffer = new byte[BUFFER_SIZE];
        StringBuilder result = new StringBuilder();
        try {
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read > 0) {
                    result.append(new String(buffer, 0, read));
                }
                // A read shorter than the buffer ends the loop, and that includes -1 at end of
                // stream; for 700 bytes of output the reads return 512 and then 188, and the loop
                // stops after the second.
                if (read < BUFFER_SIZE) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }


    public boolean checkEmulator() {
        return getProperty("gsm.version.baseband").isEmpty();
    }

    public String getProperty(String key) {
        String result = null;
        try {
            // Reflection is needed because SystemProperties is not public API; any failure, such
            // as a missing class or method, is swallowed and leaves the result null.
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class);
            Object value = method.invoke(null, key);
            if (value != null)
                result = (String) value;
        } catch (Throwable e) {
        }
        return result;
    }


    public String exec(String command) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            out = new BufferedOutputStream(process.getOutputStream());
            in = new BufferedInputStream(process.getInputStream());
            // The command is written with a trailing newline and the stream is then closed, so sh
            // reaches end of input and exits after running it, which lets waitFor return.
            out.write(command.getBytes());
            out.write('\n');
            out.flush();
            out.close();
            process.waitFor();
            String result = getStrFromBufferInputSteam(in);
            return result;
        } catch (Exception e) {
            // any failure yields null
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != process) {
                process.destroy();
            }
        }
        return null;
    }

    private CommandUtil() {

    }

}
