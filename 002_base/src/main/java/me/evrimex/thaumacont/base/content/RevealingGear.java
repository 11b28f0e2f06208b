/*
 * Gear that reveals aura nodes and aspects to its wearer, like the goggles of revealing. visible
 * asks whether a player sees revealed things: worn revealing gear (head slot or held), or any
 * provider that addons register (e.g. a curio slot), counts.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public interface RevealingGear {
    Map<ResourceLocation, BiPredicate<LivingEntity, Boolean>> PROVIDERS = new ConcurrentHashMap<>();

    /** Adds a named source of revealing; a later provider with the same id replaces it. */
    static void registerProvider(ResourceLocation id, BiPredicate<LivingEntity, Boolean> provider) {
        PROVIDERS.put(id, provider);
    }

    /** Whether the player sees revealed things; held counts a revealing item held in a hand. */
    static boolean visible(Player player, boolean held) {
        if (player == null) return false;
        var head = player.m_6844_(EquipmentSlot.HEAD);
        if (head.m_41720_() instanceof RevealingGear gear
                && (!(gear instanceof me.evrimex.thaumacont.base.api.IGoggles goggles) || goggles.showIngamePopups(head, player))) return true;
        if (held && (player.m_21205_().m_41720_() instanceof RevealingGear || player.m_21206_().m_41720_() instanceof RevealingGear)) return true;
        for (BiPredicate<LivingEntity, Boolean> provider : PROVIDERS.values()) if (provider.test(player, held)) return true;
        return false;
    }
}
