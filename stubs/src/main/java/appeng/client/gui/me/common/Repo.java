// Stand-in for AE2's Repo: a terminal's client-side list of network entries and the view its search leaves; called members only.
package appeng.client.gui.me.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import appeng.client.gui.me.search.RepoSearch;
import appeng.menu.me.common.GridInventoryEntry;

public class Repo {
    private final RepoSearch search = new RepoSearch();
    private final List<GridInventoryEntry> entries = new ArrayList<>();
    private final List<GridInventoryEntry> view = new ArrayList<>();
    private boolean paused;

    public String getSearchString() { return search.getSearchString(); }

    public void setSearchString(String text) { search.setSearchString(text); }

    /** While paused (the mouse over the terminal), slots keep their places. */
    public boolean isPaused() { return paused; }

    public void setPaused(boolean paused) { this.paused = paused; }

    /** Replaces the network's entries and refreshes the view. */
    public void handleUpdate(Collection<GridInventoryEntry> update) {
        entries.clear();
        entries.addAll(update);
        updateView();
    }

    public void updateView() {
        if (isPaused()) {
            view.removeIf(entry -> !entries.contains(entry));
            return;
        }
        view.clear();
        addEntriesToView(entries);
    }

    /** Pinned keys come first, unfiltered; then the entries the search accepts. */
    private void addEntriesToView(Collection<GridInventoryEntry> all) {
        if (!PinnedKeys.isEmpty())
            for (GridInventoryEntry entry : all) if (PinnedKeys.isPinned(entry.getWhat())) view.add(entry);
        for (GridInventoryEntry entry : all) if (!view.contains(entry) && search.matches(entry)) view.add(entry);
    }
}
