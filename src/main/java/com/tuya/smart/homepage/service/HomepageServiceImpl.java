package com.tuya.smart.homepage.service;

import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;

/**
 * The homepage service: hands other modules' news to the home page's listener.
 */
public class HomepageServiceImpl extends AbsHomepageService {
    /**
     * Package-private and nulled in onDestroy, so check it before use.
     */
    HomepageServiceListener listener;

    public void setHomepageServiceListener(HomepageServiceListener listener) {
        this.listener = listener;
    }

    /**
     * Lets go of the listener so the service no longer holds the home page.
     */
    public void onDestroy() {
        listener = null;
    }
}
