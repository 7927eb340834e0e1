/*
 * Holds the fields of a password reset form for XML mapping with the Simple XML library: new and
 * confirmed password, current email and phone, and username, each a plain string with a getter and
 * setter.
 */
package com.norverio.esolar.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The document root is the element pd, and each field maps to an open:-prefixed child; required =
 * false lets a missing child leave its field null instead of failing the read.
 */
@Root(name = "pd")
public class ResetPassword {
    @Element(name = "open:new_password", required = false)
    private String new_password;
    @Element(name = "open:confirm_password", required = false)
    private String confirm_password;
    @Element(name = "open:curr_email", required = false)
    private String curr_email;
    @Element(name = "open:curr_phone", required = false)
    private String curr_phone;
    @Element(name = "open:username", required = false)
    private String username;

    public String getConfirm_password() {
        return confirm_password;
    }

    public void setConfirm_password(String confirm_password) {
        this.confirm_password = confirm_password;
    }

    public String getCurr_email() {
        return curr_email;
    }

    public void setCurr_email(String curr_email) {
        this.curr_email = curr_email;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCurr_phone() {
        return curr_phone;
    }

    public void setCurr_phone(String curr_phone) {
        this.curr_phone = curr_phone;
    }

}
