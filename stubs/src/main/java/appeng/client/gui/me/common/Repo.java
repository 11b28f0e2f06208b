// Stand-in for AE2's Repo: a terminal's client-side list of network entries with its search; called members only.
package appeng.client.gui.me.common;

public class Repo {
    private final String searchString = "";
    private final boolean paused = false;

    public String getSearchString() { return searchString; }

    public boolean isPaused() { return paused; }
}
