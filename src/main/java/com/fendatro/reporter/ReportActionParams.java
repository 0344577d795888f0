/*
 * Groups value helpers for event parameters; Value returns the current wall-clock time in
 * milliseconds.
 */
package com.fendatro.reporter;

/**
 * 事件参数取值
 */
public class ReportActionParams {
    public static class Value {
        /**
         * click_time, epoch milliseconds
         */
        public static long getCurrentTime() {
            return System.currentTimeMillis();
        }
    }
}
