/*
 * Response model for the forcedUpdate request, parsed by CallBackAdapter from the server reply on
 * top of the fields BaseData provides. VersionUpdateManager reads only info; lists is carried with
 * no element type.
 */
package com.fendatro.sdk.versionupdates.bean;

import com.fendatro.sdk.model.BaseData;

import java.io.Serializable;
import java.util.List;

public class VersionUpdateBean extends BaseData implements Serializable {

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
     * VersionUpdateManager acts only when update is 1, and it reads type to choose a path: "1"
     * downloads in the background, while "2" or "3" show the dialog. down_type is passed on to the
     * dialog under its DOWNLOADTYPE key.
     */
    public static class InfoBean {

        private String down_type;
        private String text;
        /**
         * May be overwritten with "2" by startDownLoad when the file is already on disk.
         */
        private String type;
        private int update;
        /**
         * The part after the last slash is used as the local file name.
         */
        private String url;

        public String getDown_type() {
            return down_type;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public int getUpdate() {
            return update;
        }

        public String getUrl() {
            return url;
        }

        public void setDown_type(String down_type) {
            this.down_type = down_type;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdate(int update) {
            this.update = update;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
