/*
 * Holds a motion detection area as a plain rectangle: Region keeps an int origin and size, each
 * with a getter and setter and no range checks.
 */
package com.tuya.smart.camera.bean;

/**
 * The motion detection area of a camera screen.
 */
public class CameraMotionDesignatedScreenBean {

    /**
     * A rectangle as origin and size.
     */
    public static class Region {
        /**
         * The far corner is origin plus size: x 10 with xlen 20 ends at x 30.
         */
        private int x;
        private int y;
        private int xlen;
        private int ylen;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getXlen() {
            return xlen;
        }

        public void setXlen(int xlen) {
            this.xlen = xlen;
        }

        public int getYlen() {
            return ylen;
        }

        public void setYlen(int ylen) {
            this.ylen = ylen;
        }
    }
}
