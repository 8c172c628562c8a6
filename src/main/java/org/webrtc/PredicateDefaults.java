/*
 * Builds Predicate combinators whose returned anonymous predicates call the given ones on each
 * test. The && and || operators short-circuit, so the second predicate runs only when the first
 * has not already decided the result.
 */
package org.webrtc;

/**
 * Default method implementations for Predicate.
 */
public final class PredicateDefaults {

  public static <T extends Object> Predicate<T> and(Predicate<T> predicate1, Predicate<? super T> predicate2) {
    return new Predicate<T>() {
      @Override
      public boolean test(T t) {
        return predicate1.test(t) && predicate2.test(t);
      }
    };
  }

  public static <T> Predicate<T> negate(Predicate<T> predicate) {
    return new Predicate<T>() {
      @Override
      public boolean test(T t) {
        return !predicate.test(t);
      }
    };
  }

  public static <T> Predicate<T> or(Predicate<T> predicate1, Predicate<? super T> predicate2) {
    return new Predicate<T>() {
      @Override
      public boolean test(T t) {
        return predicate1.test(t) || predicate2.test(t);
      }
    };
  }
}
