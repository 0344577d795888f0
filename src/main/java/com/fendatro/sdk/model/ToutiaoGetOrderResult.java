/*
 * Wraps an info object with two int fields, money and report, and has no list. Both ints read 0
 * when never set, so an absent value cannot be told apart from an explicit 0.
 */
package com.fendatro.sdk.model;

public class ToutiaoGetOrderResult extends BaseData {

    private ToutiaoGetOrderResultInfo info;

    public ToutiaoGetOrderResultInfo getInfo() {
        return info;
    }

    public void setInfo(ToutiaoGetOrderResultInfo info) {
        this.info = info;
    }

    public static class ToutiaoGetOrderResultInfo {

        private int money;
        private int report;

        public int getMoney() {
            return money;
        }

        public int getReport() {
            return report;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setReport(int report) {
            this.report = report;
        }
    }
}
