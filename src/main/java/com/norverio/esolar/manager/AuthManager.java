/*
 * Process-wide singleton holding the session state in memory. The setters replace the values and
 * logout clears both. The class stores nothing on disk, so a new process starts with the user and
 * location null until they are set again.
 */
package com.norverio.esolar.manager;

import com.norverio.esolar.model.User;
import com.norverio.esolar.model.UserLocate;

/**
 * Holds the logged-in user (null when nobody is logged in) and the last looked-up location.
 */
public class AuthManager {

    private static AuthManager authManager;

    private User user;
    private UserLocate userLocate;

    public synchronized static AuthManager getInstance() {
        if (authManager == null) {
            authManager = new AuthManager();
        }
        return authManager;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public UserLocate getUserLocate() {
        return userLocate;
    }

    public void setUserLocate(UserLocate userLocate) {
        this.userLocate = userLocate;
    }

    public void logout() {
        user = null;
        userLocate = null;
    }
}
