/*
 * Contract for a title navigation bar: supply its layout id, then populate it.
 */
package com.quatetix.cpsreader.view.component.navigationbar;

public interface INavigationBar {

    /**
     * 绑定标题导航栏布局
     *
     * @return layoutId
     */
    int bindLayoutId();


    /**
     * 构造标题导航栏
     */
    void builder();
}
