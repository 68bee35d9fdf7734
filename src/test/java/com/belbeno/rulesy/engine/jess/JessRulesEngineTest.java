/*
 * JUnit tests for JessRulesEngine, each run on a fresh Rete. setUp loads two templates, one rule
 * in module SCORE and one person fact, then defines the global bonus as 5. The tests cover fact
 * lookup and assertion, focused rule runs, per-function call counts, direct function calls and the
 * exception type raised by each failure.
 */
package com.belbeno.rulesy.engine.jess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.belbeno.rulesy.engine.api.RulesException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import jess.Rete;

import org.junit.Before;
import org.junit.Test;

public class JessRulesEngineTest {
  private final JessRulesEngine m_engine = new JessRulesEngine(new Rete());

  @Before
  public void setUp() throws IOException {
    m_engine.loadResource(new ByteArrayInputStream(("(deftemplate person (slot age) (slot weight))"
        + " (deftemplate SCORE::result (slot score))"
        + " (defrule SCORE::rate (person (age ?a)) => (assert (result (score (+ ?a ?*bonus*)))))"
        + " (assert (person (age 30)))").getBytes()));
    // The global can be defined after loading because the rule reads ?*bonus* only when it fires.
    m_engine.defineGlobalVariable("bonus", 5);
  }

  @Test
  public void loads() {
    assertEquals(30, m_engine.factByType("person").slotValue("age", Object.class));
  }

  @Test
  public void assertsFacts() {
    m_engine.assertFact("person", new Object[][] {{"age", 7.5f}, {"weight", 2.5}});
    // Index 1 is the fact asserted just above, since the person from setUp is at index 0.
    assertEquals(7.5f, m_engine.factsByType("person").get(1).slotValue("age", Object.class));
    assertEquals(2.5, m_engine.factsByType("person").get(1).slotValue("weight", Object.class));
  }

  @Test
  public void runsFocusModule() {
    m_engine.runRules(null);
    assertThrows(RulesException.class, () -> m_engine.factsByType("result"));
    m_engine.runRules("SCORE");
    // 35 is the person's age 30 plus the bonus 5.
    assertEquals(35, m_engine.factByType("result").slotValue("score", Object.class));
  }

  @Test
  public void countsCalls() {
    m_engine.runRules("SCORE");
    // The expected 2 is the assert in the loaded source plus the one made by the rule's action.
    assertEquals(2, m_engine.getFunctionCounters("assert"));
    assertEquals(0, m_engine.getFunctionCounters("modify"));
  }

  @Test
  public void callsFunction() {
    assertEquals(5, m_engine.callFunction("+", 2, 3));
  }

  @Test
  public void reportsErrors() {
    assertThrows(RulesException.class, () -> m_engine.assertFact("animal", new Object[0][]));
    assertThrows(RulesException.class, () -> m_engine.factsByType("animal"));
    assertThrows(IllegalArgumentException.class, () -> m_engine.callFunction("modify"));
    assertThrows(IllegalArgumentException.class, () -> m_engine.defineGlobalVariable(null, 1));
    assertThrows(IllegalArgumentException.class, () -> m_engine.factByType("person").slotValue("x", Object.class));
    assertThrows(IOException.class, () -> m_engine.loadResource(new ByteArrayInputStream("(deftemplate".getBytes())));
  }
}
