// Stand-in for Jess (see README.md).
package jess;

public interface Userfunction {
  Value call(ValueVector vv, Context context) throws JessException;
}
