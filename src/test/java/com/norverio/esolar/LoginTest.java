/*
 * Drives LoginActivity's form. typeAndLogin fills in the name, the password and the remember box,
 * taps login through TestSupport.click, and returns the activity. Each test then either waits for
 * the next started activity or the error view, or checks the result at once when nothing should be
 * sent. The checks cover a successful remembered login, a refused password and an empty password.
 */
package com.norverio.esolar;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.sharedpreference.GlobalSharedPreference;
import com.norverio.esolar.ui.activity.LoginActivity;
import com.norverio.esolar.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * An account the portal accepts with PASSWORD; any other password is refused, as
     * refusedLoginShowsThePortalError relies on.
     */
    private static final String USER = "alice";
    private static final String PASSWORD = "alice123";

    @Before
    public void setUp() {
        // Each test starts from freshStart, so no user, remembered password or saved account is
        // left over from another test.
        TestSupport.freshStart();
    }

    private static LoginActivity typeAndLogin(String user, String password, boolean remember) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_remember_pwd)).setChecked(remember);
        // TestSupport.click is used rather than performClick directly; the login then runs
        // asynchronously, and callers wait on its outcome.
        TestSupport.click(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void loginOpensMainAndIsRememberedForTheNextStart() throws Exception {
        Activity login = typeAndLogin(USER, PASSWORD, true);
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(USER, AuthManager.getInstance().getUser().getName());
        // A successful login also records the logged-in flag in the shared preferences.
        assertTrue(new GlobalSharedPreference().isLogin());

        // A new LoginActivity after the remembered login opens prefilled with both name and
        // password.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(USER, ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.et_password)).getText().toString());
        // the first login already puts the account in the saved list offered while the name is typed
        assertEquals(USER, ((AutoCompleteTextView) again.findViewById(R.id.et_username)).getAdapter().getItem(0));
    }

    @Test
    public void refusedLoginShowsThePortalError() throws Exception {
        Activity login = typeAndLogin(USER, "wrong", false);
        TextView error = login.findViewById(R.id.tv_login_error);
        // The error view is hidden until the portal answers, so the test waits for it to be shown.
        TestSupport.waitUntil(() -> error.isShown());
        assertEquals(login.getString(R.string.login_failed_refused), error.getText().toString());
        // A refused login leaves no current user and starts no activity.
        assertNull(AuthManager.getInstance().getUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsAskedForAndNotSent() {
        Activity login = typeAndLogin(USER, "", false);
        // Checked with no waiting: an empty password is caught before any portal call and only
        // raises the input_password toast.
        assertEquals(login.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
