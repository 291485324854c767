package com.xh.common.http;

import java.io.Serializable;

/**
 * Base of the request beans that are sent as JSON bodies.
 */
public class BaseRequestBean implements Serializable {
}
