package com.quatetix.cpsreader.view.contract;

import com.quatetix.mvp.MvpView;

/**
 *<启动页UI>
 */

public interface LaunchView extends MvpView {

}
