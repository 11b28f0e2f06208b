/*
 * Game tests for sin shard drops on a running server. Each test force-loads the chunk under a
 * chosen position in a level fetched from the server. It runs its body in a delayed callback and
 * drives real attacks or spawn finalization. A DropProbe listener then counts the shard items that
 * appear. Config values, forced chunks and leftover entities are reset in finally blocks, so a
 * failed assertion does not leak state into later tests.
 */
package me.evrimex.thaumacont.forbidden;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacont_forbidden")
@PrefixGameTestTemplate(false)
public class ShardServerTests {
    /**
     * Captures item entities as they join the level, so only drops made during the probe's
     * lifetime are counted and items already lying nearby are ignored. It stays registered on the
     * global event bus until closed, which is why the tests open it with try-with-resources.
     */
    private static class DropProbe implements AutoCloseable {
        private final ServerLevel level;
        private final AABB bounds;
        private final List<ItemEntity> items = new ArrayList<>();

        DropProbe(ServerLevel level, BlockPos pos) {
            this.level = level;
            // The box is the block at pos grown by 5 in every direction, the same range clearDrops
            // uses.
            bounds = new AABB(pos).m_82400_(5.0);
            MinecraftForge.EVENT_BUS.register(this);
        }

        /**
         * Lowest priority makes this listener run after the other listeners for the same event.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void joined(EntityJoinLevelEvent event) {
            if (event.getLevel() == level && event.getEntity() instanceof ItemEntity item
                    && bounds.m_82390_(item.m_20182_())) {
                items.add(item);
            }
        }

        /**
         * Sums stack sizes, not entities: one stack of 2 and one of 1 count as 3.
         */
        int count(String id) {
            return items.stream()
                    .filter(e -> e.m_32055_().m_150930_(Content.item(id)))
                    .mapToInt(e -> e.m_32055_().m_41613_()).sum();
        }

        /**
         * Discards the captured entities and forgets them, so the next count starts from zero
         * while the probe stays registered.
         */
        void clear() {
            items.forEach(Entity::m_146870_);
            items.clear();
        }

        @Override
        public void close() {
            // Unregistering first stops further captures, and the captured drops are then
            // discarded.
            MinecraftForge.EVENT_BUS.unregister(this);
            clear();
        }
    }

    private static Player player(ServerLevel level, BlockPos pos) {
        // Player is abstract, so an anonymous subclass supplies the two overrides, both returning
        // false. The random UUID gives every call a distinct profile.
        Player player = new Player(level, pos, 0.0F, new GameProfile(UUID.randomUUID(), "ShardTest")) {
            @Override
            public boolean m_5833_() {
                return false;
            }

            @Override
            public boolean m_7500_() {
                return false;
            }
        };
        player.m_146884_(pos.m_252807_());
        return player;
    }

    private static int drops(ServerLevel level, BlockPos pos, String item) {
        return level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(5.0)).stream()
                .filter(e -> e.m_32055_().m_150930_(Content.item(item)))
                .mapToInt(e -> e.m_32055_().m_41613_()).sum();
    }

    /**
     * Unlike DropProbe, this removes every item entity currently in range, including drops from
     * earlier steps.
     */
    private static void clearDrops(ServerLevel level, BlockPos pos) {
        level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(5.0)).forEach(Entity::m_146870_);
    }

    @GameTest(template = "test_empty", timeoutTicks = 200)
    public static void ridingCropDropsLustWithoutKilling(GameTestHelper test) {
        ServerLevel level = test.m_177100_().m_7654_().m_129880_(Level.f_46429_);
        BlockPos pos = test.m_177449_(new BlockPos(2, 3, 2)).m_175288_(160);
        level.m_46865_(pos);
        // Shifting the block x and z right by 4 gives the chunk coordinates. The same call with
        // false in the finally block releases the chunk.
        level.m_8602_(pos.m_123341_() >> 4, pos.m_123343_() >> 4, true);
        test.m_177306_(20L, () -> {
            Husk victim = EntityType.f_20458_.m_20615_(level);
            Player player = player(level, pos);
            ItemStack crop = new ItemStack((ItemLike) Content.CROP.get());
            crop.m_41784_().m_128379_("Unbreakable", true);
            player.m_8061_(EquipmentSlot.MAINHAND, crop);
            victim.m_146884_(pos.m_252807_());
            victim.m_21557_(true);
            level.m_7967_(victim);
            // Saved so the finally block can restore the global setting even when an assertion
            // throws.
            boolean previous = ForbiddenConfig.NO_LUST.get();
            try (DropProbe probe = new DropProbe(level, pos)) {
                ForbiddenConfig.NO_LUST.set(false);

                // Repeated real nonlethal hits with a fixed seed, full health restored before each one
                victim.m_217043_().m_188584_(76543L);
                clearDrops(level, pos);
                for (int i = 0; i < 96; i++) {
                    // Resetting the invulnerability counter lets every hit land. Refilling health
                    // keeps the husk alive through all 96 hits, so the test measures on-hit drops
                    // rather than a kill.
                    victim.f_19802_ = 0;
                    victim.m_21153_(victim.m_21233_());
                    player.m_5706_(victim);}
                test.m_246336_(victim.m_6084_() && probe.count("lust_shard") > 0,
                        "Actual nonlethal crop hits drop lust in the Nether: alive=" + victim.m_6084_()
                                + ", health=" + victim.m_21223_() + ", drops=" + probe.count("lust_shard"));
                // Emptying the probe makes the noLust check below count only drops from its own
                // hits.
                probe.clear();

                clearDrops(level, pos);
                ForbiddenConfig.NO_LUST.set(true);
                for (int i = 0; i < 96; i++) {
                    victim.f_19802_ = 0;
                    victim.m_21153_(victim.m_21233_());
                    player.m_5706_(victim);}
                test.m_246336_(probe.count("lust_shard") == 0, "noLust disables the on-hit reward");
                ForbiddenConfig.NO_LUST.set(false);

                Husk overworldVictim = EntityType.f_20458_.m_20615_(test.m_177100_());
                overworldVictim.m_146884_(test.m_177449_(new BlockPos(2, 2, 2)).m_252807_());
                Player overworldPlayer = player(test.m_177100_(), overworldVictim.m_20183_());
                try (DropProbe overworldProbe = new DropProbe(test.m_177100_(), overworldVictim.m_20183_())) {
                    // Calls the item's hit handler directly, against a husk built from the test's
                    // own level that is never added to it. A separate probe watches that level.
                    for (int i = 0; i < 96; i++) crop.m_41720_().m_7579_(crop, overworldVictim, overworldPlayer);
                    test.m_246336_(overworldProbe.count("lust_shard") == 0, "Overworld hits do not reward lust");
                }

                Pig pig = EntityType.f_20510_.m_20615_(level);
                pig.m_146884_(pos.m_252807_());
                // The pig is never added to the level either. The main probe is still open, so any
                // lust shard dropped near pos would be counted.
                for (int i = 0; i < 96; i++) crop.m_41720_().m_7579_(crop, pig, player);
                test.m_246336_(probe.count("lust_shard") == 0, "Passive animals are not monsters");
            } finally {
                ForbiddenConfig.NO_LUST.set(previous);
                victim.m_146870_();
                clearDrops(level, pos);
                level.m_8602_(pos.m_123341_() >> 4, pos.m_123343_() >> 4, false);
            }
            test.m_177412_();
        });
    }

    @GameTest(template = "test_empty", timeoutTicks = 200)
    public static void envySurvivesVanillaSpawnAndDropsForBothPiglins(GameTestHelper test) {
        ServerLevel level = test.m_177100_().m_7654_().m_129880_(Level.f_46429_);
        BlockPos pos = test.m_177449_(new BlockPos(2, 3, 2)).m_175288_(170);
        level.m_46865_(pos);
        level.m_8602_(pos.m_123341_() >> 4, pos.m_123343_() >> 4, true);
        test.m_177306_(20L, () -> {
            try {
                // First seed whose roll out of 175 hits the winning value
                long winningSeed = 0L;
                // Walks seeds upward from 0 until a fresh RandomSource with that seed draws 1 out
                // of 0..174. The mob's random is then reset to this seed, so its spawn roll sees
                // the same draw.
                while (RandomSource.m_216335_(winningSeed).m_188503_(175) != 1
                ) winningSeed++;
                // Both monster types go through the same checks, each with its own mob, probe and
                // cleanup.
                for (EntityType<? extends Monster> type : List.of(EntityType.f_20531_, EntityType.f_20511_)) {
                    Monster mob = type.m_20615_(level);
                    mob.m_146884_(pos.m_252807_());
                    mob.m_21557_(true);
                    clearDrops(level, pos);
                    try (DropProbe probe = new DropProbe(level, pos)) {
                        mob.m_217043_().m_188584_(winningSeed);
                        // Spawn finalization runs before the mob is added to the level. The
                        // asserts expect the roll to leave a pending flag, and adding the mob to
                        // equip the shard and remove that flag.
                        ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(pos),
                                MobSpawnType.NATURAL, null, null);
                        test.m_246336_(mob.getPersistentData().m_128471_("fmPendingEnvy"),
                                "Natural spawn rolled the legacy chance");
                        level.m_7967_(mob);
                        test.m_246336_(mob.m_21205_().m_150930_(Content.item("envy_shard")),
                                type + " keeps shard after vanilla weapon initialization");
                        test.m_246336_(!mob.getPersistentData().m_128441_("fmPendingEnvy"),
                                "Spawn reward is consumed once");
                        // Round-trips the mob through save data into a new instance, to check that
                        // the held item survives a reload.
                        CompoundTag saved = mob.m_20240_(new CompoundTag());
                        Monster restored = type.m_20615_(level);
                        restored.m_20258_(saved);
                        test.m_246336_(restored.m_21205_().m_150930_(Content.item("envy_shard")),
                                "Reload retains the carried shard");

                        Player player = player(level, pos);
                        mob.f_19802_ = 0;
                        // Deals 1000 damage from the player's attack source. The assertion then
                        // requires exactly one envy shard, not zero or two.
                        mob.m_6469_(level.m_269111_().m_269075_(player), 1000.0F);
                        test.m_246336_(probe.count("envy_shard") == 1,
                                type + " drops exactly one envy shard on a player kill: alive=" + mob.m_6084_()
                                        + ", drops=" + probe.count("envy_shard"));
                    } finally {
                        mob.m_146870_();
                        clearDrops(level, pos);
                    }
                }
            } finally {
                // The outer finally releases the forced chunk even when one type's checks fail.
                level.m_8602_(pos.m_123341_() >> 4, pos.m_123343_() >> 4, false);
            }
            test.m_177412_();
        });
    }
}
