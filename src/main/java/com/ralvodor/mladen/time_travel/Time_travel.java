/*
 * Main screen after sign-in. It shows the user's Money balance and lets the user open a rewarded
 * video ad. Listeners on Users/<uid>/Money copy each value into coinDB as text. The start button
 * stays disabled until the ad loads, and is disabled again when the ad is shown. When the user
 * leaves the app from the ad, the shown balance goes up by 0.025, is rounded to three decimals and
 * is written back, and a one-hour reminder alarm is set. Opening an ad cancels any pending alarm.
 * adEvents records which ad callbacks fired.
 */
package com.ralvodor.mladen.time_travel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

public class Time_travel extends AppCompatActivity implements RewardedVideoAdListener {
    public Button startButton;
    RewardedVideoAd mAd;
    DatabaseReference databaseReference;
    /**
     * Holds the balance most recently parsed from coinDB in onRewardedVideoAdLeftApplication.
     */
    public float count;
    public Firebase myRef;

    public TextView coinDB;
    /**
     * Records ad callback labels in the order they fire, except that the opened label is inserted
     * at the front.
     */
    public ArrayList<String> adEvents= new ArrayList<>();
    public String Uid;


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_time_travel);
        startButton=findViewById(R.id.startButton);
        coinDB=findViewById(R.id.CoinDB);
        // Assumes a user is signed in. With none, getCurrentUser() returns null and this line
        // throws a NullPointerException.
        Uid= FirebaseAuth.getInstance().getCurrentUser().getUid();


        Toast.makeText(this, "Welcome to money maker", Toast.LENGTH_LONG).show();
        Toast.makeText(this, "Click on the start and win the prize", Toast.LENGTH_LONG).show();

        // Enabled once the rewarded video has loaded
        startButton.setEnabled(false);
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAd= MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before loadAd, so the loaded callback that enables the button is not
        // missed.
        mAd.setRewardedVideoAdListener(this);

mAd.loadAd("ca-app-pub-0000000000000000/0000000000",new AdRequest.Builder().build());

     // Reads the value as a String because sign-up stores it as text such as "0.000". Each change
     // replaces coinDB's text.
     myRef=new Firebase("https://time-travel-db.example/").child("Users").child(Uid).child("Money");
myRef.addValueEventListener(new ValueEventListener() {
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        String valueZarada = dataSnapshot.getValue(String.class);
        coinDB.setText(valueZarada);
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {

    }
});


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the ad only if it has finished loading, and otherwise only shows the two
                // toasts.
                if (mAd.isLoaded()){
                    startButton.setEnabled(false);
                    mAd.show();
                }else{
                    Toast.makeText(Time_travel.this, "You'll get a notification, when the time comes", Toast.LENGTH_LONG).show();
                    Toast.makeText(Time_travel.this, "For every hour, you can win a prize", Toast.LENGTH_LONG).show();

                }
            }
        });

    }

    @Override
    public void onResume(){
        super.onResume();
        // Attaches another listener to the same Money node as onCreate, with the same effect on
        // coinDB.
        myRef=new Firebase("https://time-travel-db.example/").child("Users").child(Uid).child("Money");
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String value = dataSnapshot.getValue(String.class);
                coinDB.setText(value);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

    }

    // Fires the reminder notification one hour from now
    private void scheduleAlarm(){
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Intent intent=new Intent(this,Notification_Reciver.class);
        // cancelAlarm builds the same intent with the same request code 0, so both PendingIntents
        // match. That match is what lets cancel remove the alarm set here.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(this,0,intent,0);
        // RTC_WAKEUP uses wall-clock time and wakes the device, for example now plus 3,600,000 ms.
        // From API 19 the system may deliver the alarm somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,pendingIntent);

    }

    private void cancelAlarm(){
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Intent intent=new Intent(this,Notification_Reciver.class);
        PendingIntent pendingIntent=PendingIntent.getBroadcast(this,0,intent,0);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        startButton.setEnabled(true);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // Cancels the reminder, so a pending one-hour alarm does not fire while a new ad is open.
        adEvents.add(0,"broj1");
        cancelAlarm();
    }

    @Override
    public void onRewardedVideoStarted() {
        adEvents.add("broj2");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        adEvents.add("broj3");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Toast.makeText(this, "YOU NEED TO CLICK ON THE INSTALLATION AND INSTALL THE GAME, TO GET A REWORD", Toast.LENGTH_SHORT).show();
        adEvents.add("broj4");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
      scheduleAlarm();
      Toast.makeText(this, "PLEASE INSTALL THE GAME", Toast.LENGTH_SHORT).show();
      adEvents.add("broj5");
      // coinDB is empty until the first database value arrives. Returning then avoids parsing an
      // empty string, but the alarm and toast above have already run.
      if (coinDB.length()==0) return;
      count=Float.parseFloat(coinDB.getText().toString());
      // Example: the text "0.000" parses to 0.0, plus 0.025 gives 25.0 after multiplying by 1000,
      // Math.round gives 25, divided by 1000f gives 0.025f, and the text becomes "0.025".
      // String.valueOf(float) drops trailing zeros, so a balance of 1.0 is written as "1.0".
      coinDB.setText(String.valueOf(count=Math.round((count+0.025)*1000)/1000f));
      // Writes the new text to the same Users/<uid>/Money path the listeners watch, through the
      // newer database client.
      databaseReference= FirebaseDatabase.getInstance().getReference().child("Users").child(Uid).child("Money");
      databaseReference.setValue(coinDB.getText().toString());

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

    }

}
