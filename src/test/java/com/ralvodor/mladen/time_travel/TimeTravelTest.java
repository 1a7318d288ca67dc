/*
 * Checks the Time_travel screen under Robolectric: the balance shown from the user's Money record,
 * the start button that waits for the rewarded video, the payment and hourly reminder when the
 * viewer leaves for the ad, and the notification that reminder posts. Before each test a new
 * account is signed in with its Money record at "0.000". read reads a path through the
 * com.firebase.client API, whose stub shares one in-memory tree with com.google.firebase.database.
 */
package com.ralvodor.mladen.time_travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class TimeTravelTest {
    private String uid;

    @Before
    public void signedUp() {
        // A random email keeps the stub from refusing the account as already in use, since this
        // class never resets FirebaseAuth.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(UUID.randomUUID() + "@example.com", "secret1");
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("Money").setValue("0.000");
    }

    @Test
    public void balanceFollowsTheRecord() {
        Time_travel activity = Robolectric.setupActivity(Time_travel.class);
        assertTrue(ShadowToast.showedToast("Welcome to money maker"));
        assertEquals("0.000", activity.coinDB.getText().toString());
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("Money").setValue("1.5");
        // No looper idle is needed here, because the database stub calls its listeners while
        // setValue runs.
        assertEquals("1.5", activity.coinDB.getText().toString());
    }

    @Test
    public void startShowsTheVideoOnceLoaded() {
        // Only create runs, so the stub's load, posted to the main looper, has not finished yet.
        Time_travel activity = Robolectric.buildActivity(Time_travel.class).create().get();
        assertFalse(activity.startButton.isEnabled());
        // performClick calls the listener even on a disabled view, so the hint toast still shows.
        activity.startButton.performClick();
        assertEquals("For every hour, you can win a prize", ShadowToast.getTextOfLatestToast());
        // Runs the posted load, which marks the ad loaded and calls onRewardedVideoAdLoaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.startButton.isEnabled());
        activity.startButton.performClick();
        assertFalse(activity.startButton.isEnabled());
        // show in the stub calls onRewardedVideoAdOpened and then onRewardedVideoStarted, and
        // adEvents must hold exactly these two entries in order.
        assertEquals("[broj1, broj2]", activity.adEvents.toString());
    }

    @Test
    public void leavingForTheAdPaysAndSetsTheReminder() {
        Time_travel activity = Robolectric.setupActivity(Time_travel.class);
        // This is read before the call, so the alarm's trigger time must fall within one second
        // after this point.
        long inAnHour = System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR;
        activity.onRewardedVideoAdLeftApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(activity).peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= inAnHour && alarm.triggerAtTime < inAnHour + 1000);
        assertEquals(Notification_Reciver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("PLEASE INSTALL THE GAME", ShadowToast.getTextOfLatestToast());
        // One leave pays 0.025, so "0.000" becomes "0.025" both on screen and in the record.
        assertEquals("0.025", activity.coinDB.getText().toString());
        assertEquals("0.025", read("Users/" + uid + "/Money"));
        activity.onRewardedVideoAdLeftApplication();
        activity.coinDB.setText(""); // not loaded yet: the record stays
        activity.onRewardedVideoAdLeftApplication();
        // There were three leaves but only 0.05: the third saw an empty balance and wrote nothing,
        // so only two payments of 0.025 count.
        assertEquals("0.05", read("Users/" + uid + "/Money"));
        activity.onRewardedVideoAdOpened();
        assertTrue(alarms(activity).getScheduledAlarms().isEmpty());
        activity.onRewarded(null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("YOU NEED TO CLICK"));
    }

    @Test
    public void reminderPostsTheNotification() {
        Time_travel activity = Robolectric.setupActivity(Time_travel.class);
        activity.onRewardedVideoAdLeftApplication();
        alarms(activity).fireAlarm(alarms(activity).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(activity.getSystemService(android.app.NotificationManager.class)).getNotification(100);
        assertEquals("Money maker Vol 1", shadowOf(notification).getContentTitle());
        assertEquals("Time's up. It's time for a new prize", shadowOf(notification).getContentText());
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        assertEquals(Time_travel.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf(context.getSystemService(AlarmManager.class));
    }

    /** The value at a path, as a com.firebase.client listener gets it. */
    static String read(String path) {
        String[] value = new String[1];
        // The stub keeps only the path and drops the scheme and host, so any base URL reaches the
        // same tree.
        new Firebase("https://time-travel-db.example/" + path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The stub calls this once, synchronously, while the listener is being added, so
                // value[0] is set before read returns.
                value[0] = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        return value[0];
    }
}
