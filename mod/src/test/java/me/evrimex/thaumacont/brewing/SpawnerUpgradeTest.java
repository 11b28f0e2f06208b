/*
 * The spawner upgrade as a player meets it: using a power upgrade on an untouched spawner raises
 * its power tier with lightning and spends the upgrade; the same upgrade on the raised spawner
 * fails; a wand click reads the tiers back; and the potion stack size comes from the config.
 */
package me.evrimex.thaumacont.brewing;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.TCItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class SpawnerUpgradeTest {
    @Test
    void anUpgradeRaisesTheSpawnerOneTierAndTheWandReadsIt() {
        ServerPlayer player = BaseServer.join("Spawner");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(700, 64, 0);
        // The cast on the next line needs the placed block to carry a SpawnerBlockEntity, so the
        // block set here must stay a spawner.
        level.m_46597_(pos, Blocks.f_50085_.m_49966_());
        SpawnerBlockEntity spawner = (SpawnerBlockEntity) level.m_7702_(pos);
        Item power1 = ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacont_brewing", "spawner_power_1"));
        // A stack of two lets the first use show its cost as a count of 1 and leaves one upgrade
        // for the failing second use.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(power1, 2));
        // The same hit, at the block's centre on its top face, is reused for both upgrade uses and
        // for the wand click.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);

        // CONSUME marks the accepted upgrade. The three values checked next are what tier 1
        // writes: nearby 8, spawn count 5, minimum delay 200. The wand later reads them back as
        // power 1.
        assertEquals(InteractionResult.CONSUME, power1.m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit)));
        // The tag is taken from the block entity after the use, so it shows what the upgrade
        // wrote, not a cached copy held by the test.
        var tag = spawner.m_187482_();
        assertEquals(8, tag.m_128448_("MaxNearbyEntities"));
        assertEquals(5, tag.m_128448_("SpawnCount"));
        assertEquals(200, tag.m_128448_("MinSpawnDelay"));
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        // The lightning must be found within 3 blocks of the spawner's box right after the use,
        // with no server tick in between.
        assertFalse(level.m_45976_(LightningBolt.class, new AABB(pos).m_82400_(3)).isEmpty());
        // The tier-1 upgrade does not fit a tier-1 spawner: nothing changes.
        assertEquals(InteractionResult.FAIL, power1.m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit)));
        // A fresh read of the tag still showing 8 proves the refused use wrote nothing.
        assertEquals(8, spawner.m_187482_().m_128448_("MaxNearbyEntities"));

        player.m_21008_(InteractionHand.MAIN_HAND, TCItems.CASTING_WAND.get().m_7968_());
        // The message count is taken before the click so that only messages produced by this click
        // are inspected.
        int shown = player.messages().size();
        // The right-click event must come back cancelled, which means the wand's handler took the
        // click on the spawner.
        assertTrue(ForgeHooks.onRightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit).isCanceled());
        // Each new message is serialized to JSON and the list is joined into one string. The
        // checks then match a translation key followed by its "with" argument: power reads 1 after
        // the upgrade, and speed reads 0 because only power was raised.
        String readout = player.messages().subList(shown, player.messages().size()).stream().map(Component.Serializer::m_130703_).toList().toString();
        assertTrue(readout.contains("thaumacont_brewing.spawner.current_power\",\"with\":[\"1\"]"), readout);
        assertTrue(readout.contains("thaumacont_brewing.spawner.current_speed\",\"with\":[\"0\"]"), readout);
        assertEquals(16, BrewingConfig.stackSize());
        // The player leaves at the end so that later tests on the shared server start without it.
        Host.leave(player);
    }

    @Test
    void tiersAreReadOnlyFromTheValuesTheyWrite() {
        // For every tier from 0 to MAX_TIER inclusive, the values a tier writes must read back as
        // that same tier. The readers and writers are therefore inverses on exactly these pairs.
        for (int tier = 0; tier <= BrewingRules.MAX_TIER; tier++) {
            assertEquals(tier, BrewingRules.powerTier(BrewingRules.nearby(tier), BrewingRules.spawnCount(tier)));
            assertEquals(tier, BrewingRules.speedTier(BrewingRules.minDelay(tier), BrewingRules.maxDelay(tier)));
        }
        // A spawner changed by other means matches no tier, so no upgrade fits it.
        assertEquals(-1, BrewingRules.powerTier(7, 4));
        // The delays are stored as shorts, and only the two delay keys are present. Upgrading with
        // argument 4 must return false and leave MinSpawnDelay at 150, so a refused upgrade writes
        // nothing.
        var tag = new net.minecraft.nbt.CompoundTag();
        tag.m_128376_("MinSpawnDelay", (short) 150);
        tag.m_128376_("MaxSpawnDelay", (short) 800);
        assertFalse(SpawnerUpgradeItem.upgrade(tag, 4));
        assertEquals(150, tag.m_128448_("MinSpawnDelay"));
    }
}
