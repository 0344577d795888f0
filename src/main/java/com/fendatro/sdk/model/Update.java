/*
 * Holds a flag, a URL, two heart-related strings and two nested groups: ConfigBean, a set of int
 * settings plus an untyped list, and KfInfoBean, five strings. Every accessor just stores or
 * returns its field, so the defaults are Java's own: ints read 0 and objects read null until set.
 * Because use_heart and heart_time are Strings, any yes/no or numeric reading of them happens in
 * the caller.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class Update extends BaseData {

    /**
     * An int that reads 0 when never set, so a caller cannot tell an absent flag from a 0.
     */
    private int flag;
    private String url;
    /**
     * Text, not a boolean: callers compare its contents themselves and must handle null before
     * calling methods on it.
     */
    private String use_heart;
    /**
     * Kept as a String, so using it as a number means parsing it: Integer.parseInt("30") gives 30,
     * while null or "30s" throws NumberFormatException.
     */
    private String heart_time;
    private ConfigBean config;
    private KfInfoBean kf_info;

    public ConfigBean getConfig() {
        return config;
    }

    public int getFlag() {
        return flag;
    }

    public String getHeart_time() {
        return heart_time;
    }

    public KfInfoBean getKf_info() {
        return kf_info;
    }

    public String getUrl() {
        return url;
    }

    public String getUse_heart() {
        return use_heart;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHeart_time(String heart_time) {
        this.heart_time = heart_time;
    }

    public void setKf_info(KfInfoBean kf_info) {
        this.kf_info = kf_info;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUse_heart(String use_heart) {
        this.use_heart = use_heart;
    }

    /**
     * Static, so it can be created without an Update. All its fields are ints except localPushArr,
     * so a missing setting shows up as 0.
     */
    public static class ConfigBean {

        private int sRec;
        private int pptype;
        private int sCus;
        private int right_in;
        private int sPac;
        private int UIType;
        private int UIForce;
        private int window_top_bg;
        private int game_type;
        private int welcome_img;
        private int float_window_icon;
        private int webLeiXing;
        private int game_env;
        /**
         * A wildcard list and the only non-int field here; its elements read back as Object and
         * must be cast.
         */
        private List<?> localPushArr;

        public int getFloat_window_icon() {
            return float_window_icon;
        }

        public int getGame_env() {
            return game_env;
        }

        public int getGame_type() {
            return game_type;
        }

        public List<?> getLocalPushArr() {
            return localPushArr;
        }

        public int getPptype() {
            return pptype;
        }

        public int getRight_in() {
            return right_in;
        }

        /**
         * The getters for sCus, sPac and sRec capitalise the S (getSCus, getSPac, getSRec) while
         * the fields keep a lowercase s, so renaming either side changes the accessor names that
         * callers use.
         */
        public int getSCus() {
            return sCus;
        }

        public int getSPac() {
            return sPac;
        }

        public int getSRec() {
            return sRec;
        }

        public int getUIForce() {
            return UIForce;
        }

        public int getUIType() {
            return UIType;
        }

        public int getWebLeiXing() {
            return webLeiXing;
        }

        public int getWelcome_img() {
            return welcome_img;
        }

        public int getWindow_top_bg() {
            return window_top_bg;
        }

        public void setFloat_window_icon(int float_window_icon) {
            this.float_window_icon = float_window_icon;
        }

        public void setGame_env(int game_env) {
            this.game_env = game_env;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public void setLocalPushArr(List<?> localPushArr) {
            this.localPushArr = localPushArr;
        }

        public void setPptype(int pptype) {
            this.pptype = pptype;
        }

        public void setRight_in(int right_in) {
            this.right_in = right_in;
        }

        public void setSCus(int sCus) {
            this.sCus = sCus;
        }

        public void setSPac(int sPac) {
            this.sPac = sPac;
        }

        public void setSRec(int sRec) {
            this.sRec = sRec;
        }

        public void setUIForce(int UIForce) {
            this.UIForce = UIForce;
        }

        public void setUIType(int UIType) {
            this.UIType = UIType;
        }

        public void setWebLeiXing(int webLeiXing) {
            this.webLeiXing = webLeiXing;
        }

        public void setWelcome_img(int welcome_img) {
            this.welcome_img = welcome_img;
        }

        public void setWindow_top_bg(int window_top_bg) {
            this.window_top_bg = window_top_bg;
        }
    }

    /**
     * A static group of five Strings, three of them named as URLs. None of them is checked or
     * parsed here, so each comes back exactly as set, null included.
     */
    public static class KfInfoBean {

        private String kfq;
        private String kft;
        private String kfq_url;
        private String pyq_url;
        private String contactURL;

        public String getContactURL() {
            return contactURL;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public String getKft() {
            return kft;
        }

        public String getPyq_url() {
            return pyq_url;
        }

        public void setContactURL(String contactURL) {
            this.contactURL = contactURL;
        }

        public void setKfq(String kfq) {
            this.kfq = kfq;
        }

        public void setKfq_url(String kfq_url) {
            this.kfq_url = kfq_url;
        }

        public void setKft(String kft) {
            this.kft = kft;
        }

        public void setPyq_url(String pyq_url) {
            this.pyq_url = pyq_url;
        }
    }
}
