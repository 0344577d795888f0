package com.fendatro.sdk.model;

import java.util.List;

/**
 * Response holder next to an untyped list. Its info object carries an image string, a URL string
 * and two ints, ret and show. It only stores values.
 */
public class NewsResult extends BaseData {
    private NewsResultInfo info;
    private List<?> lists;

    public NewsResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(NewsResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class NewsResultInfo {
        private String img;
        /**
         * ret and show are plain ints that default to 0; no range or meaning is enforced here.
         */
        private int ret;
        private int show;
        /**
         * img and url are stored as given, with no check that they form a valid address.
         */
        private String url;

        public String getImg() {
            return img;
        }

        public int getRet() {
            return ret;
        }

        public int getShow() {
            return show;
        }

        public String getUrl() {
            return url;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setRet(int ret) {
            this.ret = ret;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
