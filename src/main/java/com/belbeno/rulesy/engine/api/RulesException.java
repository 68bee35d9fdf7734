/*
 * Unchecked exception for rule-engine failures, built from a message or a cause.
 */
package com.belbeno.rulesy.engine.api;

public class RulesException extends RuntimeException {
  public RulesException(String message) {
    super(message);
  }

  public RulesException(Throwable cause) {
    super(cause);
  }
}
