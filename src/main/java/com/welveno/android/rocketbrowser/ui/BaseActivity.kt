package com.welveno.android.rocketbrowser.ui

import androidx.appcompat.app.AppCompatActivity

/** The app's activities. */
open class BaseActivity : AppCompatActivity()
