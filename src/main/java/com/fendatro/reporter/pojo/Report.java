/*
 * Plain mutable record matching one row of the report table, with every column except the flag
 * held as a String. ReportDao reads its getters when inserting and fills it through the setters
 * when querying, turning the integer id into text and the stored 1 or 0 into the boolean; toString
 * prints every field for logging.
 */
package com.fendatro.reporter.pojo;

public class Report {
    private String id;
    private String user_id;
    private String click_id;
    private String click_time;
    private boolean is_right_now;
    private String additional_parameters;

    public String getAdditional_parameters() {
        return additional_parameters;
    }

    public String getClick_id() {
        return click_id;
    }

    public String getClick_time() {
        return click_time;
    }

    public String getId() {
        return id;
    }

    public boolean getIs_right_now() {
        return is_right_now;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAdditional_parameters(String additional_parameters) {
        this.additional_parameters = additional_parameters;
    }

    public void setClick_id(String click_id) {
        this.click_id = click_id;
    }

    public void setClick_time(String click_time) {
        this.click_time = click_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_right_now(boolean is_right_now) {
        this.is_right_now = is_right_now;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Null fields appear as the word null inside quotes, for example user_id='null', because
     * string concatenation converts them.
     */
    @Override
    public String toString() {
        return "Report{" +
                "id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", click_id='" + click_id + '\'' +
                ", click_time='" + click_time + '\'' +
                ", is_right_now=" + is_right_now +
                ", additional_parameters='" + additional_parameters + '\'' +
                '}';
    }
}
