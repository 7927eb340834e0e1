/*
 * Answers whether a user is logged in by checking AuthManager for a current user, forwards logout
 * to AuthManager, and leaves the lifecycle hooks empty.
 */
package com.norverio.esolar.ui.presenter;

import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.ui.view.IMainView;

public class MainPresenter extends IPresenter<IMainView> {

    public MainPresenter(IMainView iView) {
        super(iView);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    public boolean isLogin() {
        return AuthManager.getInstance().getUser() != null;
    }

    public void logout() {
        AuthManager.getInstance().logout();
    }
}
