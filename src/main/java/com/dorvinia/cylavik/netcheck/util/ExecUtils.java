/*
 * Feeds each non-null command as one line to a single sh process, then reads every line the shell
 * prints until its output ends. Only standard output is collected; standard error is never read.
 * On any exception the error is logged and null is returned instead of a list. The process is
 * destroyed in every case.
 */
package com.dorvinia.cylavik.netcheck.util;

import com.dorvinia.cylavik.sdk.platformtools.IOUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs shell commands (the ping and traceroute tools) in one sh process and returns the lines
 * they print; null when the process cannot be run.
 */
public class ExecUtils {

    public static List<String> execute(String[] commands) {
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            OutputStream os = process.getOutputStream();
            for (String command : commands) {
                if (command == null) {
                    continue;
                }
                os.write((command + "\n").getBytes());
            }
            // The final exit and closing the stream end the shell, so readLine reaches end of
            // stream instead of blocking forever.
            os.write("exit\n".getBytes());
            os.flush();
            os.close();

            List<String> result = new ArrayList<>();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
            process.waitFor();
            return result;
        } catch (Exception e) {
            LogzUtils.e(e);
            return null;
        } finally {
            IOUtils.closeQuietly(reader);
            if (process != null) {
                process.destroy();
            }
        }
    }
}
