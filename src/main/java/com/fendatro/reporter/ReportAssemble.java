/*
 * Settings for the reporting SDK: timing intervals, batch limits, debug flag, heartbeat switch and
 * URL configuration, built through the nested Builder, whose setters validate values and fill in
 * defaults. The built object is handed to TaskMaker.check and to the ThreadWorker it starts.
 * Several fields stay mutable, so intervals, heartbeat, flags and URL config can change after
 * build. newBuilder copies the current values back into a Builder to derive a new instance.
 */
package com.fendatro.reporter;

import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.ReportUtil;
import com.fendatro.reporter.util.UrlConfig;

import java.util.concurrent.TimeUnit;

/**
 * ReportAssemble app相关参数, 时间设置
 */
public class ReportAssemble {
    private final boolean debug;
    private final boolean skipMemoryCache;//跳过本地数据库组合，即事件直接上报，不经过本地数据库缓存
    private final long memoryCacheTime;
    private final long internalTime; //本地数据库的读写时间间隔
    private final int overloadNumbers; //本地数据库超过这个数值会忽略掉最老事件
    private final int uploadNumbers; //SDK一次向后台上传的事件最多数目
    private long sessionTime;  //SDK自动上报session_id事件的时间间隔
    private final long appsInfoAfterLoginTime; //app_info的发送时间
    private long appsInfoInternalTime;         //app_info的上报间隔
    private long customerAndMsgCenterTime;     //客服和消息中心的时间间隔
    /**
     * The constructor does not set this or useMsg and Builder does not carry them, so both start
     * false in every instance, including one from newBuilder().build(), and change only through
     * their setters.
     */
    private boolean useCustom;
    private boolean useMsg;
    /**
     * Defaults to 0 and is copied to and from the Builder, which has no public setter for it;
     * after build it changes through setMax_id.
     */
    private long max_id = 0;
    private UrlConfig urlConfig;

    public ReportAssemble() {
        this(new Builder());
    }

    ReportAssemble(Builder builder) {
        // The chained assignment also writes the static Logger.DEBUG, so building any instance
        // switches logging globally to this builder's flag.
        debug = Logger.DEBUG = builder.debug;
        skipMemoryCache = builder.skipMemoryCache;
        memoryCacheTime = builder.memoryCacheTime;
        internalTime = builder.internalTime;
        sessionTime = builder.sessionTime;
        appsInfoAfterLoginTime = builder.appsInfoAfterLoginTime;
        appsInfoInternalTime = builder.appsInfoInternalTime;
        customerAndMsgCenterTime = builder.customerAndMsgCenterTime;
        overloadNumbers = builder.overloadNumbers;
        uploadNumbers = builder.uploadNumbers;
        urlConfig = builder.urlConfig;
        // This assignment overrides the initializer on the field declaration further down, which
        // runs before this constructor body.
        useHeart = builder.useHeart;
        max_id = builder.max_id;
    }


    public boolean skipMemoryCache() {
        return skipMemoryCache;
    }

    public long getMemoryCacheTime() {
        return memoryCacheTime;
    }

    public long getInternalTime() {
        return internalTime;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public long getAppsInfoInternalTime() {
        return appsInfoInternalTime;
    }

    public long getCustomerAndMsgCenterTime() {
        return customerAndMsgCenterTime;
    }

    public int getOverloadNumbers() {
        return overloadNumbers;
    }

    public int getUploadNumbers() {
        return uploadNumbers;
    }

    public long getAppsInfoAfterLoginTime() {
        return appsInfoAfterLoginTime;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    private boolean useHeart = true;

    public boolean useHeart() {
        return useHeart;
    }

    public void setUseheart(boolean useHeart) {
        this.useHeart = useHeart;
    }

    /**
     * The returned Builder shares this instance's UrlConfig object rather than creating a new one.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private boolean debug = true;
        private boolean skipMemoryCache = false;
        /**
         * Defaults in milliseconds: 15000 for the memory cache, 30000 for the database interval,
         * 60000 for sessions, 200000 before app_info, 864000000 (10 days) between app_info reports
         * and 120000 for customer service and message center.
         */
        private long memoryCacheTime = TimeUnit.SECONDS.toMillis(15);
        private long internalTime = TimeUnit.SECONDS.toMillis(30);
        private long sessionTime = TimeUnit.SECONDS.toMillis(60);
        private long appsInfoAfterLoginTime = TimeUnit.SECONDS.toMillis(200);
        private long appsInfoInternalTime = TimeUnit.SECONDS.toMillis(86400 * 10);//默认10天上报一次
        private long customerAndMsgCenterTime = TimeUnit.SECONDS.toMillis(120);/*客服和消息中心的时间间隔*/
        /**
         * Both batch limits default to 20 events.
         */
        private int overloadNumbers = 20;
        private int uploadNumbers = 20;
        private UrlConfig urlConfig;
        private boolean useHeart = true;
        private long max_id = 0;

        public Builder() {
            // Each new Builder gets its own UrlConfig, so setUrlConfig is only needed to replace
            // it.
            urlConfig = new UrlConfig();
        }

        Builder(ReportAssemble assemble) {
            debug = assemble.debug;
            skipMemoryCache = assemble.skipMemoryCache;
            memoryCacheTime = assemble.memoryCacheTime;
            appsInfoInternalTime = assemble.appsInfoInternalTime;
            customerAndMsgCenterTime = assemble.customerAndMsgCenterTime;
            appsInfoAfterLoginTime = assemble.appsInfoAfterLoginTime;

            internalTime = assemble.internalTime;
            sessionTime = assemble.sessionTime;
            overloadNumbers = assemble.overloadNumbers;
            uploadNumbers = assemble.uploadNumbers;

            urlConfig = assemble.urlConfig;
            useHeart = assemble.useHeart;
            max_id = assemble.max_id;
        }

        public Builder setMemoryCacheTime(long memoryCacheTime) {
            // The field takes the value returned by checkDuration, while the branches below test
            // the argument as passed.
            this.memoryCacheTime = ReportUtil.checkDuration("MemoryCacheTime",
                    memoryCacheTime, TimeUnit.MILLISECONDS);

            // Below 10000 ms the cache is bypassed; otherwise internalTime is raised to at least
            // the cache time. For example, 5000 sets skipMemoryCache and leaves internalTime
            // alone, while 45000 with the default 30000 raises internalTime to 45000.
            if (memoryCacheTime < TimeUnit.SECONDS.toMillis(10)) {
                skipMemoryCache = true;
            } else if (internalTime < memoryCacheTime) {
                internalTime = memoryCacheTime;
            }
            return this;
        }

        public Builder setInternalTime(long internalTime) {
            this.internalTime = ReportUtil.checkDuration("InternalTime",
                    internalTime, TimeUnit.MILLISECONDS);

            // Keeps internalTime no smaller than memoryCacheTime: with the default 15000, a
            // request for 10000 is stored as 15000. Call order matters, because a later
            // setMemoryCacheTime may raise it again.
            if (internalTime < memoryCacheTime) {
                this.internalTime = memoryCacheTime;
            }
            return this;
        }

        public Builder setSessionTime(long sessionTime) {
            this.sessionTime = ReportUtil.checkDuration("SessionTime",
                    sessionTime, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder setAppsInfoInternalTime(long appsInfoInternalTime) {
            // Zero or negative values are ignored and the previous value is kept; the next three
            // setters follow the same rule.
            if (appsInfoInternalTime > 0) {
                this.appsInfoInternalTime = appsInfoInternalTime;
            }
            return this;
        }

        public Builder setCustomerAndMsgCenterTime(long customerAndMsgCenterTime) {
            if (customerAndMsgCenterTime > 0) {
                this.customerAndMsgCenterTime = customerAndMsgCenterTime;
            }
            return this;
        }

        public long getCustomerAndMsgCenterTime() {
            return customerAndMsgCenterTime;
        }

        public Builder setOverloadNumbers(int overloadNumbers) {
            if (overloadNumbers > 0) {
                this.overloadNumbers = overloadNumbers;
            }
            return this;
        }

        public Builder setUploadNumbers(int uploadNumbers) {
            if (uploadNumbers > 0) {
                this.uploadNumbers = uploadNumbers;
            }
            return this;
        }

        public Builder setUrlConfig(UrlConfig urlConfig) {
            this.urlConfig = urlConfig;
            return this;
        }

        public Builder setIsUseHeart(boolean useHeart) {
            this.useHeart = useHeart;
            return this;
        }

        public Builder setDebug(boolean debug) {
            // Writes Logger.DEBUG immediately, before build is called; the constructor writes it
            // again.
            this.debug = Logger.DEBUG = debug;
            return this;
        }

        public Builder skipMemoryCache(boolean skipMemoryCache) {
            // Set directly, so a later setMemoryCacheTime under 10000 ms can turn it back on but
            // never off.
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public ReportAssemble build() {
            return new ReportAssemble(this);
        }
    }

    public void reSetUrlConfig(UrlConfig url_config) {
        // Swaps the URL configuration on an already built instance; Reporter.reSetUrl reaches this
        // through TaskMaker.
        urlConfig = url_config;
    }

    public long getMax_id() {
        return max_id;
    }

    public void setMax_id(long max_id) {
        this.max_id = max_id;
    }

    public boolean isUseCustom() {
        return useCustom;
    }

    public void setUseCustom(boolean useCustom) {
        this.useCustom = useCustom;
    }

    public boolean isUseMsg() {
        return useMsg;
    }

    public void setUseMsg(boolean useMsg) {
        this.useMsg = useMsg;
    }

    public void setSessionTime(long sessionTime) {
        // Unlike the Builder setters, these post-build setters assign the value with no positivity
        // or duration check.
        this.sessionTime = sessionTime;
    }

    public void setAppsInfoInternalTime(long appsInfoInternalTime) {
        this.appsInfoInternalTime = appsInfoInternalTime;
    }

    public void setCustomerAndMsgCenterTime(long customerAndMsgCenterTime) {
        this.customerAndMsgCenterTime = customerAndMsgCenterTime;
    }
}
