package com.quatetix.cpsreader.view.viewstate;

import com.quatetix.cpsreader.view.contract.MainView;
import com.quatetix.mvp.viewstate.ViewState;

/**
 * Remembers the selected main tab, so it is selected again after the activity is recreated.
 */
public class MainViewState implements ViewState<MainView> {

    /**
     * MainActivity opens on the find tab (1) before this state exists, so that is the start value.
     */
    private int mFragmentIndex = 1;

    public void setFragmentIndex(int fragmentIndex) {
        mFragmentIndex = fragmentIndex;
    }

    @Override
    public void apply(MainView view, boolean retained) {
        view.showFragmentIndex(mFragmentIndex);
    }
}
