/*
 * Reaches the JaCoCo runtime agent by reflection and dumps its execution data into one coverage
 * file under LzCodeCoverage's data directory. initAgent must succeed before saveCoverageData,
 * because saving reads the static agent that initAgent stores. The static dataFile is shared by
 * every method; it is created on the high-priority executor and deleted on the low-priority one,
 * so queued saves are taken ahead of queued deletes.
 */
package fm.lizhi.testing.lzcoco.core;

import android.util.Log;

import fm.lizhi.testing.lzcoco.LzCodeCoverage;
import fm.lizhi.testing.lzcoco.executor.LzcocoExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JacocoUtil {
    //覆盖率数据文件后缀
    public static final String DATA_FILE_SUFFIX = ".ec";
    public static File dataFile;
    private static Object agent;

    /**
     * 初始化Jacoco
     */
    public static boolean initAgent() {
        try {
            //获取运行时代理
            Class<?> rt = Class.forName("org.jacoco.agent.rt.RT");
            Method getAgent = rt.getMethod("getAgent");
            agent = getAgent.invoke(null);
            dataFile = getDataFile();
            return true;
        } catch (
                ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                        InvocationTargetException e) {
            Log.e("LzCodeCoverage", "未注入Jacoco，请在打包脚本配置打开Jacoco开关");
            Log.e("LzCodeCoverage", e.toString(), e);
        }
        return false;
    }

    /**
     * 在后台线程新建数据文件，返回当前的数据文件
     */
    public static File getDataFile() {
        // The check and creation run on the executor, so this returns the field's current value
        // without waiting for the task.
        LzcocoExecutor.HIGH_PRIORITY.execute(() -> {
            // A missing file, or a path that is not a regular file, leads to a new lzcoco.ec
            // inside the coverage data directory.
            if (dataFile == null || !dataFile.exists() || !dataFile.isFile()) {
                String path = LzCodeCoverage.getCoverageDataDir();
                dataFile = new File(path, "lzcoco" + DATA_FILE_SUFFIX);
                // mkdirs is tried only when the parent is missing; a failure is logged, and
                // createNewFile below then fails and logs as well.
                if (!dataFile.getParentFile().exists() && !dataFile.getParentFile().mkdirs()) {
                    Log.e("LzCodeCoverage", "创建文件夹失败 " + path);
                }
                if (!dataFile.exists()) {
                    boolean result;
                    try {
                        result = dataFile.createNewFile();
                        if (!result) {
                            Log.e("LzCodeCoverage",
                                    "创建覆盖率数据文件失败 " + dataFile.getAbsolutePath());
                        }
                    } catch (IOException e) {
                        Log.e("LzCodeCoverage",
                                "创建覆盖率数据文件失败 " + dataFile.getAbsolutePath());
                    }
                }
            }
        });
        return dataFile;
    }

    /**
     * 异步保存覆盖率数据
     */
    public static void asyncSaveCoverageData() {
        LzcocoExecutor.HIGH_PRIORITY.execute(JacocoUtil::saveCoverageData);
    }

    /**
     * 同步保存覆盖率数据
     */
    public static boolean saveCoverageData() {
        dataFile = getDataFile();
        // Opens in append mode, so each save adds another dump after earlier ones;
        // getExecutionData(false) reads the counters without resetting them.
        try (OutputStream on = new FileOutputStream(dataFile, true)) {
            Log.d("LzCodeCoverage", "正在保存代码覆盖率数据" + dataFile + "    线程：" + Thread.currentThread().getName());
            byte[] execute = (byte[]) agent.getClass().getMethod("getExecutionData", boolean.class)
                    .invoke(agent, false);
            on.write(execute);
            return true;
        } catch (Exception e) {
            Log.e("LzCodeCoverage", "保存覆盖率数据异常", e);
            return false;
        }
    }

    /**
     * Uses whatever file the shared field points to at call time; the deletion itself runs later
     * on the low-priority executor.
     */
    public static void deleteDataFile() {
        deleteDataFile(dataFile);
    }

    public static void deleteDataFile(File file) {
        LzcocoExecutor.LOW_PRIORITY.execute(() -> {
            if (file.exists()) {
                boolean delete = file.delete();
                if (!delete) {
                    Log.e("LzCodeCoverage", "删除本地覆盖率数据失败");
                }
            }
        });
    }
}
