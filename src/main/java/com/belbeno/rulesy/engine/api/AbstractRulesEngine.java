/*
 * Holds an underlying engine object of type T and declares the engine-neutral operations that
 * subclasses implement on it. Callers get the raw engine through getEngine.
 */
package com.belbeno.rulesy.engine.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class AbstractRulesEngine<T> {
  protected final T m_engine;

  public AbstractRulesEngine(T engine) {
    m_engine = engine;
  }

  public T getEngine() {
    return m_engine;
  }

  public abstract void loadResource(InputStream in) throws IOException;

  public abstract List<IFact> factsByType(String typeName);

  public abstract IFact factByType(String type);

  public abstract void runRules(String module);

  /**
   * In the Jess subclass's tests, each row of slots is a {slotName, value} pair, and an empty
   * array asserts a fact with no slots set.
   */
  public abstract void assertFact(String factName, Object[][] slots);

  public abstract Object callFunction(String functionName, Object... args);

  public abstract void defineGlobalVariable(String globalName, Object globalValue);
}
