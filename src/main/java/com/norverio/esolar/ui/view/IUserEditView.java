/*
 * Callbacks for a user edit; the failure throwable may be null.
 */
package com.norverio.esolar.ui.view;

public interface IUserEditView extends IView {
    void editUserStarted();
    void editUserFailed(Throwable e);
    void editUserSuccess();
}
