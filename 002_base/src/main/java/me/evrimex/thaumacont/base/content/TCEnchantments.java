/*
 * Declares the repair and haste enchantments in a deferred register for the thaumacontinuum
 * namespace; they exist only after register attaches it to an event bus and registration runs.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TCEnchantments {
    private static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "thaumacontinuum");

    public static final RegistryObject<LegacyRepairEnchantment> REPAIR = ENCHANTMENTS.register("repair", LegacyRepairEnchantment::new);
    public static final RegistryObject<LegacyHasteEnchantment> HASTE = ENCHANTMENTS.register("haste", LegacyHasteEnchantment::new);

    /**
     * Without this call, REPAIR.get() and HASTE.get() have nothing to resolve.
     */
    public static void register(IEventBus bus) {
        ENCHANTMENTS.register(bus);
    }

    private TCEnchantments() {
    }
}
