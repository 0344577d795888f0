/*
 * Models a status reply whose data object carries red-point and heartbeat flags, a heart_time
 * value and a message list. Besides plain accessors, MessageListBean can copy itself. getClone
 * calls clone, which shallow-copies count and max_id and then replaces the list with a new
 * ArrayList of cloned ListBean entries, so editing the copy's list leaves the original's list
 * unchanged. DataBean, MessageListBean and ListBean are all Serializable, so the whole tree can be
 * written out together.
 */
package com.fendatro.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper around a single data object, shaped like the sample below.
 */
public class CustomerAndMsgBean extends BaseData{


    /**
     * data : {"custom_red_point":0,"heart_custom_status":0,"heart_message_status":0,"heart_time":20,"message_list":{"count":0,"list":[],"max_id":10020}}
     */

    private DataBean data;


    public DataBean getData() {
        return data;
    }


    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        /**
         * custom_red_point : 0
         * heart_custom_status : 0
         * heart_message_status : 0
         * heart_time : 20
         * message_list : {"count":0,"list":[],"max_id":10020}
         */

        private int custom_red_point;
        private int heart_custom_status;
        private int heart_message_status;
        private int heart_time;
        private MessageListBean message_list;

        public int getCustom_red_point() {
            return custom_red_point;
        }

        public int getHeart_custom_status() {
            return heart_custom_status;
        }

        public int getHeart_message_status() {
            return heart_message_status;
        }

        public int getHeart_time() {
            return heart_time;
        }

        public MessageListBean getMessage_list() {
            return message_list;
        }

        public void setCustom_red_point(int custom_red_point) {
            this.custom_red_point = custom_red_point;
        }

        public void setHeart_custom_status(int heart_custom_status) {
            this.heart_custom_status = heart_custom_status;
        }

        public void setHeart_message_status(int heart_message_status) {
            this.heart_message_status = heart_message_status;
        }

        public void setHeart_time(int heart_time) {
            this.heart_time = heart_time;
        }

        public void setMessage_list(MessageListBean message_list) {
            this.message_list = message_list;
        }

        public static class MessageListBean implements Serializable,Cloneable{
            /**
             * count : 0
             * list : []
             * max_id : 10020
             */

            private int count;
            /**
             * A clone made by clone or getClone gets its own list rather than sharing this one;
             * count and max_id are copied by value.
             */
            private List<ListBean> list;
            private int max_id;

            /*
             * 深度复制
             */
            public static List<ListBean> deepCopy(List<ListBean> list)
                    throws CloneNotSupportedException {
                List<ListBean> copy = new ArrayList<>();
                for (ListBean item : list) {
                    copy.add((ListBean) item.clone());
                }
                return copy;
            }

            @Override
            protected Object clone() throws CloneNotSupportedException {
                // super.clone copies every field, the list reference included, so for a moment the
                // copy shares the original's list. The next line replaces it with the deep copy.
                MessageListBean copy = (MessageListBean) super.clone();
                copy.setList(deepCopy(this.getList()));
                return copy;
            }

            /**
             * Hides the checked exception: on CloneNotSupportedException it prints the trace and
             * returns null, so callers must check for null. Other exceptions from clone propagate,
             * such as the NullPointerException from a null list.
             */
            public MessageListBean getClone() {
                try {
                    return (MessageListBean) this.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public int getCount() {
                return count;
            }

            public List<ListBean> getList() {
                return list;
            }

            public int getMax_id() {
                return max_id;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public void setMax_id(int max_id) {
                this.max_id = max_id;
            }

            public static class ListBean implements Serializable,Cloneable{

                /**
                 * id : 9
                 * title : 公告
                 * content : 公告公告公告公告123
                 * url : http://xxxxx
                 * create_time : 1497741620
                 */

                private String id;
                private String title;
                private String content;
                private String url;
                private String create_time;

                @Override
                protected Object clone() throws CloneNotSupportedException {
                    // Object.clone makes a field-by-field copy, which is allowed because ListBean
                    // implements Cloneable. The override makes clone callable from deepCopy in the
                    // enclosing class.
                    return super.clone();
                }

                public String getContent() {
                    return content;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
