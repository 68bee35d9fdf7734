/*
 * Base for IFact implementations that hold a fact object of type T.
 */
package com.belbeno.rulesy.engine.api;

public abstract class AbstractFact<T> implements IFact {
  protected final T m_fact;

  public AbstractFact(T fact) {
    m_fact = fact;
  }
}
