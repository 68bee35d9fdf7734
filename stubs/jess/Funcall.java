// Stand-in for Jess (see README.md).
package jess;

public class Funcall extends ValueVector {
  Funcall() {
    super(4);
  }

  public String getName() {
    return name(0);
  }
}
