/*
 * Handles spawner upgrades and inspection. Using the item on a spawner raises one stat track,
 * power or speed, by one tier in the spawner's NBT, applies the change, consumes the item and
 * strikes lightning. Right-clicking a spawner with a CastingWandItem prints either tier summaries
 * or raw NBT values. Both paths read the same tag keys, so the tiers shown match what upgrade
 * checks.
 */
package me.evrimex.thaumacont.brewing;

import java.util.List;

import me.evrimex.thaumacont.base.content.CastingWandItem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class SpawnerUpgradeItem extends Item {
    /**
     * Values below 4 pick the power track and 4 and up the speed track; code % 4 is the tier the
     * spawner must already have.
     */
    private final int code;

    public SpawnerUpgradeItem(int code) {
        super(new Properties().m_41487_(1));
        this.code = code;
    }

    /**
     * Changes the tag in place and reports whether it did. Each item steps exactly one tier. For
     * example, code 5 is speed and needs speed tier 1, then writes the tier-2 delays; on a tier-0
     * or tier-2 spawner it returns false and leaves the tag untouched.
     */
    public static boolean upgrade(CompoundTag tag, int code) {
        boolean power = code < 4;
        int before = power ? BrewingRules.powerTier(tag.m_128448_("MaxNearbyEntities"), tag.m_128448_("SpawnCount")) : BrewingRules.speedTier(tag.m_128448_("MinSpawnDelay"), tag.m_128448_("MaxSpawnDelay"));
        if (before != code % 4) return false;
        int after = before + 1;
        if (power) {
            tag.m_128376_("MaxNearbyEntities", (short) BrewingRules.nearby(after));
            tag.m_128376_("SpawnCount", (short) BrewingRules.spawnCount(after));
        } else {
            tag.m_128376_("MinSpawnDelay", (short) BrewingRules.minDelay(after));
            tag.m_128376_("MaxSpawnDelay", (short) BrewingRules.maxDelay(after));
        }
        return true;
    }

    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        BlockPos pos = context.m_8083_();
        // Any failed check returns PASS rather than FAIL, so a use that is not a spawner upgrade
        // is handed on to other handlers.
        if (player == null || !level.m_7966_(player, pos) || !player.m_36204_(pos, context.m_43719_(), context.m_43722_()) || !(level.m_7702_(pos) instanceof SpawnerBlockEntity spawner)) return InteractionResult.PASS;
        CompoundTag tag = spawner.m_187482_();
        // FAIL covers a spawner whose current tier does not match this item.
        if (!upgrade(tag, code)) return InteractionResult.FAIL;
        // Only this branch writes the tag back, consumes the item and spawns effects; elsewhere
        // the upgrade stays in the local tag.
        if (!level.f_46443_) {
            spawner.m_142466_(tag);
            spawner.m_6596_();
            // 3 = notify neighbours and send the change to clients
            level.m_7260_(pos, spawner.m_58900_(), spawner.m_58900_(), 3);
            // One item is used per upgrade unless the abilities flag f_35937_ is set.
            if (!player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
            LightningBolt lightning = EntityType.f_20465_.m_20615_(level);
            if (lightning != null) {
                // The lightning appears one block above the spawner's position.
                lightning.m_6027_(pos.m_123341_(), pos.m_123342_() + 1, pos.m_123343_());
                level.m_7967_(lightning);
            }
            // The shown tier is the new one: code 2 gives power tier 3.
            player.m_5661_(Component.m_237110_("thaumacont_brewing.spawner.upgraded", code < 4 ? Component.m_237115_("thaumacont_brewing.power") : Component.m_237115_("thaumacont_brewing.speed"), code % 4 + 1), true);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    // NBT type ids: 10 = compound, 8 = string
    static String spawnerEntityId(CompoundTag tag) {
        // Lookup order is SpawnData.entity.id, then SpawnData.id, then the top-level EntityId.
        // Empty strings are skipped, and "unknown" is returned if none are found.
        if (tag.m_128425_("SpawnData", 10)) {
            CompoundTag data = tag.m_128469_("SpawnData");
            if (data.m_128425_("entity", 10)) {
                CompoundTag entity = data.m_128469_("entity");
                if (entity.m_128425_("id", 8)) {
                    String id = entity.m_128461_("id");
                    if (!id.isEmpty()) return id;
                }
            }
            if (data.m_128425_("id", 8)) {
                String id = data.m_128461_("id");
                if (!id.isEmpty()) return id;
            }
        }
        if (tag.m_128425_("EntityId", 8)) {
            String id = tag.m_128461_("EntityId");
            if (!id.isEmpty()) return id;
        }
        return "unknown";
    }

    static Component spawnerEntityName(CompoundTag tag) {
        String id = spawnerEntityId(tag);
        ResourceLocation location = ResourceLocation.m_135820_(id);
        // Ids that are not registered, including "unknown", fall back to the raw id text.
        if (location != null && ForgeRegistries.ENTITY_TYPES != null && ForgeRegistries.ENTITY_TYPES.containsKey(location)) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(location);
            if (type != null) return type.m_20676_();
        }
        return Component.m_237113_(id);
    }

    /**
     * Shows tiers rather than raw numbers, worked out by the same BrewingRules calls that upgrade
     * uses.
     */
    public static List<Component> formatSummary(CompoundTag tag) {
        int power = BrewingRules.powerTier(tag.m_128448_("MaxNearbyEntities"), tag.m_128448_("SpawnCount"));
        int speed = BrewingRules.speedTier(tag.m_128448_("MinSpawnDelay"), tag.m_128448_("MaxSpawnDelay"));
        return List.of(
                Component.m_237110_("thaumacont_brewing.spawner.info", spawnerEntityName(tag)),
                Component.m_237110_("thaumacont_brewing.spawner.current_power", power),
                Component.m_237110_("thaumacont_brewing.spawner.current_speed", speed)
        );
    }

    public static List<Component> formatDetails(CompoundTag tag) {
        return List.of(
                Component.m_237115_("thaumacont_brewing.spawner.debug"),
                Component.m_237113_("- EntityId: " + spawnerEntityId(tag)),
                Component.m_237113_("- Delay: " + tag.m_128448_("Delay")),
                Component.m_237113_("- MaxNearbyEntities: " + tag.m_128448_("MaxNearbyEntities")),
                Component.m_237113_("- MaxSpawnDelay: " + tag.m_128448_("MaxSpawnDelay")),
                Component.m_237113_("- MinSpawnDelay: " + tag.m_128448_("MinSpawnDelay")),
                Component.m_237113_("- SpawnCount: " + tag.m_128448_("SpawnCount")),
                Component.m_237113_("- SpawnRange: " + tag.m_128448_("SpawnRange")),
                Component.m_237113_("- RequiredPlayerRange: " + tag.m_128448_("RequiredPlayerRange"))
        );
    }

    /**
     * Handles the right-click event. It runs only while f_46443_ is false, with a CastingWandItem
     * held, on a spawner. The raw list needs both player.m_6144_() and the DETAILS config.
     * Cancelling with SUCCESS stops the click from going on to its usual handling.
     */
    public static void inspect(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().f_46443_ || !(event.getItemStack().m_41720_() instanceof CastingWandItem) || !(event.getLevel().m_7702_(event.getPos()) instanceof SpawnerBlockEntity spawner)) return;
        CompoundTag tag = spawner.m_187482_();
        Player player = event.getEntity();
        List<Component> lines = player.m_6144_() && BrewingConfig.DETAILS.get() ? formatDetails(tag) : formatSummary(tag);
        for (Component line : lines) player.m_5661_(line, false);
        event.getLevel().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
