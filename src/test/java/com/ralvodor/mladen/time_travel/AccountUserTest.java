/*
 * Checks the sign-in screen Account_user under Robolectric: how it starts from the manifest, which
 * fields each choice shows, and which email and password pairs reach Time_travel. Before each test
 * the FirebaseAuth stub's static instance is cleared by reflection, so no account or signed-in
 * user carries over. confirm fills whichever field set is showing, clicks its button, runs the
 * main looper and returns the latest toast. nextStarted pops the next started intent, so each
 * start is checked once.
 */
package com.ralvodor.mladen.time_travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AccountUserTest {
    private Account_user activity;

    @Before
    public void signedOut() throws Exception {
        // A new app, with no accounts, for each test
        Field instance = FirebaseAuth.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Job 1, and the README's start: the app starts as Android starts it, from the manifest. */
    @Test
    public void startsFromTheManifest() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FireApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Account_user.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(Account_user.class, launch).setup().get();
        // Fullscreen is tested as one bit of the window flags, because other flags may be set as
        // well.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(activity.getSupportActionBar());
        assertVisibility(View.VISIBLE, activity.Login, activity.SignUp);
        assertVisibility(View.INVISIBLE, activity.UsernameLogin, activity.PasswordLogin, activity.ConfirmLogin,
                activity.UsernameSignUp, activity.PasswordSignUp, activity.ConfirmSignUp);
    }

    @Test
    public void choosingLoginShowsItsFields() {
        activity = Robolectric.setupActivity(Account_user.class);
        activity.Login.performClick();
        assertVisibility(View.INVISIBLE, activity.Login, activity.SignUp, activity.UsernameSignUp, activity.PasswordSignUp);
        assertVisibility(View.VISIBLE, activity.UsernameLogin, activity.PasswordLogin, activity.ConfirmLogin);
    }

    @Test
    public void choosingSignUpShowsItsFields() {
        activity = Robolectric.setupActivity(Account_user.class);
        activity.SignUp.performClick();
        assertVisibility(View.INVISIBLE, activity.Login, activity.SignUp);
        assertVisibility(View.VISIBLE, activity.UsernameSignUp, activity.PasswordSignUp, activity.ConfirmSignUp);
    }

    @Test
    public void signInOpensTimeTravelForTheRightPairOnly() {
        // In the stub, creating an account also signs it in, so the screen opens with a user
        // already present.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ana@example.com", "secret1");
        ActivityController<Account_user> screen = Robolectric.buildActivity(Account_user.class).setup();
        activity = screen.get();
        // nextStarted removes the intent it reads, so the null check further down sees only starts
        // made after this one.
        assertEquals(Time_travel.class.getName(), nextStarted()); // already signed in: straight on
        assertTrue(activity.isFinishing());
        activity.Login.performClick();
        assertEquals("Fields are empty", confirm("ana@example.com", ""));
        assertEquals("incorrect email or password", confirm("ana@example.com", "secret2"));
        // Clears the toasts so that the next identical message must come from a new toast. Without
        // this, the toast already shown would pass the check.
        ShadowToast.reset();
        assertEquals("incorrect email or password", confirm("bob@example.com", "secret1"));
        assertNull(nextStarted());
        confirm("ana@example.com", "secret1");
        assertEquals(Time_travel.class.getName(), nextStarted());
        screen.stop();
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@example.com", "secret1");
        assertNull(nextStarted()); // a stopped screen no longer listens
    }

    @Test
    public void signUpCreatesTheUserAndItsRecord() {
        activity = Robolectric.setupActivity(Account_user.class);
        activity.SignUp.performClick();
        assertEquals("Enter an email address", confirm("", "secret1"));
        assertEquals("Password must be at last 6 characters", confirm("eva@example.com", "12345"));
        assertNull(nextStarted());
        confirm("eva@example.com", "123456");
        assertEquals(Time_travel.class.getName(), nextStarted());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("eva@example.com", TimeTravelTest.read("Users/" + uid + "/Email"));
        assertEquals("0.000", TimeTravelTest.read("Users/" + uid + "/Money"));
        // The stub refuses a second account for an email already in use, whatever the password,
        // and the screen reports that with this toast.
        assertEquals("Authentication failed, try another email", confirm("eva@example.com", "654321"));
    }

    /** Confirms the pair in the fields shown; returns the latest toast. */
    private String confirm(String email, String password) {
        // The visible confirm button shows which field set is active: ConfirmLogin after a Login
        // click, ConfirmSignUp after a SignUp click.
        boolean login = activity.ConfirmLogin.getVisibility() == View.VISIBLE;
        (login ? activity.UsernameLogin : activity.UsernameSignUp).setText(email);
        (login ? activity.PasswordLogin : activity.PasswordSignUp).setText(password);
        (login ? activity.ConfirmLogin : activity.ConfirmSignUp).performClick();
        // Runs anything posted to the main looper, so a toast shown from a callback exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the latest toast of the whole test, which is an older one if this click showed
        // none.
        return ShadowToast.getTextOfLatestToast();
    }

    private String nextStarted() {
        // getNextStartedActivity removes the intent it returns; null means no start is left to
        // report.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private static void assertVisibility(int visibility, View... views) {
        for (View view : views) assertEquals(visibility, view.getVisibility());
    }
}
