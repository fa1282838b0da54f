package com.fast.charge.pro.activity;

import com.fast.charge.pro.base.BaseActivity;

/**
 * Opened by the home screen; it shows its title and nothing more.
 */
public class AdvanceSettingActivity extends BaseActivity {
}
