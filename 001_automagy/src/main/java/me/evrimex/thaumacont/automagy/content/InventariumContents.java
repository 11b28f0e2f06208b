/*
 * The providers that tell an inventarium which item handler a block entity offers. Other mods add
 * theirs through AutomagyAPI; find asks them in registry order (base's ExtensionRegistry) and
 * takes the first answer.
 */
package me.evrimex.thaumacont.automagy.content;

import java.util.Optional;

import me.evrimex.thaumacont.automagy.api.InventariumProvider;
import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.IItemHandler;

public final class InventariumContents {
    private static final ExtensionRegistry<InventariumProvider> PROVIDERS = new ExtensionRegistry<>();

    private InventariumContents() {
    }

    public static void register(ResourceLocation id, int priority, InventariumProvider provider) {
        PROVIDERS.register(id.toString(), priority, provider);
    }

    public static Optional<IItemHandler> find(BlockEntity tile, Direction side) {
        for (var entry : PROVIDERS.entries()) {
            var inventory = entry.value().inventory(tile, side);
            if (inventory.isPresent()) return inventory;
        }
        return Optional.empty();
    }
}
