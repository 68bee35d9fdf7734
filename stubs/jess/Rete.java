// Stand-in for Jess (see README.md).
package jess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Rete {
  final Map<String, Deftemplate> m_templates = new HashMap<>();
  final List<Funcall> m_rules = new ArrayList<>();
  private final Map<String, Value> m_globals = new HashMap<>();
  private final Map<String, Userfunction> m_functions = new HashMap<>();
  private final List<Fact> m_facts = new ArrayList<>();
  private final List<JessListener> m_listeners = new ArrayList<>();
  private int m_mask;
  private String m_focus = "MAIN";

  /**
   * Only + and assert are built in here, while Jess provides a large library of functions.
   */
  public Rete() {
    m_functions.put("+", (vv, context) -> {
      boolean ints = true;
      double sum = 0;
      for (int i = 1; i < vv.m_list.size(); i++) {
        Object number = eval(vv.get(i), context).m_value;
        ints &= number instanceof Integer;
        sum += ((Number) number).doubleValue();
      }
      return new Value(ints ? (Object) (int) sum : sum);
    });
    m_functions.put("assert", (vv, context) -> {
      Fact fact = null;
      for (int i = 1; i < vv.m_list.size(); i++) {
        Funcall pattern = (Funcall) vv.get(i);
        fact = new Fact(findDeftemplate(pattern.getName()));
        for (int j = 1; j < pattern.m_list.size(); j++) {
          Funcall slot = (Funcall) pattern.get(j);
          fact.setSlotValue(slot.getName(), eval(slot.get(1), context));
        }
        assertFact(fact);
      }
      return new Value(fact);
    });
  }

  public void addJessListener(JessListener listener) {
    m_listeners.add(listener);
  }

  public void setEventMask(int mask) {
    m_mask = mask;
  }

  public Iterator<Fact> listFacts() {
    return m_facts.iterator();
  }

  public Context getGlobalContext() {
    return new Context(m_globals);
  }

  /**
   * This stub replaces the focus, while Jess pushes the module onto a focus stack.
   */
  public void setFocus(String module) {
    m_focus = module;
  }

  /**
   * Each rule is matched against its first pattern only, with its actions taken from index 4, so a
   * rule can have just one pattern here, while Jess matches any number.
   */
  public int run() throws JessException {
    int fired = 0;
    for (int i = 0; i < m_facts.size(); i++) {
      Fact fact = m_facts.get(i);
      for (Funcall rule : m_rules) {
        String name = rule.name(1);
        if (!(name.contains("::") ? name : "MAIN::").startsWith(m_focus + "::")) continue;
        Funcall pattern = (Funcall) rule.get(2);
        if (fact.getDeftemplate() != findDeftemplate(pattern.getName())) continue;
        Context context = new Context(new HashMap<>(m_globals));
        boolean match = true;
        for (int j = 1; match && j < pattern.m_list.size(); j++) {
          Funcall slot = (Funcall) pattern.get(j);
          Value wanted = (Value) slot.get(1);
          Value value = fact.getSlotValue(slot.getName());
          if (wanted.m_type == 8) context.m_vars.put((String) wanted.m_value, value);
          else match = wanted.m_value.equals(value.m_value);
        }
        if (match && fact.m_fired.add(rule)) {
          for (int k = 4; k < rule.m_list.size(); k++) eval(rule.get(k), context);
          fired++;
        }
      }
    }
    return fired;
  }

  public Deftemplate findDeftemplate(String name) {
    return m_templates.get(name);
  }

  public void assertFact(Fact fact) {
    m_facts.add(fact);
  }

  public Userfunction findUserfunction(String name) {
    return m_functions.get(name);
  }

  Value eval(Object o, Context context) throws JessException {
    if (o instanceof Funcall) {
      Funcall call = (Funcall) o;
      Userfunction function = findUserfunction(call.getName());
      if (function == null) throw new JessException("No function named " + call.getName());
      if ((m_mask & 524288) != 0) {
        for (JessListener listener : m_listeners) listener.eventHappened(new JessEvent(524288, call));
      }
      return function.call(call, context);
    }
    Value value = (Value) o;
    return value.m_type == 8 ? context.m_vars.get(value.m_value) : value;
  }

  public void addDefglobal(Defglobal global) throws JessException {
    m_globals.put("?" + global.m_name, global.m_value);
  }
}
