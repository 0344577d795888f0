/*
 * Response holder whose nested info carries two ints, age and adult, next to an untyped list.
 * Values are only stored and returned, with no checks.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class FcmData extends BaseData {
    private FcmDataInfo info;
    private List<?> lists;

    public FcmDataInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(FcmDataInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class FcmDataInfo {

        private int age;
        /**
         * Both ints default to 0 when never set, so a missing value can't be told apart from an
         * explicit 0.
         */
        private int adult;

        public int getAdult() {
            return adult;
        }

        public int getAge() {
            return age;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }



}
