/*
 * Holds login-screen state in the "Global" preferences store through the inherited read and write
 * helpers. Each getter pairs with a setter on one private key constant, and the getters pass false
 * or "" as the fallback for values never written.
 */
package com.norverio.esolar.sharedpreference;

import com.norverio.esolar.AppContext;

public class GlobalSharedPreference extends AbstractSharedPreference {

    /**
     * The stored key text is isLogined, which differs from the constant's name; renaming it would
     * orphan flags already saved.
     */
    private static final String IS_LOGIN = "isLogined";
    private static final String REMEMBER_PASSWORD = "REMEMBER_PASSWORD";
    private static final String CURRENT_USERNAME = "CURRENT_USERNAME";
    private static final String ACCOUNT_LIST = "ACCOUNT_LIST";
    private static final String CURRENT_PASSWORD = "CURRENT_PASSWORD";

    public GlobalSharedPreference() {
        super(AppContext.getInstance(), "Global");
    }

    public boolean isLogin() {
        return read(IS_LOGIN, false);
    }

    public void setIsLogin(boolean isLogin) {
        write(IS_LOGIN, isLogin);
    }

    public boolean isRememberPwd() {
        return read(REMEMBER_PASSWORD, false);
    }

    public void setRememberPwd(boolean isRememberPwd) {
        write(REMEMBER_PASSWORD, isRememberPwd);
    }

    public String getUsername() {
        return read(CURRENT_USERNAME, "");
    }

    public void setUsername(String username) {
        write(CURRENT_USERNAME, username);
    }

    public String getPassword() {
        return read(CURRENT_PASSWORD, "");
    }

    public void setPassword(String password) {
        write(CURRENT_PASSWORD, password);
    }

    public String getAccounts() {
        return read(ACCOUNT_LIST, "");
    }

    /**
     * The account list is one string that the caller encodes as JSON and decodes itself. Its
     * fallback is the empty string, not an empty JSON array.
     */
    public void setAccounts(String accountListJson) {
        write(ACCOUNT_LIST, accountListJson);
    }
}
