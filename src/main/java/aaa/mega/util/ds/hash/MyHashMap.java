/*
 * A chained map with pluggable hash and equality functions. Each lookup hashes the key with the
 * supplied function, mixes the high bits into the low ones and masks the result with the
 * power-of-two table length to pick a bucket. It then walks that chain, comparing cached hashes
 * before calling the equality test. AbstractMap builds the rest of the Map view over the entry set
 * defined here.
 */
package aaa.mega.util.ds.hash;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.ToIntFunction;

import org.jetbrains.annotations.NotNull;

/**
 * Hash map whose keys are hashed and compared by the given functions instead of their own hashCode
 * and equals. Buckets are chained; the table doubles once size exceeds its length times
 * loadFactor.
 */
public final class MyHashMap<K, V> extends AbstractMap<K, V> {
  private final float loadFactor;
  private final ToIntFunction<Object> hash;
  private final BiPredicate<Object, Object> equality;
  private Node<K, V>[] table;
  private int threshold;
  private int size = 0;

  public MyHashMap(int capacity, float loadFactor, @NotNull ToIntFunction<Object> hash,
                   @NotNull BiPredicate<Object, Object> equality) {
    this.loadFactor = loadFactor;
    this.hash = hash;
    this.equality = equality;
    // Rounds capacity up to a power of two so masking can stand in for modulo; for example, 10
    // gives 16, and 0 or less gives 1.
    int length = 1;
    while (length < capacity) {
      length <<= 1;
    }
    setTable(new Node[length]);
  }

  private void setTable(Node<K, V>[] table) {
    this.table = table;
    // The resize point; for example, length 16 with loadFactor 0.75 gives 12, so the thirteenth
    // new key doubles the table.
    this.threshold = (int) (table.length * loadFactor);
  }

  private int hashOf(Object key) {
    int h = hash.applyAsInt(key);
    // mixes the high bits in, since the index keeps only the low ones
    return h ^ (h >>> 16);
  }

  private Node<K, V> findNode(Object key) {
    int h = hashOf(key);
    for (Node<K, V> node = table[h & (table.length - 1)]; node != null; node = node.next) {
      // The stored hash is compared first, so the equality function runs only on keys whose mixed
      // hash matches.
      if (node.hash == h && equality.test(node.getKey(), key)) {
        return node;
      }
    }
    return null;
  }

  @Override
  public final V get(Object key) {
    Node<K, V> node = findNode(key);
    return node == null ? null : node.getValue();
  }

  @Override
  public final boolean containsKey(Object key) {
    return findNode(key) != null;
  }

  /**
   * An existing equal key is kept; only its value is replaced.
   */
  @Override
  public final V put(K key, V value) {
    Node<K, V> node = findNode(key);
    if (node != null) {
      // Node extends SimpleEntry, whose setValue returns the previous value, as Map.put requires.
      return node.setValue(value);
    }
    // A new key is pushed onto the front of its bucket, and size grows only on this path.
    int h = hashOf(key);
    int index = h & (table.length - 1);
    table[index] = new Node<>(h, key, value, table[index]);
    if (++size > threshold) {
      resize();
    }
    return null;
  }

  private void resize() {
    Node<K, V>[] old = table;
    // Nodes are relinked rather than copied and keep their stored hashes, so the hash function is
    // not called again; relinking at each bucket head reverses the order within a bucket.
    setTable(new Node[old.length << 1]);
    int mask = table.length - 1;
    for (Node<K, V> node : old) {
      while (node != null) {
        Node<K, V> next = node.next;
        int index = node.hash & mask;
        node.next = table[index];
        table[index] = node;
        node = next;
      }
    }
  }

  @Override
  public final V remove(Object key) {
    int h = hashOf(key);
    int index = h & (table.length - 1);
    // prev trails node so a match can be unlinked either from the bucket head or from its
    // predecessor.
    for (Node<K, V> node = table[index], prev = null; node != null; prev = node, node = node.next) {
      if (node.hash == h && equality.test(node.getKey(), key)) {
        if (prev == null) {
          table[index] = node.next;
        } else {
          prev.next = node.next;
        }
        size--;
        return node.getValue();
      }
    }
    return null;
  }

  @Override
  public final void clear() {
    // The table keeps its current length, since clearing does not shrink it.
    Arrays.fill(table, null);
    size = 0;
  }

  @Override
  public final int size() {
    return size;
  }

  @NotNull
  @Override
  public final Set<Map.Entry<K, V>> entrySet() {
    return new AbstractSet<Map.Entry<K, V>>() {
      @NotNull
      @Override
      public final Iterator<Map.Entry<K, V>> iterator() {
        return new EntryIterator();
      }

      @Override
      public final int size() {
        return size;
      }
    };
  }

  private static final class Node<K, V> extends AbstractMap.SimpleEntry<K, V> {
    final int hash;
    Node<K, V> next;

    Node(int hash, K key, V value, Node<K, V> next) {
      super(key, value);
      this.hash = hash;
      this.next = next;
    }
  }

  /**
   * Walks the buckets in table order. The map must not be changed during iteration.
   */
  private final class EntryIterator implements Iterator<Map.Entry<K, V>> {
    private int bucket = 0;
    /**
     * This relies on bucket being initialized first, because field initializers run in declaration
     * order.
     */
    private Node<K, V> next = following(null);

    private Node<K, V> following(Node<K, V> node) {
      // Stays in the current chain while it has more nodes; otherwise it scans forward from bucket
      // to the next non-empty head.
      if (node != null && node.next != null) {
        return node.next;
      }
      while (bucket < table.length) {
        Node<K, V> head = table[bucket++];
        if (head != null) {
          return head;
        }
      }
      return null;
    }

    @Override
    public final boolean hasNext() {
      return next != null;
    }

    @Override
    public final Map.Entry<K, V> next() {
      Node<K, V> entry = next;
      next = following(next);
      return entry;
    }
  }
}
