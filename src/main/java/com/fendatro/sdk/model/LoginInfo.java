package com.fendatro.sdk.model;

import java.io.Serializable;

/**
 * Serializable holder of two strings, u and p, and an int is_yyb, with plain getters and setters.
 */
public class LoginInfo implements Serializable {
    private String u;
    private String p;
    /**
     * Defaults to 0 when never set.
     */
    private int is_yyb;

    public int getIs_yyb() {
        return is_yyb;
    }

    public String getP() {
        return p;
    }

    public String getU() {
        return u;
    }

    public void setIs_yyb(int is_yyb) {
        this.is_yyb = is_yyb;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setU(String u) {
        this.u = u;
    }
}
