// Stand-in for Jess (see README.md).
package jess;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Fact {
  private final Deftemplate m_template;
  private final Map<String, Value> m_slots = new HashMap<>();
  final Set<Funcall> m_fired = new HashSet<>();

  public Fact(Deftemplate template) {
    m_template = template;
    // Each slot starts as a null value here, whereas in Jess an unset slot holds the symbol nil.
    for (String slot : template.m_slots) m_slots.put(slot, new Value((Object) null));
  }

  public Deftemplate getDeftemplate() {
    return m_template;
  }

  public Value getSlotValue(String name) throws JessException {
    Value value = m_slots.get(name);
    if (value == null) throw new JessException("No slot " + name);
    return value;
  }

  public void setSlotValue(String name, Value value) throws JessException {
    getSlotValue(name);
    m_slots.put(name, value);
  }
}
