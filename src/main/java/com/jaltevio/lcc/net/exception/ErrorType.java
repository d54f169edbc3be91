/*
 * Numeric status codes for requests: 0 and 1 for success and failure, and 10000 upward for
 * client-side failure kinds.
 */
package com.jaltevio.lcc.net.exception;

public interface ErrorType {

  /**
   * 失败状态。
   */

  int FAIL = 1;
  /**
   * 成功状态。
   */
  int SUCCESS = 0;
  /**
   * 未知的错误，错误码未定义的错误
   */
  int UNKNOWN = 10000;
  /**
   * 解析错误
   */
  int PARSE_ERROR = 10001;
  /**
   * 网络问题
   */
  int NETWORD_ERROR = 10002;
  /**
   * 协议出错
   */
  int HTTP_ERROR = 10003;
  /**
   * 证书出错
   */
  int SSL_ERROR = 10004;
  /**
   * 连接超时
   */
  int TIMEOUT_ERROR = 10005;
  /**
   * 调用错误
   */
  int INVOKE_ERROR = 10006;
  /**
   * 类转换错误
   */
  int CAST_ERROR = 10007;

  /**
   * Marks a request that was cancelled.
   */
  int REQUEST_CANCEL = 10008;

  /**
   * 未知 host 异常
   */
  int UNKNOWNHOST_ERROR = 10009;

  /**
   * 空指针异常
   */
  int NULLPOINTER_EXCEPTION = 10010;

}
