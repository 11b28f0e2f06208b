// Stand-in for AE2's KeyCounter: amounts counted by key, dropping keys that reach zero; called members only.
package appeng.api.stacks;

import it.unimi.dsi.fastutil.objects.Object2LongLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;
import java.util.Iterator;

public final class KeyCounter implements Iterable<Object2LongMap.Entry<AEKey>> {
    private final Object2LongLinkedOpenHashMap<AEKey> amounts = new Object2LongLinkedOpenHashMap<>();

    public void add(AEKey key, long amount) {
        long now = amounts.getLong(key) + amount;
        // A key that reaches zero is dropped at once here, where AE2 keeps it until removeZeros is
        // called.
        if (now == 0) amounts.removeLong(key);
        else amounts.put(key, now);
    }

    public void remove(AEKey key, long amount) { add(key, -amount); }

    public long get(AEKey key) { return amounts.getLong(key); }

    public int size() { return amounts.size(); }

    public boolean isEmpty() { return amounts.isEmpty(); }

    @Override public Iterator<Object2LongMap.Entry<AEKey>> iterator() { return amounts.object2LongEntrySet().iterator(); }
}
