package com.tuyasmart.stencil.adapter;

/**
 * Tags that can be checked.
 */
public class TagAdapter {

    /** A tag: its shown name, its value and whether it is checked. */
    public static class DataBean {
        private final String name;
        private final Object id;
        private boolean checked;

        /**
         * name and id are fixed at creation; only the checked state changes later. id may be any
         * object and is kept as given.
         */
        public DataBean(String name, Object id, boolean checked) {
            this.name = name;
            this.id = id;
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public Object getId() {
            return id;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
