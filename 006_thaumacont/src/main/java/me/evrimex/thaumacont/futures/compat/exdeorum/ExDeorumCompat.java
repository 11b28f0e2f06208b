/*
 * Ex Deorum integration: registers the thaumium sieve mesh and reports whether the integration is
 * on. The nitor heat source itself is data (the recipe thaumacont_futures:exdeorum/heat_nitor),
 * which the Ex Deorum mixins read while enabled() holds.
 */
package me.evrimex.thaumacont.futures.compat.exdeorum;

import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;

public final class ExDeorumCompat {
    public static void register(DeferredRegister<Item> items, IEventBus bus) {
        items.register("thaumium_mesh", () -> new Item(new Item.Properties().m_41487_(1)));
    }

    /** True with Ex Deorum loaded and the EX_DEORUM group on. */
    public static boolean enabled() {
        return ModList.get().isLoaded("exdeorum") && FutureFeatures.Group.EX_DEORUM.enabled();
    }

    private ExDeorumCompat() {}
}
