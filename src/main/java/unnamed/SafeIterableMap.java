/*
 * Keeps entries in insertion order as a doubly linked list of Node2 nodes, with a running size and
 * a linear key search by equals. put never replaces an existing value. Every iterator handed out
 * is kept as a weak key of listeners; remove tells each live one about the node before unlinking
 * it, so an iterator steps past the removed entry instead of breaking. AscendingIterator stops at
 * the tail it saw at creation, so entries added later are not visited. ListIteratorWithRemoval
 * follows next links live.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 特性：
 * 1.支持迭代时删除元素
 * 2.迭代时进行插入新值，新元素不会出现在迭代循环中
 * 3.支持获取map大小，不需要遍历
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private Node2<K, V> head;
    private Node2<K, V> tail;
    //保存了每一个当前正迭代的迭代器
    private WeakHashMap<RemovalListener<K, V>, Boolean> listeners = new WeakHashMap();
    /**
     * Kept by addNode and remove, so size() is O(1).
     */
    private int size = 0;

    /**
     * 查找元素
     *
     * @return 返回对应的Node2<K, V>
     */
    protected Node2<K, V> findNode(K o) {
        Node2<K, V> curr = head;
        while (curr != null) {
            // Keys are compared by equals from head to tail, and the first match wins; a null key
            // only ever ends with null.
            if (curr.key.equals(o)) {
                break;
            }

            curr = curr.next;
        }

        return curr;
    }

    /**
     * 添加元素
     */
    public V put(@NonNull K key, @NonNull V val) {
        // An existing key keeps its value: put(a,1) then put(a,2) returns 1 and the map still
        // holds 1.
        Node2<K, V> node = findNode(key);
        if (node != null) {
            return node.value;
        } else {
            addNode(key, val);
            return null;
        }
    }

    /**
     * 添加元素
     */
    protected Node2<K, V> addNode(@NonNull K key, @NonNull V v) {
        Node2<K, V> newNode = new Node2(key, v);
        ++this.size;
        // A null tail means the map is empty.
        if (this.tail == null) {
            //没有元素的话，就让这个元素作为第一个元素(head和tail包括插入的是同一个元素)
            this.head = newNode;
            this.tail = this.head;
            return newNode;
        } else {
            //添加到末尾
            tail.next = newNode;
            newNode.prev = tail;
            tail = newNode;
            return newNode;
        }
    }

    /**
     * 删除元素
     *
     * @return 返回删除的元素的值或者null(如果没有这个key)
     */
    public V remove(@NonNull K key) {

        //需要删除的节点
        Node2<K, V> node = findNode(key);
        if (node == null) {
            return null;
        } else {
            --this.size;
            // Listeners run before unlinking, while the node still has its prev and next links for
            // the iterators to step along.
            if (!this.listeners.isEmpty()) {
                //通知所有的迭代器那个元素被删除了
                Iterator listenerIterator = this.listeners.keySet().iterator();
                while (listenerIterator.hasNext()) {
                    RemovalListener<K, V> iterator = (RemovalListener) listenerIterator.next();
                    iterator.onNodeRemoved(node);
                }
            }

            if (node.prev != null) {
                //有前一个，就直接让前面的跳过往后面
                node.prev.next = node.next;
            } else {
                //否则就用next替换第一个位置(可能为空)
                head = node.next;
            }

            if (node.next != null) {
                //有后一个，就让后面的link到前面
                node.next.prev = node.prev;
            } else {
                //否则就用prev替换最后一个(可能为空)
                tail = node.prev;
            }

            //断开被删除节点的链接
            node.next = null;
            node.prev = null;
            // The value is still readable after the links are cut.
            return node.value;
        }
    }

    public int size() {
        return this.size;
    }

    @NonNull
    public Iterator<Map.Entry<K, V>> iterator() {
        // Walks from the current head to the current tail; on an empty map both are null and
        // hasNext is false at once.
        AscendingIterator<K, V> iterator = new AscendingIterator(this.head, this.tail);
        listeners.put(iterator, false);
        return iterator;
    }

    /**
     * 返回一个支持迭代时删除元素的迭代器
     */
    public ListIteratorWithRemoval removalSafeIterator() {
        ListIteratorWithRemoval val = new ListIteratorWithRemoval();
        listeners.put(val, false);
        return val;
    }

    /**
     * Equality is order-sensitive, entry by entry, using Node2.equals; the two iterators it
     * creates also join listeners.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SafeIterableMap)) {
            return false;
        } else {
            SafeIterableMap that = (SafeIterableMap) o;

            //长度不同
            if (this.size() != that.size()) {
                return false;
            }

            Iterator iterator = this.iterator();
            Iterator thatIterator = that.iterator();

            while (iterator.hasNext() && thatIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object other = thatIterator.next();
                //有一个迭代器为空或者那不一样（都不为空但是不相同）
                if (entry == null && other != null || entry != null && !entry.equals(other)) {
                    return false;
                }
            }

            // Equal only when both sides ran out together.
            return !iterator.hasNext() && !thatIterator.hasNext();
        }
    }

    /**
     * Produces e.g. "[a=1, b=2]".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }

    /**
     * Key and value are final, so entries are read-only and setValue always throws.
     */
    static class Node2<K, V> implements Map.Entry<K, V> {
        final @NonNull
        K key;
        final @NonNull
        V value;
        Node2<K, V> next;
        Node2<K, V> prev;

        Node2(@NonNull K Key, @NonNull V Value) {
            this.key = Key;
            this.value = Value;
        }

        @NonNull
        public K getKey() {
            return this.key;
        }

        @NonNull
        public V getValue() {
            return this.value;
        }

        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        public String toString() {
            return this.key + "=" + this.value;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Node2)) {
                return false;
            } else {
                Node2 other = (Node2) obj;
                // prev and next links are ignored; only key and value decide equality.
                return !this.key.equals(other.key) ? false : this.value.equals(other.value);
            }
        }
    }

    static class AscendingIterator<K, V> extends ListIteratorBase<K, V> {
        AscendingIterator(Node2<K, V> start, Node2<K, V> end) {
            super(start, end);
        }

        /**
         * nextOf and prevOf set the walking direction for ListIteratorBase.
         */
        Node2<K, V> nextOf(Node2<K, V> node) {
            return node.next;
        }

        Node2<K, V> prevOf(Node2<K, V> node) {
            return node.prev;
        }
    }

    interface RemovalListener<K, V> {
        void onNodeRemoved(@NonNull Node2<K, V> node);
    }

    /**
     * Non-static so it reads the map's head live, including a head that changed since the iterator
     * was made.
     */
    public class ListIteratorWithRemoval implements RemovalListener<K, V>, Iterator {
        private Node2<K, V> current;
        //起始的第一次迭代，会使得上一个元素为空(第一次需要单独处理)
        private boolean atStart = true;

        private ListIteratorWithRemoval() {
        }

        public Object next() {
            return this.nextEntry();
        }

        public void onNodeRemoved(@NonNull Node2<K, V> node) {
            // When the current node is removed, stepping back to its predecessor makes the next
            // call land on its successor: with a,b,c and current at b, removing b sets current to
            // a, and next returns c.
            if (node == this.current) {
                this.current = this.current.prev;
                this.atStart = this.current == null;
            }

        }

        public boolean hasNext() {
            if (this.atStart) {
                //需要第一个元素，就表示head不能为空
                return SafeIterableMap.this.head != null;
            } else {
                //其他情况需要有下一个元素
                return this.current != null && this.current.next != null;
            }
        }

        public Map.Entry<K, V> nextEntry() {
            if (this.atStart) {
                //如果是第一次
                this.atStart = false;
                //设置迭代指向第一个元素
                this.current = SafeIterableMap.this.head;
            } else {
                //下一个元素，为null就表示到了尾端
                this.current = this.current != null ? this.current.next : null;
            }
            return this.current;
        }
    }

    /**
     * cursor is the next node to return and end is the last one; a null cursor means the iteration
     * is done.
     */
    abstract static class ListIteratorBase<K, V> implements RemovalListener<K, V>, Iterator {
        Node2<K, V> end;
        Node2<K, V> cursor;

        public Object next() {
            return this.nextEntry();
        }

        ListIteratorBase(Node2<K, V> begin, Node2<K, V> end) {
            this.end = end;
            this.cursor = begin;
        }

        public boolean hasNext() {
            return this.cursor != null;
        }

        /**
         * 指定元素删除事件(真正对元素进行删除,此处仅仅更新相关指向保证不会影响迭代)
         */
        public void onNodeRemoved(@NonNull Node2<K, V> node) {
            //如果需要删除的就是end元素并且就是当前的元素的话
            //那么就表示这个迭代快已经被删除完了
            //直接设置cursor和end全部为空(表示没有下一个元素)
            if (this.end == node && node == this.cursor) {
                this.cursor = null;
                this.end = null;
            }

            //如果需要删除end，end往前移一个
            if (this.end == node) {
                // The end moves back one node, so iteration still stops at the last surviving
                // node.
                this.end = prevOf(end);
            }

            //如果需要删除的是游标所在位置，直接设置为下一个元素(有可能需要设置为null)
            if (this.cursor == node) {
                // Advancing works because the removed node still links to its successor: with
                // a,b,c, cursor b and end c, removing b moves the cursor to c.
                this.cursor = computeNext();
            }

        }

        private Node2<K, V> computeNext() {
            // Reaching the end or losing it to removal stops iteration.
            if (this.cursor == this.end || this.end == null) {
                return null;
            }

            return nextOf(cursor);
        }

        /**
         * 下一个元素
         */
        public Map.Entry<K, V> nextEntry() {
            // Returns the cursor before advancing, so a call after the end returns null instead of
            // throwing.
            Node2<K, V> result = this.cursor;
            this.cursor = this.computeNext();
            return result;
        }

        abstract Node2<K, V> nextOf(Node2<K, V> node);

        abstract Node2<K, V> prevOf(Node2<K, V> node);
    }
}
