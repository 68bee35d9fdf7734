// Stand-in for Jess (see README.md).
package jess;

public class Defglobal {
  final String m_name;
  final Value m_value;

  public Defglobal(String name, Value value) {
    m_name = name;
    m_value = value;
  }
}
