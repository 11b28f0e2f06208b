// Stand-in for Sophisticated Core's UpgradeContainerRegistry: the upgrade menu types by id; called members only.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class UpgradeContainerRegistry {
    private static final Map<ResourceLocation, UpgradeContainerType<?, ?>> TYPES = new LinkedHashMap<>();

    private UpgradeContainerRegistry() {}

    public static void register(ResourceLocation id, UpgradeContainerType<?, ?> type) { TYPES.put(id, type); }
}
