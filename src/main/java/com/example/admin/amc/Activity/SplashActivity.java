/*
 * Decides the first real screen after a 3-second delay. With no network it shows a toast and stays
 * put. With no saved "email" it opens LoginActivity. Otherwise it compares the "current_time"
 * value stored in the "myloginapp" preferences with the current time. At two minutes or more it
 * clears that file and opens LoginActivity; under that it opens HomeScreen. Crashlytics is started
 * before anything else.
 */
package com.example.admin.amc.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.example.admin.amc.Others.Common;
import com.example.admin.amc.Others.SaveSharedPreferences;
import com.example.admin.amc.R;

import io.fabric.sdk.android.Fabric;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends AppCompatActivity {
    Context context;
    /**
     * Delay in milliseconds before routing runs.
     */
    private static int SPLASH_TIME_OUT = 3000;

    ImageView imageview;
    TextView tv_title_name;

    String str_date;
    String current_key;
    String kms_status;

    private String TAG = SplashActivity.class.getSimpleName();
    SharedPreferences sharedPreferences = null;

    DateFormat dateFormatter;
    Date today;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started first so crashes in the rest of startup are reported.
        Fabric.with(this, new Crashlytics());


        sharedPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        // Read once here, before the delay, so a value written during the 3 seconds is not seen.
        current_key = sharedPreferences.getString("current_time", null);
        kms_status = sharedPreferences.getString("kms_status", null);
        Log.e(TAG, "Current KEY :: " + current_key );

        setContentView(R.layout.splash_activity);

        context = this;
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        Log.i("email", "-" + SaveSharedPreferences.GetPreString(context, "email", ""));

        // The Handler is bound to the main thread's looper, so the routing runs on the UI thread
        // after SPLASH_TIME_OUT.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                if (Common.isNetworkAvailable(getApplicationContext())) {
                    // The empty default means a missing key and an empty saved email both lead to
                    // the login screen.
                    if (SaveSharedPreferences.GetPreString(context, "email", "").equals(""))
                    {
                        Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                    else
                    {
                        try
                        {
                            Log.e(TAG, "TRYYYY");
                            // Non-lenient parsing rejects out-of-range fields such as a month of
                            // 13 instead of rolling them over.
                            dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                            dateFormatter.setLenient(false);
                            today = new Date();
                            // Formatting now and parsing it back drops milliseconds, so both times
                            // compare in whole seconds.
                            str_date = dateFormatter.format(today);
                            Log.e(TAG, "TRYYYY 1 : " + str_date);
                            Log.e(TAG, "TRYYYY current_key : " + current_key);
                            // The stored value must use the same dd-MM-yyyy HH:mm:ss pattern;
                            // otherwise ParseException goes to the catch, which only logs, and no
                            // screen is started.
                            java.util.Date date1 = dateFormatter.parse(current_key);
                            Log.e(TAG, "TRYYYY date1 : " + date1);
                            java.util.Date date2 = dateFormatter.parse(str_date);
                            Log.e(TAG, "TRYYYY date2 :: " + date2);
                            // Worked case on one day: stored 10:00:00 and now 10:01:59 gives
                            // 119000 ms and opens HomeScreen; now 10:02:00 gives 120000 ms, which
                            // meets the limit and forces login.
                            long difference = date2.getTime() - date1.getTime();

                            Log.e(TAG, "TRYYYY 3 diff :: " + difference);

                            // Session expires after two minutes
                            if (difference >= 2 * 60 * 1000) {
                                // clear() is applied before the other edits in the same editor, so
                                // the whole file ends empty and the "loggedin" entry is not kept.
                                SharedPreferences sharedPreferences = SplashActivity.this.getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("loggedin", false);
                                editor.clear();
                                editor.apply();
                                editor.commit();

                                Log.e(TAG, "TRYYYY   IFFFF " );

                                Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(i);
                                finish();
                            } else {
                                Log.e(TAG, "TRYYYY   ELSEEE ");
                                Intent i = new Intent(SplashActivity.this, HomeScreen.class);
                                startActivity(i);
                                finish();
                            }


                        }
                        catch (ParseException e)
                        {
                            Log.e(TAG, "CATCHHHHH");
                            e.printStackTrace();
                        }

                    }

                } else {
                    // No navigation happens here, so the splash stays on screen until the app is
                    // restarted.
                    Toast.makeText(SplashActivity.this, "Please Open internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        }, SPLASH_TIME_OUT);
    }
}
