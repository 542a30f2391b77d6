/*
 * Tab views and fragments sit in two arrays in the same order, so index i links a tab to its
 * fragment. Start opens index 0, and every click maps its view back to an index. Each change runs
 * as one transaction.
 */
package com.cynelin.cookbook;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cynelin.cookbook.classify.ClassifyFragment;
import com.cynelin.cookbook.home.HomeFragment;
import com.cynelin.cookbook.mine.MineFragment;
import com.cynelin.cookbook.mine.RankFragment;
import com.solrovia.commonlib.base.BaseActivity;
import com.solrovia.commonlib.base.BaseMainFragment;

/**
 * The four main tabs. A tab's fragment is added the first time it is chosen, then shown and
 * hidden as the tabs change.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same order and length as tabs, since showTab indexes tabs with this array's length.
     */
    private BaseMainFragment[] fragments;
    private View[] tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragments = new BaseMainFragment[]{HomeFragment.getInstance(), ClassifyFragment.getInstance(),
                RankFragment.getInstance(), MineFragment.getInstance()};
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_classify),
                findViewById(R.id.tab_rank), findViewById(R.id.tab_mine)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // A view that is not a tab matches nothing and changes nothing; clicking the current tab
        // only shows it again.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setSelected(i == index);
            if (i == index) {
                // isAdded chooses between show and add, so each fragment is put into fl_content
                // only once.
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.fl_content, fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // commitNow applies the transaction before returning, so isAdded is already true on the
        // next click; an asynchronous commit could let a quick second click add the same fragment
        // twice, which the fragment manager rejects.
        transaction.commitNow();
    }
}
