/*
 * Runs shell commands and reads Android system properties through one lazily created shared
 * instance. exec starts sh, feeds it the command on stdin and collects stdout with the
 * buffered-stream helper. checkEmulator builds on getProperty, which reaches the SystemProperties
 * class by reflection.
 */
package com.dorvinia.cylavik.dore.utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class CommandUtil {

    /**
     * The holder class is loaded, and INSTANCE built, only on the first getSingleInstance call;
     * JVM class initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final CommandUtil INSTANCE = new CommandUtil();
    }

    private CommandUtil() {}

    public static final CommandUtil getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads in 512-byte chunks and keeps going only while a read fills the whole buffer, so the
     * first short read ends the loop. A 700-byte stream, for example, is read as 512 then 188
     * bytes. Each chunk is decoded on its own with the platform charset. Errors are printed and
     * whatever was read so far is returned; a null stream gives an empty string.
     */
    private static String getStrFromBufferInputSteam(BufferedInputStream inputStraem) {
        if (inputStraem == null) {
            return "";
        }

        byte[] buf = new byte[512];
        StringBuilder sb = new StringBuilder();
        int bytesRead = -1;
        try {
            do {
                bytesRead = inputStraem.read(buf);
                if (bytesRead > 0) {
                    sb.append(new String(buf, 0, bytesRead));
                }
            } while (bytesRead >= buf.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * Treats an empty baseband version property as the sign of an emulator.
     */
    public boolean checkEmulator() {
        String pBaseband_Ver = getProperty("gsm.version.baseband");
        if (pBaseband_Ver.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the command's standard output, or null if starting the shell, writing or waiting
     * throws.
     */
    public String exec(String cmd) {
        Process p = null;
        BufferedOutputStream out = null;
        BufferedInputStream input = null;
        try {
            p = Runtime.getRuntime().exec("sh");
            out = new BufferedOutputStream(p.getOutputStream());
            input = new BufferedInputStream(p.getInputStream());

            out.write(cmd.getBytes());
            out.write('\n');
            out.flush();
            // Closing stdin ends the shell's input, so sh exits after this one command and waitFor
            // can return.
            out.close();

            p.waitFor();
            return getStrFromBufferInputSteam(input);
        } catch (Exception e) {
        }finally   {
            try {
                if (out != null){
                    out.close();//关闭流
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (input != null) {
                    input.close();//关闭流
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // destroy runs on every path, including after a normal return from the try block.
            if (p != null) {
                p.destroy();//关闭进程
            }
        }

        return null;
    }

    /**
     * Returns null when the class or method cannot be found or invoked, since every Throwable is
     * swallowed.
     */
    public String getProperty(String key) {
        String value = null;
        Class<?> sysClz = null;
        try {
            sysClz = Class.forName("android.os.SystemProperties");
            Method get = sysClz.getMethod("get", String.class);
            Object ret = get.invoke(null, key);
            if (ret != null) {
                value = (String) ret;
            }
        } catch (Throwable e) {
        }
        return value;
    }



}
