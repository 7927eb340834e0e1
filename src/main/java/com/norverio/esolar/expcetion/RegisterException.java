package com.norverio.esolar.expcetion;

/**
 * Registering a user was refused; code 1 is an alias conflict, 2 an email conflict, -1 anything else.
 */
public class RegisterException extends Exception {

    private final int code;

    /**
     * The caller switches on the code: 1 is alias, 2 is email, and -1 is anything else.
     */
    public RegisterException(int code) {
        super("register user failed: " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
