// Stand-in for Jess (see README.md).
package jess;

public class JessException extends Exception {
  public JessException(String message) {
    super(message);
  }
}
