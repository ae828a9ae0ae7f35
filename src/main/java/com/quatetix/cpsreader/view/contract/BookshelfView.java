package com.quatetix.cpsreader.view.contract;

import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.mvp.lce.MvpLceView;

import java.util.List;

/**
 *<书架界面的UI交互>
 */

public interface BookshelfView extends MvpLceView<List<FollowBookBean>> {


}
