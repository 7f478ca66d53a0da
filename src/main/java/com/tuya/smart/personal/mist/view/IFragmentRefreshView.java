package com.tuya.smart.personal.mist.view;

/**
 * A template page that its presenter can re-render and whose tab shows a red dot for news.
 */
public interface IFragmentRefreshView {
    void refreshMist();

    /**
     * hasNew true shows the tab's red dot; false hides it.
     */
    void refreshTabRedDot(boolean hasNew);
}
