package com.zallalin.aplication.template;

/** The base of the camera screen. */
public class BaseActivity2 extends BaseActivity {
}
