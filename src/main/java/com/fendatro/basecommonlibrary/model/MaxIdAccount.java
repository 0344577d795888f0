/*
 * Pairs an account name with its cached message state, the newest message id and an unread flag,
 * in the shape Gson writes to and reads from the cache file.
 */
package com.fendatro.basecommonlibrary.model;

/**
 * 账号的消息中心 max_id 缓存: 最新消息id与是否有未读
 */
public class MaxIdAccount {
    private String account;
    /**
     * Created together with the account, so a new entry starts with max id 0 and is not unread.
     */
    private MaxIdWraper maxIdWraper = new MaxIdWraper();

    public MaxIdAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public MaxIdWraper getMaxIdWraper() {
        return maxIdWraper;
    }

    public static class MaxIdWraper {
        private long maxId;
        private boolean unRead;

        public long getMaxId() {
            return maxId;
        }

        public void setMaxId(long maxId) {
            this.maxId = maxId;
        }

        public boolean isUnRead() {
            return unRead;
        }

        public void setUnRead(boolean unRead) {
            this.unRead = unRead;
        }
    }
}
