/*
 * Holds account fields set through chained setters and turns them into a request map that contains
 * only non-empty entries.
 */
package com.norverio.esolar.api_json.resquest;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UserData {
    /**
     * Each key is added only when its value is non-null and non-empty; for example,
     * setAlias("x").setPassWord("") yields {"Alias":"x"}.
     */
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(getEmail())) {
            map.put("Email", getEmail());
        }
        if(!TextUtils.isEmpty(getAlias())) {
            map.put("Alias", getAlias());
        }
        if(!TextUtils.isEmpty(getPassWord())) {
            map.put("PassWord", getPassWord());
        }
        if(!TextUtils.isEmpty(getCurr_PassWord())) {
            // This key keeps the lowercase "curr_" spelling of its field, unlike the capitalized
            // keys above.
            map.put("curr_PassWord", getCurr_PassWord());
        }
        return map;
    }

    private String PassWord;
    private String Email;
    private String Alias;
    private String curr_PassWord;

    public String getEmail() {
        return Email;
    }

    public UserData setEmail(String email) {
        Email = email;
        return this;
    }

    public String getAlias() {
        return Alias;
    }

    public UserData setAlias(String alias) {
        Alias = alias;
        return this;
    }

    public String getPassWord() {
        return PassWord;
    }

    public UserData setPassWord(String passWord) {
        PassWord = passWord;
        return this;
    }

    public String getCurr_PassWord() {
        return curr_PassWord;
    }

    public UserData setCurr_PassWord(String curr_PassWord) {
        this.curr_PassWord = curr_PassWord;
        return this;
    }
}
