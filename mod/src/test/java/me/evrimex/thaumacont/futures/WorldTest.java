/*
 * The restored world features from a player's hand: a shard planted on its infused ore grows a
 * crystal, breaking an infused ore and then waking gives the strange dreams journal, a lens aimed
 * at the night sky names the moon, a cloud ring jumps once in mid-air (jump pressed on the client), and chests and mobs of the
 * listed tables gain their curio pool, listed ores their rare earth.
 */
package me.evrimex.thaumacont.futures;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Optional;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.research.ScannerViews;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.futures.expansion.ExpansionNetwork;
import me.evrimex.thaumacont.futures.expansion.PlantedCrystal;
import me.evrimex.thaumacont.futures.expansion.RestoredContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WorldTest {
    /**
     * Every player a test joins is recorded here, so that leave() removes them even when an
     * assertion fails partway through.
     */
    private final java.util.List<ServerPlayer> joined = new java.util.ArrayList<>();

    /**
     * Tests use this method instead of BaseServer.join so that their players are always recorded
     * for removal.
     */
    private ServerPlayer join(String name) {
        ServerPlayer player = BaseServer.join(name);
        joined.add(player);
        return player;
    }

    @AfterEach
    void leave() { joined.forEach(host.Host::leave); }

    private static ServerLevel level() { return BaseServer.server().m_129783_(); }

    /**
     * The base mod's air infused stone in its default state; two of the tests here use it as the
     * ore.
     */
    private static net.minecraft.world.level.block.state.BlockState airOre() {
        return net.minecraftforge.registries.ForgeRegistries.BLOCKS.getValue(new ResourceLocation("thaumacontinuum", "air_infused_stone")).m_49966_();
    }

    @Test
    void aShardPlantedOnItsInfusedOreBecomesACrystal() {
        ServerPlayer player = join("Planter");
        BlockPos ore = new BlockPos(7800, 80, 0);
        level().m_46597_(ore, airOre());
        ItemStack shards = new ItemStack(TCItems.shard(ShardType.AIR), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, shards);
        // The click hits the top face of the ore at its centre, so a planted crystal goes in the
        // block above it.
        var hit = new BlockHitResult(Vec3.m_82512_(ore), Direction.UP, ore, false);
        var event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, ore, hit);
        // true means a listener cancelled the click after planting the crystal in the block above.
        assertTrue(MinecraftForge.EVENT_BUS.post(event));
        assertSame(RestoredContent.PLANTED_CRYSTALS.get(ShardType.AIR).get(), level().m_8055_(ore.m_7494_()).m_60734_());
        // Planting takes one shard from the two held.
        assertEquals(1, shards.m_41613_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.shard(ShardType.FIRE)));
        // A fire shard is clicked on a side face of the same air ore.
        var wrong = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, ore, new BlockHitResult(Vec3.m_82512_(ore), Direction.EAST, ore, false));
        assertFalse(MinecraftForge.EVENT_BUS.post(wrong), "a fire shard does not grow on air ore");
        // The crystal planted earlier still has size 0, so the fire shard neither grew it nor was
        // used on it.
        assertEquals(0, level().m_8055_(ore.m_7494_()).m_61143_(PlantedCrystal.SIZE));
    }

    @Test
    void breakingAnInfusedOreThenWakingBringsTheDreamJournal() {
        ServerPlayer player = join("Dreamer");
        BlockPos ore = new BlockPos(7810, 80, 0);
        var state = airOre();
        // Waking before any ore has been broken gives no journal.
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(player, false, true));
        assertEquals(0, player.m_150109_().m_18947_(Items.f_42615_), "no dream before the ore");
        // Flag 3 sets the block and tells both the neighbours and the clients, in the same way a
        // placed block would.
        level().m_7731_(ore, state, 3);
        player.f_8941_.m_9280_(ore);
        player.m_21250_(ore);
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(player, false, true));
        // Broken with an empty hand, the ore does not count, so waking still gives nothing.
        assertEquals(0, player.m_150109_().m_18947_(Items.f_42615_), "bare hands break no ore for good");
        // The shipped mineable/pickaxe tag makes a pickaxe the right tool.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42387_));
        // The ore is placed again, because the bare-handed dig already removed it.
        level().m_7731_(ore, state, 3);
        player.f_8941_.m_9280_(ore);
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(player, false, true));
        assertEquals(1, player.m_150109_().m_18947_(Items.f_42615_));
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(player, false, true));
        // Waking a second time gives no second copy, so the player is remembered as having
        // received the journal.
        assertEquals(1, player.m_150109_().m_18947_(Items.f_42615_), "the journal comes once");
        player.m_21250_(null);
    }

    @Test
    void aLensAimedAtTheNightSkyNamesTheMoon() {
        ServerPlayer player = join("Stargazer");
        // The player is high up at y 200 and looks steeply upward, so nothing but sky is in view.
        player.m_6034_(7820.5, 200, 0.5);
        player.m_146926_(-80);
        // The level's time is shared by every test, so it is saved here and restored in the
        // finally block after being set to night.
        long time = level().m_46468_();
        try {
            level().m_8615_(18000);
            var hint = ScannerViews.hint(player, Optional.empty()).orElseThrow();
            // The expected key is built from the level's own moon value at that moment, so the
            // test passes on whatever night the level is on.
            assertEquals("thaumacont_futures.sky.moon_" + level().m_46941_(), ((net.minecraft.network.chat.MutableComponent) hint.name()).key());
            player.m_146926_(10);
            // Looking only slightly downward shows no sky, so no hint is given.
            assertTrue(ScannerViews.hint(player, Optional.empty()).isEmpty(), "looking ahead shows no sky");
        } finally {
            level().m_8615_(time);
        }
    }

    @Test
    void aCloudRingJumpsOnceInMidAir() {
        ServerPlayer player = join("Jumper");
        player.m_6034_(7830.5, 120, 0.5);
        // The player is placed at y 120 and marked as not on the ground, which makes any jump a
        // jump in mid-air.
        player.m_6853_(false);
        ExpansionNetwork.CHANNEL.sendToServer(new ExpansionNetwork.CloudJump());
        // Without a cloud ring in the inventory, the jump packet adds no upward speed.
        assertTrue(player.m_20184_().f_82480_ <= 0, "no ring, no jump");
        player.m_150109_().m_36054_(new ItemStack(RestoredContent.CLOUD_RING.get()));
        ExpansionNetwork.CHANNEL.sendToServer(new ExpansionNetwork.CloudJump());
        // With the ring, the packet sets the player's upward speed to exactly 0.75.
        assertEquals(0.75, player.m_20184_().f_82480_);
        // The speed is zeroed but the player is still marked as in the air, so the next packet
        // must find the one mid-air jump already used.
        player.m_20334_(0, 0, 0);
        ExpansionNetwork.CHANNEL.sendToServer(new ExpansionNetwork.CloudJump());
        assertEquals(0, player.m_20184_().f_82480_, "one jump until the ground");
    }

    @Test
    void jumpPressedInMidAirOnTheClientLiftsTheRingsCarrier() throws Exception {
        // cloudJump runs in a client JVM through ClientSide.run, because it needs the client's
        // player and key bindings.
        me.evrimex.thaumacont.base.client.ClientSide.run(WorldTest.class, "cloudJump");
    }

    static void cloudJump(ServerPlayer player) {
        player.m_150109_().m_36054_(new ItemStack(RestoredContent.CLOUD_RING.get()));
        player.m_6853_(false);
        // The client's player must also be in the air, since the jump press is read on the client
        // side.
        net.minecraft.client.Minecraft.m_91087_().f_91074_.m_6853_(false);
        net.minecraft.client.Minecraft.m_91087_().f_91066_.f_92089_.m_7249_(true);
        // Posting the END phase of a client tick lets the client handler notice the pressed jump
        // key and ask the server for the jump.
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ClientTickEvent(net.minecraftforge.event.TickEvent.Phase.END));
        assertEquals(0.75, player.m_20184_().f_82480_);
    }

    @Test
    void listedChestsAndMobsGainARestoredCurio() {
        // The game's temple chest, as the server loaded it, keeps its own pool and gains the curio pool.
        LootTable temple = BaseServer.server().m_278653_().m_278676_(new ResourceLocation("minecraft", "chests/desert_pyramid"));
        // Arrays.asList is used because the game's own pool has a null name, which List.of would
        // reject. The curio pool comes after it.
        assertEquals(java.util.Arrays.asList(null, "omniverse_curio"), temple.pools().stream().map(p -> p.getName()).toList());
        // An empty table is posted under a listed ore's id, so the only pool it gains is the rare
        // earth one.
        LootTable ore = LootTable.m_79147_().m_79167_();
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "blocks/deepslate_emerald_ore"), ore));
        assertEquals(java.util.List.of("omniverse_rare_earth"), ore.pools().stream().map(p -> p.getName()).toList());
        // The listed ores of the suite have tables of their own, which gain the pool as the server loads them.
        for (String table : new String[]{"thaumacont_futures:blocks/quartz_ore", "thaumacontinuum:blocks/deepslate_amber_ore"})
            assertTrue(BaseServer.server().m_278653_().m_278676_(new ResourceLocation(table)).pools().stream().anyMatch(p -> "omniverse_rare_earth".equals(p.getName())), table);
        LootTable other = LootTable.m_79147_().m_79167_();
        // The igloo chest is not on the list, so its empty table stays empty.
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/igloo_chest"), other));
        assertTrue(other.pools().isEmpty());
    }
}
