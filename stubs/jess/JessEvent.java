// Stand-in for Jess (see README.md).
package jess;

public class JessEvent {
  private final int m_type;
  private final Object m_object;

  JessEvent(int type, Object object) {
    m_type = type;
    m_object = object;
  }

  public int getType() {
    return m_type;
  }

  public Object getObject() {
    return m_object;
  }
}
