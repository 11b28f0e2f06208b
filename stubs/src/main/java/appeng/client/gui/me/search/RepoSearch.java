// Stand-in for AE2's RepoSearch: a terminal's search text and the test it makes of it, with results cached per entry; called members only.
package appeng.client.gui.me.search;

import java.util.Locale;
import java.util.function.Predicate;

import appeng.api.stacks.AEKey;
import appeng.menu.me.common.GridInventoryEntry;

import it.unimi.dsi.fastutil.longs.Long2BooleanMap;
import it.unimi.dsi.fastutil.longs.Long2BooleanOpenHashMap;

public class RepoSearch {
    private String searchString = "";
    private Predicate<GridInventoryEntry> search = entry -> true;
    private final Long2BooleanMap cache = new Long2BooleanOpenHashMap();

    public String getSearchString() { return searchString; }

    public void setSearchString(String value) {
        if (value.equals(searchString)) return;
        searchString = value;
        search = fromString(value);
        cache.clear();
    }

    /** Every word must occur in the entry's name or id; a word starting with @ is matched against the namespace only. */
    private Predicate<GridInventoryEntry> fromString(String input) {
        Predicate<GridInventoryEntry> all = entry -> true;
        for (String word : input.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (word.isEmpty()) continue;
            if (word.startsWith("@")) all = all.and(entry -> key(entry) != null && key(entry).getId().m_135827_().contains(word.substring(1)));
            else all = all.and(entry -> key(entry) != null && (key(entry).getDisplayName().getString().toLowerCase(Locale.ROOT).contains(word)
                    || key(entry).getId().toString().contains(word)));
        }
        return all;
    }

    private static AEKey key(GridInventoryEntry entry) { return entry.getWhat(); }

    public boolean matches(GridInventoryEntry entry) {
        return cache.computeIfAbsent(entry.getSerial(), serial -> search.test(entry));
    }
}
