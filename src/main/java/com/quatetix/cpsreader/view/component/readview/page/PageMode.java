/*
 * Lists the page-turn effects the reader can use.
 */
package com.quatetix.cpsreader.view.component.readview.page;

/*页面翻页效果模式*/
public enum PageMode {
    SIMULATION, COVER, SCROLL ,NONE
}
