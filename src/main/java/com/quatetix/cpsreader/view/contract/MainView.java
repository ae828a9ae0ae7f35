/*
 * Main screen view, told which fragment index to show and the version information.
 */
package com.quatetix.cpsreader.view.contract;

import com.quatetix.cpsreader.model.bean.VersionBean;
import com.quatetix.mvp.MvpView;

public interface MainView  extends MvpView{

    void showFragmentIndex(int position);

    void showVersionInfo(VersionBean versionBean);
}
