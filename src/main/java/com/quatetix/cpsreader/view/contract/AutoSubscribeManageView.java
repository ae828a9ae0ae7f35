package com.quatetix.cpsreader.view.contract;

import com.quatetix.cpsreader.model.bean.AutoSubscribeBookBean;
import com.quatetix.mvp.lce.MvpLceView;

import java.util.List;

/**
 *<自动订阅管理接口>
 */

public interface AutoSubscribeManageView extends MvpLceView<List<AutoSubscribeBookBean>> {
}
