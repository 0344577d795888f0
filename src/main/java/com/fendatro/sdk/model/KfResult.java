/*
 * Response holder next to an untyped list. Its info object carries seven strings: kfq, kft, pyq
 * and their URL fields, plus pyq_key and contactURL. Each value is only stored and returned.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class KfResult extends BaseData {
    private KfResultInfo info;
    /**
     * Stays null until setLists runs.
     */
    private List<?> lists;

    public KfResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(KfResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * Holds the same five strings as Initialation's KfInfoBean plus pyq and pyq_key. The two are
     * separate types, so one can't be passed where the other is expected.
     */
    public static class KfResultInfo {
        private String contactURL;
        private String kfq;
        private String kfq_url;
        private String kft;
        private String pyq;
        /**
         * pyq_key is a separate string from pyq and pyq_url, and the class keeps no link between
         * the three.
         */
        private String pyq_key;
        private String pyq_url;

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

        public String getPyq() {
            return pyq;
        }

        public String getPyq_key() {
            return pyq_key;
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

        public void setPyq(String pyq) {
            this.pyq = pyq;
        }

        public void setPyq_key(String pyq_key) {
            this.pyq_key = pyq_key;
        }

        public void setPyq_url(String pyq_url) {
            this.pyq_url = pyq_url;
        }
    }
}
