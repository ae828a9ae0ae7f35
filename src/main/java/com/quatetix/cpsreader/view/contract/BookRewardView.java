/*
 * Reward screen view that receives the user's balance in a UserBean.
 */
package com.quatetix.cpsreader.view.contract;

import com.quatetix.cpsreader.model.bean.UserBean;
import com.quatetix.mvp.MvpView;

/**
 *<书籍打赏界面交互>
 */

public interface BookRewardView extends MvpView{

    void showBanlance(UserBean bean);
}
