// Stand-in for Jess (see README.md).
package jess;

import java.util.ArrayList;
import java.util.List;

public class ValueVector {
  final List<Object> m_list;

  public ValueVector(int size) {
    m_list = new ArrayList<>(size);
  }

  public void add(Object value) {
    // Wraps even a Value argument, unlike Jess, which stores it directly.
    m_list.add(new Value(value));
  }

  Object get(int i) {
    return m_list.get(i);
  }

  String name(int i) {
    return (String) ((Value) get(i)).m_value;
  }
}
