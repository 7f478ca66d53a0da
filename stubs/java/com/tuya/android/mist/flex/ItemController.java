package com.tuya.android.mist.flex;

/** Stand-in for the template renderer's event target (stubs/): the renderer calls its handlers by name. */
public class ItemController {
    protected MistItem mistItem;

    public ItemController(MistItem item) {
        mistItem = item;
    }

    public void destroy() {
        mistItem = null;
    }
}
