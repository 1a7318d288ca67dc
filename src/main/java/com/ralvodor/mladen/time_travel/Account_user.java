/*
 * Runs the sign-in and sign-up screen with Firebase Authentication, and after a successful sign-up
 * creates that user's record in the Realtime Database. The Login and SignUp buttons only change
 * which input fields and confirm button are visible. The confirm buttons read the fields and start
 * asynchronous Firebase calls. Those callbacks do not navigate themselves. An auth-state listener,
 * attached in onStart and removed in onStop, opens Time_travel and finishes this activity whenever
 * a user is signed in, so it handles a completed login, a completed sign-up and a user who was
 * already signed in.
 */
package com.ralvodor.mladen.time_travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Account_user extends AppCompatActivity {
    public Button Login,SignUp,ConfirmLogin,ConfirmSignUp;
    public EditText UsernameLogin,PasswordLogin,UsernameSignUp,PasswordSignUp;
    /**
     * These hold the text read on the latest confirm click. Uid is set only after a successful
     * sign-up.
     */
    public String emailLogin,passLogin,emailSignUp,passSignUp,Uid;
    /**
     * Both are assigned only inside the sign-up success callback, so they stay null until an
     * account is created.
     */
    FirebaseDatabase firebaseDatabase;
    DatabaseReference myDRef;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    private FirebaseUser mUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because requesting it
        // after content is added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_account_user);

        mAuth=FirebaseAuth.getInstance();

        // Opens the main screen as soon as a user is signed in
        authStateListener=new FirebaseAuth.AuthStateListener(){
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                // The listener also fires on sign-out and when it is registered, so the null check
                // keeps a signed-out state from leaving this screen.
                if (firebaseAuth.getCurrentUser()!=null){
                    Intent intent=new Intent(Account_user.this,Time_travel.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so pressing back
                    // from Time_travel does not return here.
                    finish();
                }

            }
        };

        Login = findViewById(R.id.LoginButton);
        SignUp = findViewById(R.id.SignupButton);
        ConfirmLogin = findViewById(R.id.ConfirmLogin);
        ConfirmSignUp = findViewById(R.id.ConfirmSignUp);
        UsernameSignUp = findViewById(R.id.UsernameSignUp);
        UsernameLogin = findViewById(R.id.UsernameLogin);
        PasswordSignUp = findViewById(R.id.PasswordSignUp);
        PasswordLogin = findViewById(R.id.PasswordLogin);


      Login.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

                // Hides the two choice buttons and shows the login email field, password field and
                // confirm button, and also hides the sign-up fields.
                Login.setVisibility(View.INVISIBLE);
                SignUp.setVisibility(View.INVISIBLE);
                UsernameLogin.setVisibility(View.VISIBLE);
                PasswordLogin.setVisibility(View.VISIBLE);
                ConfirmLogin.setVisibility(View.VISIBLE);
                UsernameSignUp.setVisibility(View.INVISIBLE);
                PasswordSignUp.setVisibility(View.INVISIBLE);
          }
      });

      SignUp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              Login.setVisibility(View.INVISIBLE);
              SignUp.setVisibility(View.INVISIBLE);
              UsernameSignUp.setVisibility(View.VISIBLE);
              PasswordSignUp.setVisibility(View.VISIBLE);
              ConfirmSignUp.setVisibility(View.VISIBLE);


          }
      });


      ConfirmLogin.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              emailLogin=UsernameLogin.getText().toString();
              passLogin=PasswordLogin.getText().toString();

              // TextUtils.isEmpty is true only for null or a zero-length string, so a field
              // holding only spaces passes this check.
              if (TextUtils.isEmpty(emailLogin) || TextUtils.isEmpty(passLogin)){
                  Toast.makeText(Account_user.this,"Fields are empty",Toast.LENGTH_LONG).show();

              }else{
                  // Success is not handled here; the auth-state listener reacts to the new current
                  // user.
                  mAuth.signInWithEmailAndPassword(emailLogin,passLogin).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                      @Override
                      public void onComplete(@NonNull Task<AuthResult> task) {
                          if (!task.isSuccessful()){
                              Toast.makeText(Account_user.this,"incorrect email or password",Toast.LENGTH_LONG).show();
                          }

                      }
                  });
              }

          }
      });

      ConfirmSignUp.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              emailSignUp=UsernameSignUp.getText().toString();
              passSignUp=PasswordSignUp.getText().toString();

              // The checks run in order and the first failure returns before any network call. An
              // empty email shows the first toast, and a 5-character password such as "abc12" is
              // rejected while "abc123" passes.
              if (emailSignUp.length() == 0) {
                  Toast.makeText(Account_user.this, "Enter an email address", Toast.LENGTH_LONG).show();
                  return;
              }
              // Firebase rejects passwords shorter than 6 characters, so this check catches that
              // case before the request is sent.
              if (passSignUp.length() < 6) {
                  Toast.makeText(Account_user.this, "Password must be at last 6 characters", Toast.LENGTH_LONG).show();
                  return;
              }
              mAuth.createUserWithEmailAndPassword(emailSignUp, passSignUp).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                  @Override
                  public void onComplete(@NonNull Task<AuthResult> task) {
                      if (!task.isSuccessful()){
                          Toast.makeText(Account_user.this,"Authentication failed, try another email",Toast.LENGTH_LONG).show();

                      }else{

                          // getResult() is only called in the success branch, where the created
                          // user is available.
                          mUser = task.getResult().getUser();
                          Uid = mUser.getUid();
                          firebaseDatabase = FirebaseDatabase.getInstance();
                          // Writes the email under Users/<uid>/Email.
                          myDRef= FirebaseDatabase.getInstance().getReference().child("Users").child(Uid).child("Email");
                          myDRef.setValue(emailSignUp);
                          // The balance starts as the string "0.000" under Users/<uid>/Money.
                          // Time_travel reads it as a String and parses it as a float, so it has
                          // to stay numeric text.
                          myDRef= FirebaseDatabase.getInstance().getReference().child("Users").child(Uid).child("Money");
                          myDRef.setValue("0.000");

                      }

                  }
              });

          }
      });
    }

    @Override
    protected void onStart(){
        super.onStart();

        // Adding the listener here and removing it in onStop means navigation only fires while
        // this activity is visible.
        mAuth.addAuthStateListener(authStateListener);
    }

    @Override
    protected void onStop(){
        super.onStop();

        mAuth.removeAuthStateListener(authStateListener);
    }
}
