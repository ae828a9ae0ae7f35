// Stand-in for SmartRefreshLayout 1.0.x: how a header or footer moves while pulled. Only Translate
// exists here: the header or footer moves along with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
