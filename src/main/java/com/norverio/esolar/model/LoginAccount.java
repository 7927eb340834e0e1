package com.norverio.esolar.model;

/**
 * An account saved on the login screen (name and password as typed), kept as JSON in
 * GlobalSharedPreference.
 */
public class LoginAccount {
    /**
     * The account name identifies a saved entry. Only the password can change afterwards.
     */
    private String account;
    private String password;

    public LoginAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
