// Stand-in for Jess (see README.md).
package jess;

public class Value {
  final Object m_value;
  int m_type;

  public Value(int value, int type) {
    m_value = value;
    m_type = type;
  }

  public Value(String value, int type) {
    m_value = value;
    m_type = type;
  }

  public Value(Object value) {
    m_value = value;
  }

  /**
   * Returns any payload here, where Jess throws for non-Java-object values.
   */
  public Object javaObjectValue(Context context) {
    return m_value;
  }
}
