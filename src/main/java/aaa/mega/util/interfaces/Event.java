/*
 * Empty marker interface; the types that implement it share only this type.
 */
package aaa.mega.util.interfaces;

public interface Event {
}
