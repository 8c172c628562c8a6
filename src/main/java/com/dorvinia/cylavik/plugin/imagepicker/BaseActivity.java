package com.dorvinia.cylavik.plugin.imagepicker;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the picker's screens.
 */
public class BaseActivity extends AppCompatActivity {
}
