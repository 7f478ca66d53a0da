/*
 * Adds a cancel callback alongside the inherited confirm callback.
 */
package com.tuya.smart.uispecs.component.dialog;

public interface BooleanConfirmAndCancelManager extends BooleanConfirmManager {
    /**
     * 返回是否需要关闭dialog
     */
    boolean cancel(Object param);
}
