/*
 * Int LIFO where pop discards the top without returning it, so top must be read first.
 */
package aaa.mega.util.ds.stack;

public interface IntStack {
  void push(int el);
  void pop();
  int top();
  boolean isEmpty();
}
