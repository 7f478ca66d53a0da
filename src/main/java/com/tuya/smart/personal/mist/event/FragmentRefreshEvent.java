/*
 * Callback contract for receiving each FragmentRefreshModel through onEvent.
 */
package com.tuya.smart.personal.mist.event;

import unnamed.FragmentRefreshModel;

public interface FragmentRefreshEvent {
	
    void onEvent(FragmentRefreshModel event);
}
