/*
 * Holds the initialization response. The outer class pairs BaseData with an InfoBean and an
 * untyped list. InfoBean gathers domain lists, int switches, check settings, URLs and three nested
 * holders: WholeDomainListBean, ConfigBean and KfInfoBean, each kept in one of its fields. No
 * method does more than store or return a field, so the meaning of each value lives only in the
 * field comments and in callers.
 */
package com.fendatro.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 初始化
 */
public class Initialation extends BaseData {
    private InfoBean info;
    private List<?> lists;

    public InfoBean getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * Static nested, so it can be created without an outer Initialation instance. Fields left
     * unset keep Java defaults: null for objects and 0 for numbers.
     */
    public static class InfoBean {
        /**
         * Groups five named string lists, kept apart from the flat domain_list.
         */
        private WholeDomainListBean whole_domain_list;
        /**
         * Flat list of strings, separate from the grouped lists in whole_domain_list; it is null
         * when never set.
         */
        private List<String> domain_list;
        private ConfigBean config;
        /**
         * heart_time and use_heart are plain ints with no range check, and the class does not tie
         * one to the other.
         */
        private int heart_time;
        private int use_heart;
        /**
         * Long field fed by two setters, one taking int and one taking long.
         */
        private long check_info_time;
        private int use_check_info;
        /**
         * An unset value reads 0, which under these comments means login is not allowed; the same
         * holds for can_mobile_login and can_normal_reg.
         */
        private int can_normal_login;    // 0：不能本地账号登录，1：能
        private int can_mobile_login;    // 0：不能手机号登录，1：能
        private int can_normal_reg;      // 0：不能本地账号注册，1：能
        /**
         * The default 0 is the regular-network value, so a never-set field reads as regular
         * network.
         */
        private int domain_status;    // 0：常规网络，1：跨境网络
        /**
         * Stored as a plain string with no check; the class only stores and returns it.
         */
        private String local_check_key;
        /**
         * Null until set, so callers reaching into kf_info need a null check first.
         */
        private KfInfoBean kf_info;
        /**
         * check_login_virtual and check_reg_virtual each pair with a URL string. The int and the
         * URL are set separately, and nothing checks that they agree.
         */
        private int check_login_virtual;
        private String check_login_virtual_url;
        private int check_reg_virtual;
        private String check_reg_virtual_url;
        /**
         * The default 0 lies outside the listed values 1 to 4, so a never-set field matches none
         * of them.
         */
        private int virtual_check_type;        // 1、全部检测；2、只检测模拟器；3、只检测虚拟机；4、都不检测；
        /**
         * The default 0 is neither −1 nor 1, so an unset value matches no listed state.
         */
        private int flag;//创建角色是否选择国服或国际服：－1：不是，1：是
        /**
         * Both URL strings are stored as given, with no format check in this class.
         */
        private String agreement_url;//协议地址
        private String url;//更新公告地址

        public String getAgreement_url() {
            return agreement_url;
        }

        public int getCan_mobile_login() {
            return can_mobile_login;
        }

        public int getCan_normal_login() {
            return can_normal_login;
        }

        public int getCan_normal_reg() {
            return can_normal_reg;
        }

        public long getCheck_info_time() {
            return check_info_time;
        }

        public int getCheck_login_virtual() {
            return check_login_virtual;
        }

        public String getCheck_login_virtual_url() {
            return check_login_virtual_url;
        }

        public int getCheck_reg_virtual() {
            return check_reg_virtual;
        }

        public String getCheck_reg_virtual_url() {
            return check_reg_virtual_url;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public List<String> getDomain_list() {
            return domain_list;
        }

        public int getDomain_status() {
            return domain_status;
        }

        public int getFlag() {
            return flag;
        }

        public int getHeart_time() {
            return heart_time;
        }

        public KfInfoBean getKf_info() {
            return kf_info;
        }

        public String getLocal_check_key() {
            return local_check_key;
        }

        public String getUrl() {
            return url;
        }

        public int getUse_check_info() {
            return use_check_info;
        }

        public int getUse_heart() {
            return use_heart;
        }

        public int getVirtual_check_type() {
            return virtual_check_type;
        }

        public WholeDomainListBean getWhole_domain_list() {
            return whole_domain_list;
        }

        public void setAgreement_url(String agreement_url) {
            this.agreement_url = agreement_url;
        }

        public void setCan_mobile_login(int can_mobile_login) {
            this.can_mobile_login = can_mobile_login;
        }

        public void setCan_normal_login(int can_normal_login) {
            this.can_normal_login = can_normal_login;
        }

        public void setCan_normal_reg(int can_normal_reg) {
            this.can_normal_reg = can_normal_reg;
        }

        /**
         * The int overload widens its argument to long before storing, so both setters write the
         * same field; for example, 30 and 30L give the same stored value.
         */
        public void setCheck_info_time(int check_info_time) {
            this.check_info_time = check_info_time;
        }

        /**
         * Long overload. Values above Integer.MAX_VALUE, such as 3000000000L, can only be passed
         * through this one.
         */
        public void setCheck_info_time(long check_info_time) {
            this.check_info_time = check_info_time;
        }

        public void setCheck_login_virtual(int check_login_virtual) {
            this.check_login_virtual = check_login_virtual;
        }

        public void setCheck_login_virtual_url(String check_login_virtual_url) {
            this.check_login_virtual_url = check_login_virtual_url;
        }

        public void setCheck_reg_virtual(int check_reg_virtual) {
            this.check_reg_virtual = check_reg_virtual;
        }

        public void setCheck_reg_virtual_url(String check_reg_virtual_url) {
            this.check_reg_virtual_url = check_reg_virtual_url;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        /**
         * The list is stored by reference, so later changes to the caller's list show through
         * getDomain_list.
         */
        public void setDomain_list(List<String> domain_list) {
            this.domain_list = domain_list;
        }

        public void setDomain_status(int domain_status) {
            this.domain_status = domain_status;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setHeart_time(int heart_time) {
            this.heart_time = heart_time;
        }

        public void setKf_info(KfInfoBean kf_info) {
            this.kf_info = kf_info;
        }

        public void setLocal_check_key(String local_check_key) {
            this.local_check_key = local_check_key;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUse_check_info(int use_check_info) {
            this.use_check_info = use_check_info;
        }

        public void setUse_heart(int use_heart) {
            this.use_heart = use_heart;
        }

        public void setVirtual_check_type(int virtual_check_type) {
            this.virtual_check_type = virtual_check_type;
        }

        public void setWhole_domain_list(WholeDomainListBean whole_domain_list) {
            this.whole_domain_list = whole_domain_list;
        }
        //========================各个服务器中心点=========================
        public static class WholeDomainListBean implements Serializable {
            private List<String> face;
            private List<String> adnotify;
            private List<String> poster;
            private List<String> image;
            private List<String> bdlogs;

            public List<String> getAdnotify() {
                return adnotify;
            }

            public List<String> getBdlogs() {
                return bdlogs;
            }

            public List<String> getFace() {
                return face;
            }

            public List<String> getImage() {
                return image;
            }

            public List<String> getPoster() {
                return poster;
            }

            public void setAdnotify(List<String> adnotify) {
                this.adnotify = adnotify;
            }

            public void setBdlogs(List<String> bdlogs) {
                this.bdlogs = bdlogs;
            }

            public void setFace(List<String> face) {
                this.face = face;
            }

            public void setImage(List<String> image) {
                this.image = image;
            }

            public void setPoster(List<String> poster) {
                this.poster = poster;
            }
        }

        /**
         * Serializable holder of fourteen int settings and one untyped list; none of them is
         * range-checked or interpreted here.
         */
        public static class ConfigBean implements Serializable {
            private int float_window_icon;
            private int pptype;
            private int game_env;
            private int welcome_img;
            private int right_in;
            private int sCus;
            private int UIType;
            private int game_type;
            private int UIForce;
            private int window_top_bg;
            private int webLeiXing;
            private int sPac;
            /**
             * Wildcard list, so items come back as Object and a caller must cast them to use them.
             */
            private List<?> localPushArr;
            private int mCus;
            private int sRec;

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

            /**
             * Accessor names capitalise the first letter (getMCus) while the field is mCus. sCus,
             * sPac and sRec follow the same split, so a rename must change the field and its
             * accessors together.
             */
            public int getMCus() {
                return mCus;
            }

            public int getPptype() {
                return pptype;
            }

            public int getRight_in() {
                return right_in;
            }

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

            /**
             * The parameter MCus differs from the field mCus only in case, and Java names are
             * case-sensitive, so the assignment needs no this prefix. The same holds for setSCus,
             * setSPac and setSRec.
             */
            public void setMCus(int MCus) {
                mCus = MCus;
            }

            public void setPptype(int pptype) {
                this.pptype = pptype;
            }

            public void setRight_in(int right_in) {
                this.right_in = right_in;
            }

            public void setSCus(int SCus) {
                sCus = SCus;
            }

            public void setSPac(int SPac) {
                sPac = SPac;
            }

            public void setSRec(int SRec) {
                sRec = SRec;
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
         * Serializable group of five strings. It shares kfq, kfq_url, kft, pyq_url and contactURL
         * with KfResult's info object but lacks pyq and pyq_key.
         */
        public static class KfInfoBean implements Serializable {
            private String kfq;
            private String kfq_url;
            private String pyq_url;
            private String kft;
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


}
