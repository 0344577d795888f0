package com.fendatro.sdk.model;

/**
 * Plain holder for one gift entry. It has fourteen fields of strings, ints, a long and a float,
 * each with a matching getter and setter and no logic between them. Unlike the response holders
 * here, it does not extend BaseData and has no info or list wrapper.
 */
public class GiftDatas {
    private String code;
    private String content;
    /**
     * e_date and s_date are kept as raw strings; no parsing or format check happens in this class.
     */
    private String e_date;
    private String game_id;
    private int had;
    /**
     * hd is a long while the other whole-number fields are int, so it can hold values beyond the
     * int range.
     */
    private long hd;
    private int id;
    private String img;
    private String name;
    private int num;
    /**
     * Stored as a float, so it carries fractional values; nothing here clamps it to any range.
     */
    private float remain_pre;
    private String s_date;
    /**
     * total, num and had are independent ints, and the class keeps no relation between them.
     */
    private int total;
    private String usage;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getE_date() {
        return e_date;
    }

    public String getGame_id() {
        return game_id;
    }

    public int getHad() {
        return had;
    }

    public long getHd() {
        return hd;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public float getRemain_pre() {
        return remain_pre;
    }

    public String getS_date() {
        return s_date;
    }

    public int getTotal() {
        return total;
    }

    public String getUsage() {
        return usage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setE_date(String e_date) {
        this.e_date = e_date;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setHad(int had) {
        this.had = had;
    }

    public void setHd(long hd) {
        this.hd = hd;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRemain_pre(float remain_pre) {
        this.remain_pre = remain_pre;
    }

    public void setS_date(String s_date) {
        this.s_date = s_date;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }
}
