/*
 * Wraps a Jess Fact together with the Context used to turn its slot values into Java objects, so
 * slot reads convert through that context.
 */
package com.belbeno.rulesy.engine.jess;

import com.belbeno.rulesy.engine.api.AbstractFact;

import jess.Context;
import jess.Fact;
import jess.JessException;

public class JessFact extends AbstractFact<Fact> {
  private final Context m_context;

  public JessFact(Fact fact, Context context) {
    super(fact);
    m_context = context;
  }

  @Override
  public <T> T slotValue(String slotName, Class<T> c) {
    // TODO c is ignored...
    try {
      return (T) m_fact.getSlotValue(slotName).javaObjectValue(m_context);
    } catch (JessException e) {
      // Jess lookup or conversion failures come out as unchecked argument errors.
      throw new IllegalArgumentException(e);
    }
  }
}
