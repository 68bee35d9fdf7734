// Stand-in for Jess (see README.md).
package jess;

public interface JessListener {
  void eventHappened(JessEvent event) throws JessException;
}
