/*
 * Closed set of app error kinds: network, validation and service, each with an optional message.
 */
package com.dorvovex.common.exception

sealed class AppException(msg: String) {
  class NetworkException(msg: String = "") : AppException(msg)
  class ValidationException(msg: String = "") : AppException(msg)
  class ServiceException(msg: String = "") : AppException(msg)
}
