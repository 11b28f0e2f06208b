/*
 * Grants nether rune research once a player has both scanned and killed an entity of the same
 * family, in either order. Both Forge event handlers call record. record maps the entity type's
 * registry key to a family name and stores a scan or kill marker in the player's
 * KnowledgeSavedData. It adds the rune research when the second marker is stored.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.base.api.research.ScanEvent;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.ScanTarget;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "thaumacont_automagy")
public final class NetherResearchEvents {
    private NetherResearchEvents() {}

    private static String family(Entity entity) {
        // Unlisted types return null, and record ignores them. Both skeleton kinds share one
        // family, so scanning a wither skeleton and killing a normal skeleton completes SKELETON.
        return switch (ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString()) {
            case "thaumacont_automagy:nether_wisp" -> "WISP";
            case "thaumacontinuum:fire_bat" -> "BAT";
            case "minecraft:ghast" -> "GHAST";
            case "minecraft:magma_cube" -> "SLIME";
            case "minecraft:zombified_piglin" -> "ZOMBIE";
            case "minecraft:skeleton", "minecraft:wither_skeleton" -> "SKELETON";
            default -> null;
        };
    }

    // once a family has been both scanned and killed, its nether rune research unlocks
    private static void record(ServerPlayer player, Entity entity, String action) {
        String family = family(entity);
        if (family == null) return;
        KnowledgeSavedData data = KnowledgeSavedData.get(player.f_8924_);
        String prefix = "thaumacont_automagy:nether_observation/" + family + "/";
        // An existing marker returns early, so repeated scans or kills do not call update again. A
        // player with no snapshot reads as false and goes on to update.
        if (data.snapshot(player.m_20148_()).map(value -> value.researchMarkers().contains(prefix + action))
                .orElse(false)) return;
        data.update(player.m_20148_(), player.m_217043_()::m_188503_, value -> {
            value.rememberResearch(prefix + action);
            // The check runs after the current marker is stored, so whichever action comes second
            // triggers the unlock; for example, GHAST/scan followed by GHAST/kill adds
            // @thaumacont_automagy:NETHERRUNE_GHAST.
            if (value.researchMarkers().contains(prefix + "scan")
                    && value.researchMarkers().contains(prefix + "kill"))
                value.rememberResearch("@thaumacont_automagy:NETHERRUNE_" + family);
            return null;
        });
    }

    @SubscribeEvent
    public static void scan(ScanEvent event) {
        // Only successful scans of an entity target count.
        if (!event.getScanResult().succeeded()
                || !(event.getTarget().continuity() instanceof ScanTarget.Entity target)) return;
        // The target is looked up by UUID in the player's level, so an entity no longer present is
        // skipped.
        Entity entity = event.getPlayer().m_284548_().m_8791_(target.uuid());
        if (entity != null) record(event.getPlayer(), entity, "scan");
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer player)
            record(player, event.getEntity(), "kill");
    }
}
