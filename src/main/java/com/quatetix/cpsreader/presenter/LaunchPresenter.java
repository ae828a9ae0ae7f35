package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.view.contract.LaunchView;

/**
 * launch
 */

public class LaunchPresenter extends BasePresenter<LaunchView> {
}
