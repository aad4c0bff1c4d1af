/*
 * Empty marker interface with no methods to implement.
 */
package aaa.mega.util.interfaces;

public interface Prediction {
}
