/*
 * Base activity that calls CommonUtils.restrictscreenshot on itself right after the standard
 * onCreate, so every subclass gets that call when it is created.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalvitec.util.CommonUtils;

public class ParentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.restrictscreenshot(this);
    }
}
