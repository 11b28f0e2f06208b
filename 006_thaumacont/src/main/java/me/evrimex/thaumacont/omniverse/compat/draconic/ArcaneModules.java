/*
 * Registers one arcane Draconic module per tech level, each with its own module item, and on
 * living ticks copies the installed module's data onto the wearer's potency and vis cost
 * attributes. register must run first: it fills the deferred register, hooks it to the mod bus and
 * adds tick to the Forge bus. tick decides whether to act on this tick and reads the module data.
 * update then swaps the modifiers keyed by the two fixed UUIDs, so each entity carries at most one
 * of each.
 */
package me.evrimex.thaumacont.omniverse.compat.draconic;

import com.brandon3055.brandonscore.api.TechLevel;
import com.brandon3055.draconicevolution.api.capability.DECapabilities;
import com.brandon3055.draconicevolution.api.modules.ModuleCategory;
import com.brandon3055.draconicevolution.api.modules.items.ModuleItem;
import com.brandon3055.draconicevolution.api.modules.lib.ModuleImpl;
import com.brandon3055.draconicevolution.api.modules.types.ModuleTypeImpl;
import com.brandon3055.draconicevolution.init.DEModules;
import com.brandon3055.draconicevolution.items.equipment.IModularArmor;

import java.util.Locale;
import java.util.UUID;

import me.evrimex.thaumacont.base.content.TCAttributes;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;
import me.evrimex.thaumacont.omniverse.ThaumicOmniverse;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public class ArcaneModules {
    public static final ModuleTypeImpl<ArcaneModuleData> ARCANE = new ModuleTypeImpl<>(
            "thaumacont_omniverse_arcane", 2, 2, ModuleCategory.CHESTPIECE, ModuleCategory.ARMOR_CHEST);
    public static final DeferredRegister<com.brandon3055.draconicevolution.api.modules.Module<?>> MODULES = DeferredRegister.create(DEModules.MODULE_KEY, "thaumacont_omniverse");
    /**
     * Fixed modifier IDs let update find, compare and remove the modifier it added earlier,
     * instead of stacking a new one on each pass.
     */
    private static final UUID POTENCY = UUID.fromString("b6a4605f-d764-4c5e-b9bf-e54da17d2308");
    private static final UUID DISCOUNT = UUID.fromString("6e7bd563-fc41-46f1-90b1-a3a7d4cd7557");

    public static void register(final IEventBus bus) {
        ARCANE.setMaxInstallable(1);
        for (final TechLevel tier : TechLevel.values()) {
            // Tiers scale by index + 1: index 0 gives rank 1, a 3% discount and +5 potency, while
            // index 3 gives rank 4, 12% and +20.
            final int rank = tier.index + 1;
            final String name = tier.name().toLowerCase(Locale.ROOT) + "_arcane";
            final var module = MODULES.register(name, () -> new ModuleImpl<>(ARCANE, tier, ignored -> new ArcaneModuleData(rank * 3, rank * 5)));
            // The item supplier reads module::get lazily, because the registry object is only
            // filled once the deferred register fires.
            ThaumicOmniverse.ITEMS.register("item_" + name, () -> new ModuleItem(module::get));
        }
        DEModules.MODULE_PROVIDING_MODS.add("thaumacont_omniverse");
        MODULES.register(bus);
        MinecraftForge.EVENT_BUS.addListener(ArcaneModules::tick);
    }

    private static void tick(final LivingEvent.LivingTickEvent event) {
        final var entity = event.getEntity();
        // Skips entirely when the level's f_46443_ flag is set.
        if (entity.m_9236_().f_46443_) return;
        final boolean isPlayer = entity instanceof Player;
        // Non-players without an IModularArmor chest piece lose both modifiers and stop here. The
        // potency modifier is used as the check for both. Those wearing one are processed one tick
        // in eight, offset by m_19879_() so entities are spread across ticks. Players run every
        // fourth tick, and a counter of 0 always runs.
        if (!isPlayer) {
            final var chest = entity.m_6844_(EquipmentSlot.CHEST);
            if (!(chest.m_41720_() instanceof IModularArmor)) {
                final var pot = entity.m_21051_(TCAttributes.POTENCY.get());
                if (pot != null && pot.m_22111_(POTENCY) != null) {
                    pot.m_22120_(POTENCY);
                    final var vis = entity.m_21051_(TCAttributes.VIS_COST.get());
                    if (vis != null) vis.m_22120_(DISCOUNT);
                }
                return;
            } else if (entity.f_19797_ > 0 && ((entity.f_19797_ + entity.m_19879_()) & 7) != 0)
                return;
        } else if (entity.f_19797_ > 0 && (entity.f_19797_ & 3) != 0) {
            return;
        }

        // Defaults to NONE, so with the Draconic feature group off, no armor, or no module host
        // capability, update receives zeros and removes any existing modifiers.
        var data = ArcaneModuleData.NONE;
        if (RevivalFeatures.Group.DRACONIC.enabled()) {
            var stack = IModularArmor.getArmor(entity);
            if (!stack.m_41619_()) data = stack
                    .getCapability(DECapabilities.MODULE_HOST_CAPABILITY)
                    .resolve()
                    .map(host -> host.getModuleData(ARCANE, ArcaneModuleData.NONE))
                    .orElse(ArcaneModuleData.NONE);
        }
        // Potency is added as a flat amount, e.g. +15 at rank 3.
        update(entity.m_21051_(TCAttributes.POTENCY.get()), POTENCY, data.potency());
        // The discount becomes a negative fraction on vis cost: 15% turns into an ADDITION of
        // -0.15.
        update(entity.m_21051_(TCAttributes.VIS_COST.get()), DISCOUNT, -(data.discount() / 100d));
    }

    /**
     * A null attribute means the entity lacks it, and it is ignored. An unchanged amount returns
     * early so the modifier is not replaced on every pass. Otherwise the old one is removed first,
     * since the same UUID can't be added twice, and an amount of 0 leaves no modifier at all.
     */
    private static void update(final AttributeInstance attribute, final UUID id, final double amount) {
        if (attribute == null) return;
        final var old = attribute.m_22111_(id);
        if (old != null && old.m_22218_() == amount) return;
        if (old != null) attribute.m_22120_(id);
        if (amount != 0) attribute.m_22118_(new AttributeModifier(id, "Arcane module", amount, AttributeModifier.Operation.ADDITION));
    }
}
