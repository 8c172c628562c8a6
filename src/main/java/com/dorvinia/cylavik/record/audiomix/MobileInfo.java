package com.dorvinia.cylavik.record.audiomix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * CPU facts that the record engine sizes its processing by.
 */
public class MobileInfo {
    private static final String CPU_DIR = "/sys/devices/system/cpu/";

    /**
     * Highest clock of cpu0 as "<MHz>Mhz", "0Mhz" when the kernel does not tell.
     */
    public static String getMaxCpuFreq() {
        long khz = 0;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(CPU_DIR + "cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            if (line != null) {
                khz = Long.parseLong(line.trim());
            }
        } catch (Exception e) {
            khz = 0;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
        }
        return (khz / 1000) + "Mhz";
    }

    /**
     * Number of CPU cores (cpu0, cpu1, …), at least 1.
     */
    public static int getNumCores() {
        final Pattern cpu = Pattern.compile("cpu[0-9]+");
        File[] files = new File(CPU_DIR).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return cpu.matcher(file.getName()).matches();
            }
        });
        if (files == null || files.length == 0) {
            return Math.max(1, Runtime.getRuntime().availableProcessors());
        }
        return files.length;
    }
}
