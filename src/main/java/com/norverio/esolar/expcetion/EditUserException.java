package com.norverio.esolar.expcetion;

/**
 * Editing the user was refused; code 1 means the old password is wrong.
 */
public class EditUserException extends Exception {

    private final int code;

    /**
     * The code is kept so the caller can choose the message. For example, 1 means wrong old
     * password.
     */
    public EditUserException(int code) {
        super("edit user failed: " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
