// Stand-in for SmartRefreshLayout 1.0.x: what SmartRefreshLayout offers to its header and footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    /**
     * The layout fills the header's area with this colour behind the header (0 for none).
     */
    RefreshKernel requestDrawBackgoundForHeader(int backgroundColor);
}
