/*
 * Immutable bus event that pairs a year and a month; both are stored as given, with no range
 * check.
 */
package com.fendatro.demo.eventbus;

/**
 * 充值记录筛选的年、月
 */
public class EventDoubleInt {
    private final int year;
    private final int month;

    public EventDoubleInt(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
