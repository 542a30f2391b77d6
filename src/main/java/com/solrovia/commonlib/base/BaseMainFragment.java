package com.solrovia.commonlib.base;

/**
 * A fragment of the main screens and their tabs.
 */
public abstract class BaseMainFragment extends BaseFragment {
}
