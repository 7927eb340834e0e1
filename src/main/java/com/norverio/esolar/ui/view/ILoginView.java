/*
 * Login progress callbacks; a failure carries a message string, not a throwable.
 */
package com.norverio.esolar.ui.view;

public interface ILoginView extends IView {
    void loginStarted();
    void loginFailed(String message);
    void loginSuccess();
}
