/*
 * Builds a string map of static report parameters from three sources: SDK identity values from
 * BaseInfo, agent and site IDs read through the application held by TaskMaker, and device details
 * from DeviceUtil. The map is built on the first call and cached in a field, so later calls return
 * the same instance without reading any source again. LogReportSDK.onCreateReport registers an
 * instance with Reporter.
 */
package com.fendatro.logreport.heartbeat;

import com.fendatro.reporter.DeviceUtil;
import com.fendatro.reporter.IGameParam;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.sdk.BuildConfig;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;

import java.util.HashMap;

public class GameParam implements IGameParam {
    /**
     * Null until the first getGameParams call fills it, then kept for the object's lifetime.
     */
    private HashMap<String, String> gameParams;

    @Override
    public HashMap<String, String> getGameParams() {
        // On this cached path, values read on the first call, such as remaining disk size or
        // network type, are not refreshed.
        if (gameParams != null) {
           return gameParams;
        }
        gameParams = new HashMap<>();
        gameParams.put("appid", BaseInfo.gAppId);
        gameParams.put("app_key", BaseInfo.gAppKey);
        gameParams.put("kdVersion", "1.4.0");
        gameParams.put("sdkversion", "1.4.0");
        gameParams.put("sdkVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
        gameParams.put("mtype",BaseInfo.gChannelId);
        // TaskMaker must already hold an application here, because three entries read it.
        gameParams.put("agent_id", CommonUtils.getAgentId(TaskMaker.getInstance().getApplication()));
        gameParams.put("placeid", CommonUtils.getSiteId(TaskMaker.getInstance().getApplication()));

        gameParams.put("os", DeviceUtil.getOs());
        String appVersionName = DeviceUtil.getAppVersionName();
        gameParams.put("version", appVersionName);
        // The same app version name is stored under both "version" and "appVersion".
        gameParams.put("appVersion", appVersionName);
        gameParams.put("appName", DeviceUtil.getAppName(TaskMaker.getInstance().getApplication()));
        gameParams.put("appVersionCode", DeviceUtil.getAppVersionCode());
        gameParams.put("devicebrand", DeviceUtil.getDeviceBrand());
        gameParams.put("model", DeviceUtil.getDeviceModel());
        gameParams.put("systemversion", DeviceUtil.getSystemVersion());
        gameParams.put("mnos", DeviceUtil.getNetWordType());
        gameParams.put("uuid", DeviceUtil.getUUID());
        gameParams.put("memory", DeviceUtil.getMemoy());

        gameParams.put("cpu_name", DeviceUtil.getCpuHardWare());
        // The map holds only strings, so the count is turned into its decimal text, e.g. 8 becomes
        // "8".
        gameParams.put("cpu_count", String.valueOf(DeviceUtil.getCpuCount()));
        gameParams.put("cpu_max_frequency", DeviceUtil.getCpuMaxFrequency());
        gameParams.put("disk_size", DeviceUtil.getDiskSize());
        gameParams.put("remain_disk_size", DeviceUtil.getRemainDiskSize());
        gameParams.put("resolution", DeviceUtil.getResolution());
        return gameParams;
    }
}
