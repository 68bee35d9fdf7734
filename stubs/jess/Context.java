// Stand-in for Jess (see README.md).
package jess;

import java.util.Map;

public class Context {
  final Map<String, Value> m_vars;

  Context(Map<String, Value> vars) {
    m_vars = vars;
  }
}
