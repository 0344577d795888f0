/*
 * Login response: the outer class adds an info object and an untyped list to BaseData. The info
 * object extends AuthenMsg and adds user fields, status flags and a nested FcmInfo held in
 * ys_wz_0001. Nothing here computes or checks any value.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class LoginReturn extends BaseData {
    private LoginReturnInfo info;
    private List<?> lists;

    public LoginReturnInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(LoginReturnInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * Whatever AuthenMsg declares is inherited here, so a LoginReturnInfo can be passed wherever
     * an AuthenMsg is expected.
     */
    public static class LoginReturnInfo extends AuthenMsg {
        private String uid;
        private String p;
        private String uname;
        /**
         * The flag fields below default to 0, which is neither −1 nor 1, so an unset bindPhone,
         * adult or fcm matches none of the listed states.
         */
        private int bindPhone;// 是否绑定手机：-1：否，1：是”
        private int adult;// 是否是未成年：-1：不是，1：是
        private int fcm; // 是否实名认证：-1：不是，1：是
        /**
         * Because the field name is the key, renaming this field or its accessors would change the
         * key it maps to.
         */
        private FcmInfo ys_wz_0001; // 防沉迷信息，字段名即接口返回的键名

        public int getAdult() {
            return adult;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public int getFcm() {
            return fcm;
        }

        public String getP() {
            return p;
        }

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public FcmInfo getYs_wz_0001() {
            return ys_wz_0001;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }

        public void setP(String p) {
            this.p = p;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setYs_wz_0001(FcmInfo ys_wz_0001) {
            this.ys_wz_0001 = ys_wz_0001;
        }

        public static class FcmInfo {
            /**
             * The default 0 is neither 1 nor 2, so a never-set value matches neither case.
             */
            private int login;// 1进行防沉迷弹窗 2 不弹窗直接进入游戏
            private int ys_wz_0002;

            public int getLogin() {
                return login;
            }

            public int getYs_wz_0002() {
                return ys_wz_0002;
            }

            public void setLogin(int login) {
                this.login = login;
            }

            public void setYs_wz_0002(int ys_wz_0002) {
                this.ys_wz_0002 = ys_wz_0002;
            }
        }
    }
}
