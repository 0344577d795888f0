/*
 * Heartbeat response bean; its info object keeps all AuthenMsg fields and adds the integer
 * use_heart.
 */
package com.fendatro.sdk.model;

/**
 * 心跳返回
 */
public class HeartBeat extends BaseData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean extends AuthenMsg {
        private int use_heart;

        public int getUse_heart() {
            return use_heart;
        }

        public void setUse_heart(int use_heart) {
            this.use_heart = use_heart;
        }
    }
}
