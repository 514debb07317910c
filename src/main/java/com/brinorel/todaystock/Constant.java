/*
 * String keys for intent extras; UpgradeActivity reads PACKAGE_NAME from its intent.
 */
package com.brinorel.todaystock;

public interface Constant {

    String PACKAGE_NAME     = "PACKAGE_NAME";
    String WEB_VIEW_CONTENT = "WEB_VIEW_CONTENT";
}
