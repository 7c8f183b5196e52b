/*
 * Shows a fixed screen whose whole content comes from the activity_about layout; it has no logic
 * or state.
 */
package com.ralsabex.normaskraw_met;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

//Экран с описанием приложения
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
