package com.fendatro.sdk.model;

import java.util.List;

/**
 * Configuration response that, unlike its siblings, wraps its payload in a single data field
 * instead of an info object and a list. DataBean carries three int switches, a URL string and a
 * list of strings named internal_imeis, all stored without checks.
 */
public class LoginIntConfig extends BaseData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * float_window, red_tip and switch_official default to 0 until set.
         */
        private int float_window;
        private int red_tip;
        private int switch_official;
        private String official_url;
        /**
         * Stored by reference. A null list and an empty list are kept distinct, so callers must
         * handle both.
         */
        private List<String> internal_imeis;

        public int getFloat_window() {
            return float_window;
        }

        public List<String> getInternal_imeis() {
            return internal_imeis;
        }

        public String getOfficial_url() {
            return official_url;
        }

        public int getRed_tip() {
            return red_tip;
        }

        public int getSwitch_official() {
            return switch_official;
        }

        public void setFloat_window(int float_window) {
            this.float_window = float_window;
        }

        public void setInternal_imeis(List<String> internal_imeis) {
            this.internal_imeis = internal_imeis;
        }

        public void setOfficial_url(String official_url) {
            this.official_url = official_url;
        }

        public void setRed_tip(int red_tip) {
            this.red_tip = red_tip;
        }

        public void setSwitch_official(int switch_official) {
            this.switch_official = switch_official;
        }
    }
}
