// Stand-in for AE2's MEStorageScreen: a terminal screen's search box joined to its repo; nothing is drawn; called members only.
package appeng.client.gui.me.common;

import java.util.List;

import appeng.client.gui.widgets.AETextField;

import net.minecraft.network.chat.Component;

public class MEStorageScreen {
    protected final Repo repo;
    private final AETextField searchField = new AETextField();

    public MEStorageScreen(Repo repo) { this.repo = repo; }

    private void setSearchText(String searchText) {
        searchField.setValue(searchText);
        repo.setSearchString(searchText);
        repo.updateView();
    }

    /** Runs when the search box changes: the repo follows it and the box's tooltip describes the search. */
    private void updateSearch() {
        setSearchText(searchField.getValue());
        searchField.setTooltipMessage(List.of(Component.m_237113_("Search"), Component.m_237113_("@mod searches by mod")));
    }
}
