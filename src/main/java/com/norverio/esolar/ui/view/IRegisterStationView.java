package com.norverio.esolar.ui.view;

/**
 * View for registering a user and plant, logging in, and updating.
 */
public interface IRegisterStationView extends IView {
    void registerUserStarted();
    void registerUserFailed(Throwable e);
    void registerUserSuccess(String sessionId);

    void registerPlantStarted();
    /**
     * Plant registration and update failures report the server's code (-1 when none came back),
     * not a throwable.
     */
    void registerPlantFailed(int serverCode);
    void registerPlantSuccess();

    void loginStarted();
    void loginFailed(String message);
    void loginSuccess();

    void updateFailed(int serverCode);
    void updateSuccess();
}
