/*
 * Subclass of AppCompatActivity that adds no behaviour of its own.
 */
package com.pelsator.sanskartirth.activitys;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
