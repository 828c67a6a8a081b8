package com.zallalin.aplication.template;

/** The base of the picker screens (gallery, flags, masks, frames). */
public class PickerBaseActivity extends BaseActivity {
}
