package com.dorvinia.cylavik.netcheck.checker.model;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/**
 * Runs the system ping for a PingNetEntity and returns its output, which is also appended to the
 * entity's buffer; a ping that cannot run gives its error text.
 */
public class PingNet {

    public static String ping(PingNetEntity entity) {
        StringBuffer buffer = entity.getResultBuffer();
        Process process = null;
        try {
            int waitSeconds = Math.max(1, entity.getTimeOut() / 1000);
            process = new ProcessBuilder("ping", "-c", String.valueOf(entity.getPingCount()),
                    "-W", String.valueOf(waitSeconds), entity.getIp()).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append('\n');
                }
            }
            process.waitFor((long) entity.getTimeOut() * entity.getPingCount(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            buffer.append("ping ").append(entity.getIp()).append(" failed: ").append(e.getMessage()).append('\n');
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return buffer.toString();
    }
}
