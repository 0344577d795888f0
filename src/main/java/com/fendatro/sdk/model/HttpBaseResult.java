/*
 * Generic response holder: BaseData plus an info object with only an int named placeholder, and an
 * untyped list, with no logic.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class HttpBaseResult extends BaseData {
    private HttpBaseResultInfo info;
    /**
     * A wildcard list accepts any list on set, but its elements read back only as Object.
     */
    private List<?> lists;

    public HttpBaseResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(HttpBaseResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class HttpBaseResultInfo {
        private int placeholder;

        public int getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
        }
    }
}
