/*
 * Holds a snapshot of paged loading: the first and last loaded offsets and a per-LoadType count of
 * loads. Two subclasses cover a failed load, which carries its Throwable, and a state that is not
 * loading.
 */
package app.paging;

import androidx.paging.LoadType;

import java.util.EnumMap;
import java.util.Map;

/** A page load state: the offsets loaded and how many loads each direction made. */
public abstract class LoadState {
    public final int firstOffset;
    public final int lastOffset;
    private final Map<LoadType, Integer> counts;

    protected LoadState(int firstOffset, int lastOffset, Map<LoadType, Integer> counts) {
        this.firstOffset = firstOffset;
        this.lastOffset = lastOffset;
        // The caller's map is copied into a new EnumMap, so later changes to that map do not reach
        // this state. countFor turns a type with no entry into 0.
        this.counts = new EnumMap<>(LoadType.class);
        this.counts.putAll(counts);
    }

    public int countFor(LoadType loadType) {
        Integer count = counts.get(loadType);
        return count == null ? 0 : count;
    }

    public static final class LoadStateError extends LoadState {
        public final Throwable error;

        public LoadStateError(int firstOffset, int lastOffset, Map<LoadType, Integer> counts, Throwable error) {
            super(firstOffset, lastOffset, counts);
            this.error = error;
        }
    }

    public static final class LoadStateNotLoading extends LoadState {
        public LoadStateNotLoading(int firstOffset, int lastOffset, Map<LoadType, Integer> counts) {
            super(firstOffset, lastOffset, counts);
        }
    }
}
