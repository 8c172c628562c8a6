package com.dorvinia.cylavik.share.base.activities;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the share library's screens (the edit page). */
public abstract class BaseShareActivity extends AppCompatActivity {
}
