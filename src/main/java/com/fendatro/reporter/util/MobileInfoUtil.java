/*
 * Static helpers that read device facts (CPU cores, clock and name, memory, storage and screen
 * size) from Build, system services, StatFs and files under /proc and /sys. Memory and storage
 * sizes share one divisor, unit_size. Most readers return 0 or an empty string, instead of
 * throwing, when a source cannot be read.
 */
package com.fendatro.reporter.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 获取手机信息工具类
 */

public class MobileInfoUtil {
    /**
     * Byte divisor: 1024 on Android N and earlier, 1000 on later versions, so sizes come out in
     * binary kilobytes on older systems and decimal kilobytes on newer ones.
     */
    private static final int unit_size = Build.VERSION.SDK_INT <= Build.VERSION_CODES.N ? 1024 : 1000;
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            //Check if filename is "cpu", followed by a single digit number
            if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                return true;
            }
            return false;
        }
    };

    /***
     * 获取CPU核心数
     *
     * @return
     */
    public static int getCpuCores() {
        int cores = 0;
        // Only names cpu0 to cpu9 pass the filter, so cpu10 and above are not counted; if the
        // directory cannot be listed, files is null, the exception is swallowed and 0 is returned.
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(CPU_FILTER);
            //Return the number of cores (virtual CPU devices)
            cores = files.length;
        } catch (Exception e) {
        }
        return cores;
    }

    /**
     * 获取CPU平台
     *
     * @return
     */
    public static String getCpuHardWare() {
        return Build.HARDWARE;
    }


    /***
     * 获取CPU最大频率
     *
     * @return
     */
    public static String getCpuMaxFrep() {
        String result = "";
        Process process = null;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];

            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();

            if (!TextUtils.isEmpty(result)) {
                // The file holds kilohertz, so dividing by 1000 and truncating gives whole
                // megahertz; for example, 2016000 becomes 2016.
                double cpu_max_freq = Double.parseDouble(result) / 1000;
                result = String.valueOf((int) cpu_max_freq);
            }
        } catch (Exception e) {
            result = "";
        } finally {
            if (process != null) process.destroy();
        }

        return result.trim();
    }

    /***
     * 获取CPU名称
     *
     * @return
     */
    public static String getCpuName() {
        try {
            FileReader reader = new FileReader("/proc/cpuinfo");
            try {
                // Takes the first line of /proc/cpuinfo and returns the text after its first colon
                // and the spaces that follow, so Processor : ARMv7 rev 4 gives ARMv7 rev 4.
                return new BufferedReader(reader).readLine().split(":\\s+", 2)[1];
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return "";
        }
    }


    /**
     * 获取剩余可用内存
     *
     * @param context
     * @return
     */
    public static String getRamAvailableMemory(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
        }

        // availMem is in bytes; when the service is missing it stays 0, and "0" is returned.
        return String.valueOf(mi.availMem / unit_size);
    }

    public static String getRamTotalMemory() {
        long initial_memory = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String[] fields = br.readLine().split("\\s+");
            // The first line reads like MemTotal: 3848576 kB, so fields[1] is in kilobytes; times
            // 1024 gives bytes, and on newer systems dividing by 1000 returns 3940941.
            initial_memory = Long.valueOf(fields[1]) * 1024;
            br.close();
        } catch (Exception e) {

        }
        return String.valueOf(initial_memory / unit_size);
    }

    /**
     * 获取剩余可用的存储空间（单位KB）
     *
     * @return
     */
    public static String getRomAvailableMemory() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSize();

        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            availableBlocks = stat.getAvailableBlocksLong();
        else
            availableBlocks = stat.getAvailableBlocks();

        // blockSize is a long, so the product is computed in long; for example, 1,000,000 free
        // blocks of 4096 bytes give 4,096,000,000 bytes, or 4,096,000 after dividing by 1000.
        return String.valueOf(availableBlocks * blockSize / unit_size);
    }

    /**
     * 获取总的存储空间（单位KB）
     *
     * @return
     */
    public static String getRomTotalMemory() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        return String.valueOf(totalBlocks * blockSize / unit_size);
    }

    /**
     * 获取屏幕分辨率
     *
     * @param context 上下文
     * @return 屏幕分辨率按照宽X高的方式展示
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int mDeviceWidth = displayMetrics.widthPixels;
        int mDeviceHeight = displayMetrics.heightPixels;

        // Width and height in pixels from the resources' display metrics, for example 1080x2340.
        return mDeviceWidth + "x" + mDeviceHeight;
    }
}
