package com.tuya.smart.homepage.api;

/**
 * The homepage service, through which other modules reach the home page.
 */
public abstract class AbsHomepageService {
}
