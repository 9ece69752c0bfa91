package app.ui;

/**
 * Condition, a functional interface.
 */
public interface Condition
{
   /**
    * Condition test, e.g. a predicate.
    * @return true if satisfied
    */
   boolean isSatisfied();
}
