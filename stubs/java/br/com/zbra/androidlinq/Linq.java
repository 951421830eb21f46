// Stand-in for android-linq's Linq (not served here): the filtering its callers use.
package br.com.zbra.androidlinq;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Copies the source once when streamed, and each where call filters it at once into a new
 * list-backed Stream.
 */
public final class Linq {
    public static <T> Stream<T> stream(Iterable<T> source) {
        List<T> items = new ArrayList<>();
        for (T item : source) items.add(item);
        return new Stream<>(items);
    }

    public static final class Stream<T> {
        private final List<T> items;

        Stream(List<T> items) {
            this.items = items;
        }

        public Stream<T> where(Predicate<T> predicate) {
            List<T> kept = new ArrayList<>();
            for (T item : items) if (predicate.test(item)) kept.add(item);
            return new Stream<>(kept);
        }

        public T firstOrNull() {
            return items.isEmpty() ? null : items.get(0);
        }

        public List<T> toList() {
            return items;
        }
    }
}
