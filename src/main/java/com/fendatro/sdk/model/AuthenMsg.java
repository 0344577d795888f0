/*
 * Carries a popup description: an int flag is_sm_pop, the message text and the button labels,
 * filled by name from a reply and read through the getters. Because it is Serializable, it can be
 * written out as a whole.
 */
package com.fendatro.sdk.model;

import java.io.Serializable;
import java.util.List;

public class AuthenMsg implements Serializable{

    /**
     * is_sm_pop : 1
     * sm_message : xxx为保护你的利益请及时实名！
     * sm_buttons : ["取消","立即实名"]
     */

    private int is_sm_pop;
    private String sm_message;
    /**
     * Serializing this object throws NotSerializableException if the list object held here is not
     * itself serializable.
     */
    private List<String> sm_buttons;

    public int getIs_sm_pop() {
        return is_sm_pop;
    }

    public List<String> getSm_buttons() {
        return sm_buttons;
    }

    public String getSm_message() {
        return sm_message;
    }

    public void setIs_sm_pop(int is_sm_pop) {
        this.is_sm_pop = is_sm_pop;
    }

    public void setSm_buttons(List<String> sm_buttons) {
        this.sm_buttons = sm_buttons;
    }

    public void setSm_message(String sm_message) {
        this.sm_message = sm_message;
    }
}
