package com.zalvitec.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the screens that showed ads. Ads are not part of this build, so it shows none.
 */
public class AdmobParentActivity extends AppCompatActivity {
}
