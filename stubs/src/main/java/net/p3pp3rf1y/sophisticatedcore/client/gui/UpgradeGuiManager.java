// Stand-in for Sophisticated Core's UpgradeGuiManager: which settings tab and inventory part each upgrade type shows; called members only.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

public final class UpgradeGuiManager {
    public interface TabFactory<C extends UpgradeContainerBase<?, ?>> {
        UpgradeSettingsTab<C> create(C container, Position position, StorageScreenBase<?> screen);
    }

    public interface PartFactory<C extends UpgradeContainerBase<?, ?>> {
        UpgradeInventoryPartBase<C> create(int slot, C container, Position position, int height, StorageScreenBase<?> screen);
    }

    /**
     * Factories are only stored here, so registering one makes no tab or part appear, whereas
     * Sophisticated Core reads these maps to build the tabs and parts of a storage screen.
     */
    private static final Map<UpgradeContainerType<?, ?>, TabFactory<?>> TABS = new HashMap<>();
    private static final Map<UpgradeContainerType<?, ?>, PartFactory<?>> PARTS = new HashMap<>();

    private UpgradeGuiManager() {}

    public static <W, C extends UpgradeContainerBase<W, C>> void registerTab(UpgradeContainerType<W, C> type, TabFactory<C> factory) { TABS.put(type, factory); }

    public static <W, C extends UpgradeContainerBase<W, C>> void registerInventoryPart(UpgradeContainerType<W, C> type, PartFactory<C> factory) { PARTS.put(type, factory); }
}
