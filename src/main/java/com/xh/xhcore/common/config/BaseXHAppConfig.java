package com.xh.xhcore.common.config;

/**
 * The app's settings; the app gives each of them.
 */
public abstract class BaseXHAppConfig implements IXHAppConfig {
}
