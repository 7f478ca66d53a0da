/*
 * Callback given one parameter; ContentChooseTextManager passes the tapped row index.
 */
package com.tuya.smart.uispecs.component.dialog;

public interface BooleanConfirmManager {
    /**
     * 返回是否需要关闭dialog
     */
    boolean confirm(Object params);
}
