/*
 * Result callback for TCP requests: success with header map, package position and body, or failure
 * with an error code.
 */
package com.xh.common.tcp;

import java.util.Map;

public interface RequestCallBack {
  void success(Map<String, Object> headMap, int packageIndex, int packageCount, String body);
  void failed(int errorCode, String detailError);
}
