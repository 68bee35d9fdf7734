// Stand-in for Jess (see README.md).
package jess;

import java.util.ArrayList;
import java.util.List;

public class Deftemplate {
  private final String m_name;
  final List<String> m_slots = new ArrayList<>();

  Deftemplate(String name) {
    m_name = name;
  }

  public String getBaseName() {
    return m_name.substring(m_name.lastIndexOf(':') + 1);
  }
}
