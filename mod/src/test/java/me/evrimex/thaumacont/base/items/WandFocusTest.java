/*
 * The casting wand and its foci as a player uses them: the focus keys (change, radial list and area messages
 * through the in-process channel), and a cast of each focus, paid in vis from the wand; then the rules the casts
 * rest on: too little vis, no focus, a sceptre, a ward that is not the caster's, a full inventory. The combat foci
 * loose their projectiles at a mob.
 */
package me.evrimex.thaumacont.base.items;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.util.Map;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.ArchitectFocusItem;
import me.evrimex.thaumacont.base.content.AspectOrbEntity;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandCooldowns;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.network.FocusChangePacket;
import me.evrimex.thaumacont.base.network.FocusListRequest;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.network.WandAreaPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WandFocusTest {
    static CastingWandItem WAND;

    @BeforeAll
    static void load() {
        BaseServer.server();
        WAND = (CastingWandItem) TCItems.CASTING_WAND.get();
    }

    static Aspect aspect(String tag) { return TCAspects.catalog().require(tag); }

    /** A charged gold-capped wand (costs are paid as written), with the focus on it. */
    static ItemStack wand(ItemStack focus, boolean charged) {
        ItemStack wand = WAND.create(WandParts.Rod.WOOD, WandParts.Cap.GOLD, false, charged);
        WandFocusItem.attach(wand, focus);
        return wand;
    }

    /** A player above a stone block at (x, 63, 0), looking straight down at it, with the wand in hand. */
    static ServerPlayer caster(String name, int x, ItemStack wand) {
        ServerPlayer player = BaseServer.join(name);
        ServerLevel level = player.m_284548_();
        level.m_7731_(new BlockPos(x, 63, 0), Blocks.f_50069_.m_49966_(), 3);
        player.m_8999_(level, x + 0.5, 64, 0.5, 0, 90);
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        return player;
    }

    /** Makes the player the only one online, so that the in-process client's messages come from it. */
    static void alone(ServerPlayer player) {
        for (ServerPlayer other : java.util.List.copyOf(player.f_8924_.m_6846_().m_11314_())) if (other != player) Host.leave(other);
    }

    static void cast(ServerPlayer player) {
        WandCooldowns.clear(player);
        WAND.m_7203_(player.m_284548_(), player, InteractionHand.MAIN_HAND);
    }

    @Test
    void theFocusKeysListChangeAndTakeOffFociThroughTheChannel() {
        ServerPlayer player = caster("Changer", 900, wand(ItemStack.f_41583_, false));
        alone(player);
        ItemStack hole = new ItemStack(TCItems.PORTABLE_HOLE_FOCUS.get());
        player.m_150109_().m_6836_(5, hole.m_41777_());
        player.m_150109_().m_6836_(6, new ItemStack(TCItems.TRADE_FOCUS.get()));
        // The radial's request crosses the channel and its reply crosses back (encode, decode, handlers).
        assertDoesNotThrow(() -> TCNetwork.CHANNEL.sendToServer(new FocusListRequest(InteractionHand.MAIN_HAND)));
        TCNetwork.CHANNEL.sendToServer(new FocusChangePacket(InteractionHand.MAIN_HAND, hole));
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        assertSame(TCItems.PORTABLE_HOLE_FOCUS.get(), WandFocusItem.attached(held).m_41720_());
        assertTrue(player.m_150109_().m_8020_(5).m_41619_());
        // Another focus changes place with the one on the wand.
        TCNetwork.CHANNEL.sendToServer(new FocusChangePacket(InteractionHand.MAIN_HAND, new ItemStack(TCItems.TRADE_FOCUS.get())));
        assertSame(TCItems.TRADE_FOCUS.get(), WandFocusItem.attached(held).m_41720_());
        assertSame(TCItems.PORTABLE_HOLE_FOCUS.get(), player.m_150109_().m_8020_(6).m_41720_());
        // A focus the player does not carry changes nothing.
        TCNetwork.CHANNEL.sendToServer(new FocusChangePacket(InteractionHand.MAIN_HAND, new ItemStack(TCItems.WARDING_FOCUS.get())));
        assertSame(TCItems.TRADE_FOCUS.get(), WandFocusItem.attached(held).m_41720_());
        // The empty choice takes the focus off; with a full inventory it drops at the player's feet.
        for (int slot = 1; slot < 36; slot++) player.m_150109_().m_6836_(slot, new ItemStack(Items.f_41905_, 64));
        TCNetwork.CHANNEL.sendToServer(new FocusChangePacket(InteractionHand.MAIN_HAND, ItemStack.f_41583_));
        assertTrue(WandFocusItem.attached(held).m_41619_());
        assertTrue(player.m_284548_().m_45976_(ItemEntity.class, new AABB(player.m_20183_()).m_82400_(2)).stream()
                .anyMatch(item -> item.m_32055_().m_150930_(TCItems.TRADE_FOCUS.get())));
        // A sceptre holds no focus.
        ItemStack sceptre = WAND.create(WandParts.Rod.WOOD, WandParts.Cap.GOLD, true, false);
        player.m_21008_(InteractionHand.MAIN_HAND, sceptre);
        player.m_150109_().m_6836_(1, hole.m_41777_());
        TCNetwork.CHANNEL.sendToServer(new FocusChangePacket(InteractionHand.MAIN_HAND, hole));
        assertTrue(WandFocusItem.attached(sceptre).m_41619_());
        Host.leave(player);
    }

    @Test
    void theAreaKeyStepsTheArchitectRadiiOnlyWithTheArchitectUpgrade() {
        ItemStack focus = new ItemStack(TCItems.WARDING_FOCUS.get());
        ArchitectFocusItem warding = (ArchitectFocusItem) focus.m_41720_();
        ServerPlayer player = caster("Architect", 910, wand(focus, false));
        alone(player);
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        TCNetwork.CHANNEL.sendToServer(new WandAreaPacket(InteractionHand.MAIN_HAND));
        assertFalse(held.m_41783_().m_128441_("areax"), "no architect upgrade, no area");
        warding.applyUpgrade(focus, FocusUpgrade.ARCHITECT, 2);
        WandFocusItem.attach(held, focus);
        // Mode 0 steps every radius, wrapping past the maximum of 3: 3 -> 0.
        TCNetwork.CHANNEL.sendToServer(new WandAreaPacket(InteractionHand.MAIN_HAND));
        assertEquals(0, warding.area(held, 'x'));
        assertEquals(0, warding.area(held, 'y'));
        // Sneaking selects the next axis mode (x only); then only x grows.
        player.m_20260_(true);
        TCNetwork.CHANNEL.sendToServer(new WandAreaPacket(InteractionHand.MAIN_HAND));
        player.m_20260_(false);
        assertEquals(1, warding.dimension(held));
        TCNetwork.CHANNEL.sendToServer(new WandAreaPacket(InteractionHand.MAIN_HAND));
        assertEquals(1, warding.area(held, 'x'));
        assertEquals(0, warding.area(held, 'z'));
        // An area cast wards the target and its neighbour along x: two blocks, each paid for.
        player.m_284548_().m_7731_(new BlockPos(911, 63, 0), Blocks.f_50069_.m_49966_(), 3);
        WAND.addVis(held, aspect("terra"), 100, false, true);
        WAND.addVis(held, aspect("ordo"), 100, false, true);
        WAND.addVis(held, aspect("aqua"), 100, false, true);
        cast(player);
        assertSame(TCArcane.WARDED.get(), player.m_284548_().m_8055_(new BlockPos(910, 63, 0)).m_60734_());
        assertSame(TCArcane.WARDED.get(), player.m_284548_().m_8055_(new BlockPos(911, 63, 0)).m_60734_());
        assertEquals(100 - 2 * warding.costs(focus).get(aspect("terra")), WAND.vis(held, aspect("terra")));
        Host.leave(player);
    }

    @Test
    void wardingWardsForTheCasterAloneWhoLiftsItAgain() {
        ServerPlayer player = caster("Warden", 920, wand(new ItemStack(TCItems.WARDING_FOCUS.get()), true));
        ServerLevel level = player.m_284548_();
        BlockPos target = new BlockPos(920, 63, 0);
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        int terra = WAND.vis(held, aspect("terra"));
        Map<Aspect, Integer> costs = ((WandFocusItem) TCItems.WARDING_FOCUS.get()).costs(held);
        cast(player);
        assertSame(TCArcane.WARDED.get(), level.m_8055_(target).m_60734_());
        assertEquals(terra - costs.get(aspect("terra")), WAND.vis(held, aspect("terra")));
        assertEquals(WAND.capacity(held) - costs.get(aspect("ordo")), WAND.vis(held, aspect("ordo")));
        // Another player's cast neither lifts the ward nor pays.
        ServerPlayer stranger = BaseServer.join("Stranger");
        stranger.m_8999_(level, 920.5, 64, 0.5, 0, 90);
        stranger.m_21008_(InteractionHand.MAIN_HAND, wand(new ItemStack(TCItems.WARDING_FOCUS.get()), true));
        cast(stranger);
        assertSame(TCArcane.WARDED.get(), level.m_8055_(target).m_60734_());
        assertEquals(WAND.capacity(stranger.m_21120_(InteractionHand.MAIN_HAND)), WAND.vis(stranger.m_21120_(InteractionHand.MAIN_HAND), aspect("terra")));
        Host.leave(stranger);
        // The owner's cast lifts it, for free, and the stone is back.
        cast(player);
        assertSame(Blocks.f_50069_, level.m_8055_(target).m_60734_());
        assertEquals(terra - costs.get(aspect("terra")), WAND.vis(held, aspect("terra")));
        Host.leave(player);
    }

    @Test
    void eachFocusCastsThroughTheWandAndPaysItsVis() {
        // Portable hole: a tunnel 8 blocks deep through a 9-block column; the ninth stays.
        ServerPlayer player = caster("Digger", 930, wand(new ItemStack(TCItems.PORTABLE_HOLE_FOCUS.get()), true));
        ServerLevel level = player.m_284548_();
        for (int y = 55; y < 63; y++) level.m_7731_(new BlockPos(930, y, 0), Blocks.f_50069_.m_49966_(), 3);
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        cast(player);
        for (int y = 56; y <= 63; y++) assertSame(TCArcane.PORTABLE_HOLE.get(), level.m_8055_(new BlockPos(930, y, 0)).m_60734_(), "y " + y);
        assertSame(Blocks.f_50069_, level.m_8055_(new BlockPos(930, 55, 0)).m_60734_());
        level.m_46961_(new BlockPos(930, 60, 0), false);
        assertSame(Blocks.f_50069_, level.m_8055_(new BlockPos(930, 60, 0)).m_60734_(), "a broken stretch of the hole gives its block back");
        assertEquals(WAND.capacity(held) - ((WandFocusItem) TCItems.PORTABLE_HOLE_FOCUS.get()).costs(held).get(aspect("perditio")), WAND.vis(held, aspect("perditio")));
        Host.leave(player);

        // Equal trade: a sneaking cast picks dirt; a cast swaps the stone for dirt from the inventory.
        player = caster("Trader", 940, wand(new ItemStack(TCItems.TRADE_FOCUS.get()), true));
        held = player.m_21120_(InteractionHand.MAIN_HAND);
        BlockPos target = new BlockPos(940, 63, 0);
        level.m_7731_(target, Blocks.f_50493_.m_49966_(), 3);
        player.m_20260_(true);
        cast(player);
        player.m_20260_(false);
        level.m_7731_(target, Blocks.f_50069_.m_49966_(), 3);
        cast(player);
        assertSame(Blocks.f_50069_, level.m_8055_(target).m_60734_(), "no dirt carried, no trade");
        player.m_150109_().m_6836_(3, new ItemStack(Items.f_41912_, 2));
        cast(player);
        assertSame(Blocks.f_50493_, level.m_8055_(target).m_60734_());
        assertEquals(1, player.m_150109_().m_8020_(3).m_41613_());
        assertEquals(WAND.capacity(held) - 5, WAND.vis(held, aspect("ordo")));
        Host.leave(player);

        // Excavation: held on dirt (hardness 0.5, in excavation_fast: five ticks of digging), it breaks the block, paying terra each tick.
        player = caster("Excavator", 950, wand(new ItemStack(TCItems.EXCAVATION_FOCUS.get()), true));
        held = player.m_21120_(InteractionHand.MAIN_HAND);
        target = new BlockPos(950, 63, 0);
        level.m_7731_(target, Blocks.f_50493_.m_49966_(), 3);
        cast(player);
        assertTrue(player.m_6117_());
        BaseServer.tick(12);
        assertTrue(level.m_8055_(target).m_60795_());
        int paid = WAND.capacity(held) - WAND.vis(held, aspect("terra"));
        int tick = ((WandFocusItem) TCItems.EXCAVATION_FOCUS.get()).costs(held).get(aspect("terra"));
        assertTrue(paid >= 5 * tick && paid % tick == 0, "paid " + paid);
        player.m_21253_();
        Host.leave(player);
    }

    @Test
    void theCombatFociLooseTheirProjectilesAtAMobForTheirVis() {
        ItemStack fireball = new ItemStack(TCItems.FIRE_FOCUS.get());
        ((WandFocusItem) fireball.m_41720_()).applyUpgrade(fireball, FocusUpgrade.FIREBALL, 3);
        ServerPlayer player = BaseServer.join("Battlemage");
        ServerLevel level = player.m_284548_();
        int x = 1000;
        for (ItemStack focus : java.util.List.of(new ItemStack(TCItems.FIRE_FOCUS.get()), new ItemStack(TCItems.FROST_FOCUS.get()), new ItemStack(TCItems.SHOCK_FOCUS.get()),
                new ItemStack(TCItems.PRIMAL_FOCUS.get()), new ItemStack(TCItems.PECH_FOCUS.get()), new ItemStack(TCItems.HELLBAT_FOCUS.get()), fireball)) {
            x += 20;
            for (int dx = -2; dx <= 2; dx++) for (int z = -2; z <= 9; z++) level.m_7731_(new BlockPos(x + dx, 63, z), Blocks.f_50069_.m_49966_(), 3);
            player.m_8999_(level, x + 0.5, 64, 0.5, 0, 0);
            ItemStack held = wand(focus, true);
            player.m_21008_(InteractionHand.MAIN_HAND, held);
            var zombie = EntityType.f_20501_.m_20615_(level);
            zombie.m_7678_(x + 0.5, 64, 6.5, 180, 0);
            level.m_7967_(zombie);
            cast(player);
            BaseServer.tick(40);
            player.m_21253_();
            String name = String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(focus.m_41720_())) + (focus == fireball ? "+fireball" : "");
            assertTrue(zombie.m_21223_() < zombie.m_21233_(), name + " hurts the zombie");
            // 5 centivis of each primal that the recipe names, per cast; the fire stream pays as much each tick it is held.
            Map<Aspect, Integer> costs = ((WandFocusItem) focus.m_41720_()).costs(focus);
            for (Aspect primal : TCAspects.catalog().primals()) {
                int paid = WAND.capacity(held) - WAND.vis(held, primal), cost = costs.getOrDefault(primal, 0);
                if (focus.m_41720_() == TCItems.FIRE_FOCUS.get() && focus != fireball && cost > 0) assertTrue(paid > cost && paid % cost == 0, name + " streams, paid " + paid);
                else assertEquals(cost, paid, name + " " + primal.tag());
            }
            zombie.m_146870_();
        }
        // A hellbat hunts the prey it was loosed at, not its caster; with nothing pointed at, the focus looses none and pays nothing.
        level.m_45976_(me.evrimex.thaumacont.base.content.FireBatEntity.class, new AABB(new BlockPos(1120, 64, 0)).m_82400_(20)).forEach(bat -> {
            assertNotSame(player, bat.m_5448_());
            bat.m_146870_();
        });
        ItemStack hellbat = wand(new ItemStack(TCItems.HELLBAT_FOCUS.get()), true);
        player.m_21008_(InteractionHand.MAIN_HAND, hellbat);
        cast(player);
        assertEquals(WAND.capacity(hellbat), WAND.vis(hellbat, aspect("ignis")));
        // A wand short of the vis looses nothing.
        player.m_21008_(InteractionHand.MAIN_HAND, wand(new ItemStack(TCItems.SHOCK_FOCUS.get()), false));
        cast(player);
        BaseServer.tick(1);
        assertTrue(level.m_45976_(me.evrimex.thaumacont.base.content.ShockOrbEntity.class, new AABB(player.m_20183_()).m_82400_(10)).isEmpty());
        Host.leave(player);
    }

    @Test
    void aspectOrbsHomeToAWandThatCanTakeThemAndChargeIt() {
        ServerPlayer player = caster("Collector", 970, wand(ItemStack.f_41583_, false));
        ServerLevel level = player.m_284548_();
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        for (int x = 965; x <= 976; x++) for (int z = -5; z <= 5; z++) level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        AspectOrbEntity orb = new AspectOrbEntity(level, 972.5, 64.5, 0.5, aspect("ignis"), 2);
        level.m_7967_(orb);
        // A compound aspect's orb is never taken.
        AspectOrbEntity compound = new AspectOrbEntity(level, 970.5, 65, 0.5, aspect("metallum"), 2);
        level.m_7967_(compound);
        BaseServer.tick(60);
        assertTrue(orb.m_213877_(), "orb at " + orb.m_20182_() + " aged " + orb.age() + ", player at " + player.m_20182_());
        assertEquals(200, WAND.vis(held, aspect("ignis")));
        assertFalse(compound.m_213877_());
        compound.m_146870_();
        Host.leave(player);
    }

    @Test
    void castsFailWithoutVisOrFocusAndCostsFollowCapsAndUpgrades() {
        // An empty wand pays nothing and wards nothing.
        ServerPlayer player = caster("Pauper", 960, wand(new ItemStack(TCItems.WARDING_FOCUS.get()), false));
        cast(player);
        assertSame(Blocks.f_50069_, player.m_284548_().m_8055_(new BlockPos(960, 63, 0)).m_60734_());
        // A wand without a focus casts nothing.
        player.m_21008_(InteractionHand.MAIN_HAND, wand(ItemStack.f_41583_, true));
        assertFalse(WAND.m_7203_(player.m_284548_(), player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        Host.leave(player);
        // Iron caps cost a tenth more, a frugal focus a whole percent less per rank when casting.
        ItemStack iron = WAND.create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, true);
        assertEquals(550, WAND.cost(iron, null, aspect("aer"), 5, true, false));
        ItemStack focus = new ItemStack(TCItems.PORTABLE_HOLE_FOCUS.get());
        ((WandFocusItem) focus.m_41720_()).applyUpgrade(focus, FocusUpgrade.FRUGAL, 1);
        ItemStack frugal = wand(focus, true);
        assertEquals(99, WAND.cost(frugal, null, aspect("aer"), 100, false, false));
        assertEquals(100, WAND.cost(frugal, null, aspect("aer"), 100, false, true));
        // A cost the wand cannot meet in one aspect takes nothing from the others.
        ItemStack partial = wand(ItemStack.f_41583_, false);
        WAND.addVis(partial, aspect("aer"), 10, true, true);
        assertFalse(WAND.consumeForPlayer(partial, null, Map.of(aspect("aer"), 5, aspect("ignis"), 5), true, false, true));
        assertEquals(1000, WAND.vis(partial, aspect("aer")));
        // Vis never passes the rod's capacity; compound aspects are refused.
        assertEquals(2500, WAND.addVis(partial, aspect("aer"), 40, true, true));
        assertEquals(0, WAND.receiveVis(partial, aspect("ordo").isPrimal() ? TCAspects.catalog().require("metallum") : aspect("ordo"), 100, false));
    }
}
