// Stand-in for Jess (see README.md).
package jess;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

public class Jesp {
  private final StreamTokenizer m_tokens;
  private final Rete m_engine;

  public Jesp(Reader reader, Rete engine) {
    m_tokens = new StreamTokenizer(reader);
    m_tokens.wordChars('*', '~');
    m_engine = engine;
  }

  /**
   * The prompt flag is ignored here, while in Jess true makes the parser print a prompt.
   */
  public void parse(boolean prompt) throws JessException, IOException {
    while (m_tokens.nextToken() != StreamTokenizer.TT_EOF) {
      if (m_tokens.ttype != '(') continue;
      Funcall list = (Funcall) read();
      if (list.getName().equals("deftemplate")) {
        Deftemplate template = new Deftemplate(list.name(1));
        for (int i = 2; i < list.m_list.size(); i++) template.m_slots.add(((Funcall) list.get(i)).name(1));
        m_engine.m_templates.put(template.getBaseName(), template);
      } else if (list.getName().equals("defrule")) {
        m_engine.m_rules.add(list);
      } else {
        m_engine.eval(list, m_engine.getGlobalContext());
      }
    }
  }

  private Object read() throws JessException, IOException {
    String word = m_tokens.sval;
    // Decimal numbers are cut to int here, while Jess reads them as floats.
    if (m_tokens.ttype == StreamTokenizer.TT_NUMBER) return new Value((int) m_tokens.nval, 4);
    if (m_tokens.ttype == '"') return new Value(word, 2);
    if (m_tokens.ttype != '(') return new Value(word, word.startsWith("?") ? 8 : 1);
    Funcall list = new Funcall();
    while (m_tokens.nextToken() != ')') {
      if (m_tokens.ttype == StreamTokenizer.TT_EOF) throw new JessException("List left open");
      list.m_list.add(read());
    }
    return list;
  }
}
