/*
 * Functional interface that maps a value to a primitive boolean, so no Boolean boxing is needed.
 */
package aaa.mega.util.interfaces.function;

@FunctionalInterface
public interface ToBooleanFunction<T> {
    boolean applyAsBoolean(T value);
}
