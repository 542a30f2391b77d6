/*
 * Shows the settings layout under a title bar whose back control finishes the screen and whose
 * right control is hidden.
 */
package com.cynelin.cookbook;

import android.os.Bundle;

import com.cynelin.cookbook.common.RankStatistics;
import com.solrovia.commonlib.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        RankStatistics.setupTitleBar(this, getString(R.string.setting), true, false);
    }
}
