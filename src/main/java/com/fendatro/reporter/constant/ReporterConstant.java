package com.fendatro.reporter.constant;

public class ReporterConstant {
    /**
     * True until the first custom-message poll of a login has taken the cached max_id as its base.
     */
    public static boolean isCurrentLifeFirstMax_id = true;
}
