/*
 * Immutable bus event that carries whether the message red dot shows.
 */
package com.fendatro.demo.eventbus;

/**
 * 消息红点
 */
public class MsgRedDotEvent {
    private final boolean redDot;

    public MsgRedDotEvent(boolean redDot) {
        this.redDot = redDot;
    }

    public boolean isRedDot() {
        return redDot;
    }
}
