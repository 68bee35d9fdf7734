/*
 * Engine-neutral view of a fact, whose named slots are read as a requested type.
 */
package com.belbeno.rulesy.engine.api;

public interface IFact {
  <T> T slotValue(String slotName, Class<T> c);
}
