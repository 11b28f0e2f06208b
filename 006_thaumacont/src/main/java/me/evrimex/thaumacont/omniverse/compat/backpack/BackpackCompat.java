/*
 * Sophisticated Backpacks integration: the essentia tank, essentia pump, energized node and
 * arcane crafting upgrades, and their menu parts registered with Sophisticated Core at setup.
 */
package me.evrimex.thaumacont.omniverse.compat.backpack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;

public final class BackpackCompat
{
    private BackpackCompat() {}

    /**
     * Registers the four upgrade items on the given register. The tank and node upgrades use their
     * own item classes. The pump and arcane crafting upgrades are plain items with a stack size of
     * one (m_41487_(1)), matching the single-stack properties that the two upgrade classes set for
     * themselves.
     */
    public static void register(DeferredRegister<Item> items)
    {
        items.register("essentia_tank_upgrade", EssentiaTankUpgradeItem::new);
        items.register("essentia_pump_upgrade", () -> new Item(new Item.Properties().m_41487_(1)));
        items.register("energized_node_upgrade", EnergizedNodeUpgradeItem::new);
        items.register("arcane_crafting_upgrade", () -> new Item(new Item.Properties().m_41487_(1)));
    }

    /**
     * Links each upgrade id to the type of its menu part, so Sophisticated Core opens the matching
     * menu part for an installed upgrade. The id paths pair with the item names used in register.
     */
    public static void setup()
    {
        UpgradeContainerRegistry.register(new ResourceLocation("thaumacont_omniverse", "essentia_tank_upgrade"), EssentiaTankContainer.TYPE);
        UpgradeContainerRegistry.register(new ResourceLocation("thaumacont_omniverse", "essentia_pump_upgrade"), EssentiaPumpContainer.TYPE);
        UpgradeContainerRegistry.register(new ResourceLocation("thaumacont_omniverse", "energized_node_upgrade"), EnergizedNodeContainer.TYPE);
        UpgradeContainerRegistry.register(new ResourceLocation("thaumacont_omniverse", "arcane_crafting_upgrade"), ArcaneCraftingContainer.TYPE);
    }
}
