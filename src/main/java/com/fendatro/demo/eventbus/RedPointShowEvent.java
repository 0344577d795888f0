/*
 * Immutable bus event that holds an announcement read state as a string, kept exactly as given.
 */
package com.fendatro.demo.eventbus;

/**
 * 公告已读状态变化，read为"0"时重新查询未读数
 */
public class RedPointShowEvent {
    private final String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
