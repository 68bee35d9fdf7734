/*
 * Adapts a Jess Rete engine to the rules API. Rule text is parsed into the engine, facts are built
 * from named templates and slot pairs, rules run with an optional module focus, and facts are read
 * back as JessFact wrappers bound to the global context. A listener registered at construction
 * counts function-call events by name into a shared concurrent map, which getFunctionCounters
 * reads. Engine errors are rethrown as RulesException, or as IOException while loading.
 */
package com.belbeno.rulesy.engine.jess;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.belbeno.rulesy.engine.api.AbstractRulesEngine;
import com.belbeno.rulesy.engine.api.IFact;
import com.belbeno.rulesy.engine.api.RulesException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jess.Context;
import jess.Defglobal;
import jess.Deftemplate;
import jess.Fact;
import jess.Funcall;
import jess.Jesp;
import jess.JessEvent;
import jess.JessException;
import jess.JessListener;
import jess.Rete;
import jess.Userfunction;
import jess.Value;
import jess.ValueVector;

public class JessRulesEngine extends AbstractRulesEngine<Rete> {
  /**
   * Number of calls per function name; a missing key means zero, as getFunctionCounters reports.
   */
  private final Map<String, Integer> m_funcallCounters = new ConcurrentHashMap<>();

  public JessRulesEngine(final Rete engine) {
    super(engine);
    engine.addJessListener(new JessListener() {
      @Override public void eventHappened(JessEvent jessEvent) throws JessException {
        // 524288: function call events, counted per function name
        if (jessEvent.getType() == 524288) {
          Funcall funcall = (Funcall) jessEvent.getObject();
          Integer counter = m_funcallCounters.get(funcall.getName());
          m_funcallCounters.put(funcall.getName(), counter == null ? 1 : counter + 1);
        }
      }
    });
    // The mask selects which events reach the listener, so only the function-call type is
    // delivered to it.
    engine.setEventMask(524288);
  }

  @Override
  public void loadResource(InputStream in) throws IOException {
    try {
      Reader reader = null;
      try {
        // The stream is decoded as ISO-8859-1 and buffered in 2048-character chunks.
        reader = new BufferedReader(new InputStreamReader(in, "ISO8859_1"), 2048);
        // Parse failures become IOException below, and the reader is closed either way, with any
        // close error dropped.
        new Jesp(reader, getEngine()).parse(false);
      } finally {
        if (reader != null) {
          try {
            reader.close();
          } catch (Throwable ignore) {
          }
        }
      }
    } catch (JessException e) {
      throw new IOException("Could not load rule resource", e);
    }
  }

  @Override
  public List<IFact> factsByType(final String typeName) {
    final Iterator<Fact> factIterator = Iterators.filter(m_engine.listFacts(), new Predicate<Fact>() {
      @Override public boolean apply(Fact fact) {
        // Matches on the template's base name, so a module prefix on the template plays no part.
        return typeName.equals(fact.getDeftemplate().getBaseName());
      }
    });
    // An empty match is an error rather than an empty list, so factByType can always read element
    // 0.
    if (!factIterator.hasNext()) throw new RulesException("No facts found for type: " + typeName);

    List<IFact> result = new ArrayList<>();
    while (factIterator.hasNext()) {
      result.add(new JessFact(factIterator.next(), m_engine.getGlobalContext()));
    }
    return result;
  }

  @Override
  public IFact factByType(String type) {
    List<IFact> facts = factsByType(type);
    if (facts.size() > 1) throw new RulesException("More than one fact found for type " + type + ". Consider using facts() instead");
    return facts.get(0);
  }

  @Override
  public void runRules(String module) {
    try {
      if (module != null) {
        // A null module leaves the current focus as it is.
        m_engine.setFocus(module);
      }
      m_engine.run();
    } catch (JessException e) {
      throw new RulesException(e);
    }
  }

  @Override
  public void assertFact(String factName, Object[][] slots) {
    try {
      Deftemplate deftemplate = m_engine.findDeftemplate(factName);
      if (deftemplate == null) throw new RulesException("Fact type \"" + factName + "\" not found");
      Fact fact = new Fact(deftemplate);
      for (Object[] slot : slots) {
        // Each slot row is a name and value pair, and the name must be a String.
        fact.setSlotValue((String) slot[0], resolveValue(slot[1]));
      }
      m_engine.assertFact(fact);
    } catch (JessException e) {
      throw new RulesException(e);
    }
  }

  /**
   * Maps a Java slot value to a Jess Value. Non-floating numbers are truncated to int, e.g. 7L
   * gives 7 and a BigDecimal of 3.9 gives 3. Strings become Jess strings and booleans use the
   * boolean constructor. Doubles, Floats and any other type go through the Object constructor.
   */
  private Value resolveValue(Object obj) throws JessException {
    // Jess value types: 4 is integer, 2 is string
    if (obj instanceof Double || obj instanceof Float) {
      return new Value(obj);
    }
    if (obj instanceof Number) {
      // Any other Number is truncated to an int.
      return new Value(((Number) obj).intValue(), 4);
    }
    if (obj instanceof String) {
      return new Value((String) obj, 2);
    }
    if (obj instanceof Boolean) {
      return new Value(((Boolean) obj).booleanValue());
    }
    return new Value(obj);
  }

  public int getFunctionCounters(String funcName) {
    Integer counter = m_funcallCounters.get(funcName);
    return counter == null ? 0 : counter;
  }

  @Override
  public Object callFunction(String functionName, Object... args) {
    Userfunction fun = m_engine.findUserfunction(functionName);
    if (fun == null) {
      throw new IllegalArgumentException("No function found named " + functionName);
    }
    // The first entry holds the function name, followed by the arguments, so the capacity is
    // args.length + 1.
    ValueVector valueVector = new ValueVector(args.length + 1);
    try {
      valueVector.add(functionName);
      for (Object arg : args) {
        valueVector.add(arg);
      }
      Context context = m_engine.getGlobalContext();
      // The result is converted back to a Java object in the same global context.
      return fun.call(valueVector, context).javaObjectValue(context);
    } catch (JessException jessException) {
      throw new RulesException(jessException);
    }
  }

  @Override
  public void defineGlobalVariable(final String globalName, final Object globalValue) {
    if (globalName == null) {
      throw new IllegalArgumentException("The global name must not be null");
    }
    try {
      // The name is wrapped in asterisks, e.g. counter becomes *counter*.
      m_engine.addDefglobal(new Defglobal("*" + globalName + "*", new Value(globalValue)));
    } catch (JessException jessException) {
      throw new RulesException(jessException);
    }
  }
}
