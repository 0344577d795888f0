/*
 * Fetches the init configuration with one POST to the base URL carrying do=init, then applies the
 * reply to process-wide static settings. On success, each non-empty domain list replaces the one
 * held by BaseService, and the reporter's URLs are reset. The login check switches then go into
 * BaseInfo, and the heartbeat values go to LogReportUtils, before the callback gets true. On a
 * transport error or a reply without info, only the reporter's URLs are reset and the callback
 * gets false, so nothing in BaseService changes.
 */
package com.fendatro;

import android.app.Activity;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求初始化配置（do=init）：切换各服务器域名，保存登录验证码开关与心跳参数；失败时保留默认域名
 */
public class DoMain {
    /**
     * Created by getInstance on first use and kept for the life of the process.
     */
    private static DoMain instance;

    /**
     * Told true once the reply has been applied, false on an error or on a reply without info.
     */
    public interface IDomainCallback {
        void onFinish(boolean isSuc);
    }

    public static DoMain getInstance() {
        if (instance == null) {
            instance = new DoMain();
        }
        return instance;
    }

    /**
     * callback must not be null, because both the success path and the error path call it.
     */
    public void doMain(Activity activity, final IDomainCallback callback) {
        HttpUtils.getInstance().postBASE_URL().addDo("init").build().execute(new Callback<Initialation>(Initialation.class) {
            @Override
            protected void onError(int code, String msg, String phpsessid) {
                Log.e("init config fail: " + code + " " + msg);
                LogReportUtils.getDefault().reSetUrl();
                callback.onFinish(false);
            }

            @Override
            protected void onNext(Initialation data) {
                Initialation.InfoBean info = data.getInfo();
                if (info == null) {
                    // A missing info goes through the error path, so the reporter URLs are still
                    // reset and the callback gets false; the reply's ret is passed as the code.
                    onError(data.getRet(), "init info is null", "");
                    return;
                }
                // Each list is applied only when it has an entry, so an absent or empty list keeps
                // that domain; for example, an empty face list with a two-entry image list changes
                // only the image domains.
                Initialation.InfoBean.WholeDomainListBean d = info.getWhole_domain_list();
                if (d != null) {
                    if (ok(d.getFace())) BaseService.setDOMAIN_FACES(d.getFace());
                    if (ok(d.getAdnotify())) BaseService.setDOMAIN_ADNOTIFYS(d.getAdnotify());
                    if (ok(d.getPoster())) BaseService.setDOMAIN_POSTERS(d.getPoster());
                    if (ok(d.getImage())) BaseService.setDOMAIN_IMAGES(d.getImage());
                    if (ok(d.getBdlogs())) BaseService.setDOMAIN_BDLOGSS(d.getBdlogs());
                }
                // This reset runs on both paths; here it comes after the domain updates.
                LogReportUtils.getDefault().reSetUrl();
                // These static fields are overwritten with whatever each successful reply holds.
                BaseInfo.check_login_virtual = info.getCheck_login_virtual();
                BaseInfo.check_login_virtual_url = info.getCheck_login_virtual_url();
                BaseInfo.virtual_check_type = info.getVirtual_check_type();
                // Heartbeat settings reach the reporter as a map under the keys heart_time and
                // use_heart.
                Map<String, Object> heart = new HashMap<>();
                heart.put("heart_time", info.getHeart_time());
                heart.put("use_heart", info.getUse_heart());
                LogReportUtils.getDefault().setData(heart);
                callback.onFinish(true);
            }
        });
    }

    /**
     * True only for a non-null list with at least one element.
     */
    private static boolean ok(List<String> list) {
        return list != null && !list.isEmpty();
    }
}
