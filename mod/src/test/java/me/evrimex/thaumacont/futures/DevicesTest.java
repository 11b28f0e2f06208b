/*
 * The futures devices in the stand-in world: the dioptra surveys the nodes around it filtered by
 * its shard, the pattern crafter crafts what the container above holds into the one below, the
 * automated crossbow shoots the monster near it but spares its owner, and the autocaster casts
 * its wand's shard focus at a monster in range.
 */
package me.evrimex.thaumacont.futures;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.futures.devices.AutomatedCrossbow;
import me.evrimex.thaumacont.futures.devices.Devices;
import me.evrimex.thaumacont.futures.devices.Dioptra;
import me.evrimex.thaumacont.futures.devices.PatternCrafterBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Every test builds at its own x coordinate (7400, 7500, 7600, 7650), so each test's blocks and
 * entities sit apart from those of the others.
 */
class DevicesTest {
    /**
     * Holds each player made through join, so leave can send them off after the test.
     */
    private final java.util.List<ServerPlayer> joined = new java.util.ArrayList<>();

    /**
     * Wraps BaseServer.join and records the player; a player joined straight through BaseServer
     * would be left behind after the test.
     */
    private ServerPlayer join(String name) {
        ServerPlayer player = BaseServer.join(name);
        joined.add(player);
        return player;
    }

    /**
     * Runs after every test and passes each recorded player to host.Host::leave.
     */
    @AfterEach
    void leave() { joined.forEach(host.Host::leave); }

    /**
     * Fetched from BaseServer.server() on every call rather than kept in a field, so the static
     * helpers need no setup.
     */
    private static ServerLevel level() { return BaseServer.server().m_129783_(); }

    /**
     * Hands a main-hand use, aimed at the UP face of pos, to what stands at pos, the way a click
     * on the block would; the dioptra test relies on it to insert and swap shards.
     */
    private static void use(ServerPlayer player, BlockPos pos) {
        level().m_8055_(pos).m_60664_(level(), player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    @Test
    void aDioptraListsTheNodesAroundItThatHoldItsShardsAspect() {
        // The node sits 20 east, 3 up and 5 south of the dioptra: x 7420 is in chunk column 463
        // while 7400 is in 462, so a survey kept to its own chunk would miss it.
        ServerPlayer player = join("Surveyor");
        BlockPos pos = new BlockPos(7400, 80, 0), nodePos = pos.m_7918_(20, 3, 5);
        // The node is given 30 aer and nothing else, which is why an air shard finds it and a fire
        // shard later finds nothing.
        level().m_46597_(nodePos, TCArcane.AURA_NODE.get().m_49966_());
        ((AuraNodeBlockEntity) level().m_7702_(nodePos)).configure(new AspectAmounts().add(TCAspects.catalog().require("aer"), 30), AuraNodeType.NORMAL, null, "", false);
        level().m_46597_(pos, Devices.DIOPTRA.get().m_49966_());
        Dioptra dioptra = (Dioptra) level().m_7702_(pos);
        // Holding an air shard while using the dioptra puts the shard in; the next assertion reads
        // it back through Dioptra.shardType.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.shard(ShardType.AIR)));
        use(player, pos);
        assertEquals(ShardType.AIR, Dioptra.shardType(dioptra.shard()));
        // 120 ticks give the survey time to reach the node and to finish the 81 chunks checked
        // next.
        BaseServer.tick(120);
        assertEquals(1, dioptra.nodes().size());
        assertEquals(nodePos, dioptra.nodes().get(0).pos());
        assertEquals(81, dioptra.surveyedChunks());
        // Using it again with a fire shard swaps the shards rather than adding one, handing the
        // air shard back to the player.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.shard(ShardType.FIRE)));
        use(player, pos);
        boolean back = false;
        // Checks every inventory slot, since the returned shard may land in any of them.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) back |= player.m_150109_().m_8020_(i).m_150930_(TCItems.shard(ShardType.AIR));
        assertTrue(back, "the old shard comes back");
        // After 40 more ticks the list has been rebuilt for the fire shard and must be empty.
        BaseServer.tick(40);
        assertTrue(dioptra.nodes().isEmpty(), "no ignis in the node");
    }

    @Test
    void thePatternCrafterCraftsTheContainerAboveIntoTheOneBelow() {
        // PATTERN is set to 5 on the crafter's state; the chests placed above and below are what
        // it takes from and puts into.
        BlockPos pos = new BlockPos(7500, 80, 0);
        level().m_46597_(pos, Devices.CRAFTER.get().m_49966_().m_61124_(PatternCrafterBlock.PATTERN, 5));
        level().m_46597_(pos.m_7494_(), TCArcane.THAUMIUM_CHEST.get().m_49966_());
        level().m_46597_(pos.m_7495_(), TCArcane.THAUMIUM_CHEST.get().m_49966_());
        Container above = (Container) level().m_7702_(pos.m_7494_()), below = (Container) level().m_7702_(pos.m_7495_());
        // With 20 of the input in slot 0, after 45 ticks 2 are left above and 2 results lie below,
        // so each craft takes 9: 20 - 2 × 9 = 2.
        above.m_6836_(0, new ItemStack(Items.f_42416_, 20));
        BaseServer.tick(45);
        assertEquals(2, below.m_8020_(0).m_41613_());
        // The output must differ from the input and be exactly the registry's iron_block item.
        assertTrue(below.m_8020_(0).m_150930_(Items.f_42416_) == false && below.m_8020_(0).m_41720_() == net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("minecraft", "iron_block")));
        assertEquals(2, above.m_8020_(0).m_41613_());
        // 40 more ticks change nothing, as 2 is fewer than the 9 a craft needs.
        BaseServer.tick(40);
        assertEquals(2, above.m_8020_(0).m_41613_(), "too few left for the pattern");
    }

    @Test
    void theAutomatedCrossbowShootsTheMonsterNearItButSparesItsOwner() {
        // The crossbow is placed through its item rather than set directly, so it records who
        // placed it; the next assertions match that against the owner.
        ServerPlayer owner = join("Gunner");
        BlockPos pos = new BlockPos(7600, 80, 0);
        // Fills the block under pos so the placer has an UP face to be used on.
        level().m_46597_(pos.m_7495_(), Blocks.f_50069_.m_49966_());
        ItemStack placer = new ItemStack(Devices.CROSSBOW_ITEM.get());
        owner.m_21008_(InteractionHand.MAIN_HAND, placer);
        placer.m_41661_(new UseOnContext(owner, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos.m_7495_()), Direction.UP, pos.m_7495_(), false)));
        // The placed crossbow is looked up in a box 2 blocks around pos.
        AutomatedCrossbow crossbow = level().m_45976_(AutomatedCrossbow.class, new AABB(pos).m_82400_(2)).get(0);
        assertEquals(owner.m_20148_(), crossbow.m_21805_());
        // Three of the ammunition item go in slot 0; the count falling is how the test sees shots
        // fired.
        crossbow.ammunition().m_6836_(0, new ItemStack(Items.f_42412_, 3));
        // The owner stands 3.5 east of the crossbow's corner; 30 ticks with the count still at 3
        // show the owner draws no fire.
        owner.m_6034_(pos.m_123341_() + 3.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        assertTrue(crossbow.m_7307_(owner));
        BaseServer.tick(30);
        assertEquals(3, crossbow.ammunition().m_8020_(0).m_41613_(), "nothing to shoot at");
        // The zombie stands 6 blocks south; after 60 ticks ammunition is spent and the zombie is
        // hurt, while the owner's two health readings still match.
        Zombie zombie = new Zombie(EntityType.f_20501_, level());
        zombie.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 6.5);
        level().m_7967_(zombie);
        float health = zombie.m_21223_();
        BaseServer.tick(60);
        assertTrue(crossbow.ammunition().m_8020_(0).m_41613_() < 3);
        assertTrue(zombie.m_21223_() < health);
        assertEquals(owner.m_21223_(), owner.m_21233_());
        // Cleans up the zombie and crossbow, which leave does not cover.
        zombie.m_146870_();
        crossbow.m_146870_();
    }

    @Test
    void anAutocasterCastsItsWandsFocusAtAMonsterInRange() {
        // A row of blocks under z -1 to 10 carries both the autocaster and the zombie at z + 8.
        ServerPlayer owner = join("Turreteer");
        BlockPos pos = new BlockPos(7650, 80, 0);
        for (int z = -1; z <= 10; z++) level().m_46597_(pos.m_7918_(0, -1, z), Blocks.f_50069_.m_49966_());
        ItemStack item = new ItemStack(me.evrimex.thaumacont.futures.autocaster.Autocasters.ITEM.get());
        owner.m_21008_(InteractionHand.MAIN_HAND, item);
        item.m_41661_(new UseOnContext(owner, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos.m_7495_()), Direction.UP, pos.m_7495_(), false)));
        var turret = level().m_45976_(me.evrimex.thaumacont.futures.autocaster.AutocasterEntity.class, new AABB(pos).m_82400_(2)).get(0);
        // The wand uses the same parts as FociTest's wand helper and gets the shard focus before
        // it goes into the autocaster's slot 0.
        ItemStack wand = ((me.evrimex.thaumacont.base.content.CastingWandItem) TCItems.CASTING_WAND.get()).create(
                me.evrimex.thaumacont.base.content.WandParts.Rod.SILVERWOOD, me.evrimex.thaumacont.base.content.WandParts.Cap.IRON, false, true);
        me.evrimex.thaumacont.base.content.WandFocusItem.attach(wand, new ItemStack(me.evrimex.thaumacont.futures.foci.FutureFoci.SHARD_FOCUS.get()));
        turret.m_6836_(0, wand);
        Zombie zombie = new Zombie(EntityType.f_20501_, level());
        zombie.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 8.5);
        level().m_7967_(zombie);
        java.util.List<me.evrimex.thaumacont.futures.foci.HomingShardEntity> shards = java.util.List.of();
        // Ticks one at a time, up to 100, searching 40 blocks around, and stops at the first
        // shard, so the test does not hang on the autocaster's exact delay.
        for (int i = 0; i < 100 && shards.isEmpty(); i++) {
            BaseServer.tick(1);
            shards = level().m_45976_(me.evrimex.thaumacont.futures.foci.HomingShardEntity.class, new AABB(pos).m_82400_(40));
        }
        assertFalse(shards.isEmpty(), "the turret cast its shard focus");
        // The shard's target must be the zombie's m_20148_ value.
        assertEquals(zombie.m_20148_(), shards.get(0).target);
        // Cleans up the shards, zombie and autocaster, which leave does not cover.
        shards.forEach(net.minecraft.world.entity.Entity::m_146870_);
        zombie.m_146870_();
        turret.m_146870_();
    }
}
