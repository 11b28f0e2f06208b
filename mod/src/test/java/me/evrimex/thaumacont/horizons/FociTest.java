/*
 * The add-on's tools as a player uses them: the foci of disintegration, liquefaction and
 * illumination cast from a charged wand, animating powder bringing a log to life as a golem (and the golem bell's old id),
 * a lens case switching lenses and the fire lens giving night sight, a thaumium boat resting on dry
 * land and carrying its rider, alchemite lit with flint and steel, and the operator's infusion commands.
 */
package me.evrimex.thaumacont.horizons;

import static me.evrimex.thaumacont.horizons.HorizonsWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.util.Map;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.horizons.alchemy.AlchemiteEntity;
import me.evrimex.thaumacont.horizons.boat.HorizonsBoat;
import me.evrimex.thaumacont.horizons.focus.LightBlock;
import me.evrimex.thaumacont.horizons.golem.GolemProfiles;
import me.evrimex.thaumacont.horizons.lens.LensCaseItem;
import me.evrimex.thaumacont.horizons.lens.LensEquipment;
import me.evrimex.thaumacont.horizons.vat.SelfInfusions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/**
 * Each test works at its own x range (2500, 2520, 2540, 2560), so placed blocks and spawned
 * entities do not overlap.
 */
class FociTest {
    /** A charged wand holding the focus, in the player's hand. */
    static ItemStack wand(ServerPlayer player, String focus) {
        // The wand is built with a wood rod, iron caps and the two given flags, then gets the
        // focus attached and goes into the main hand.
        ItemStack wand = ((CastingWandItem) TCItems.CASTING_WAND.get()).create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, true);
        WandFocusItem.attach(wand, new ItemStack(item(focus)));
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        return wand;
    }

    /**
     * Casts through the attached focus's item with a hit on the top face of pos.
     */
    static void cast(ServerPlayer player, ItemStack wand, BlockPos pos) {
        ((WandFocusItem) WandFocusItem.attached(wand).m_41720_()).cast(wand, player.m_284548_(), player, InteractionHand.MAIN_HAND, hit(pos, Direction.UP));
    }

    @Test
    void fociBreakMeltAndLight() {
        ServerPlayer player = BaseServer.join("Caster");
        ServerLevel level = player.m_284548_();
        player.m_8999_(level, 2500.5, 80, 0.5, 0, 90);
        BlockPos stone = new BlockPos(2510, 64, 0);
        level.m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);
        ItemStack wand = wand(player, "focus_disintegration");
        // Perditio vis is read before the cast, so the drop afterwards shows that disintegration
        // pays in that aspect.
        int vis = ((CastingWandItem) wand.m_41720_()).vis(wand, me.evrimex.thaumacont.base.aspect.TCAspects.catalog().require("perditio"));
        cast(player, wand, stone);
        assertTrue(level.m_8055_(stone).m_60795_());
        assertTrue(((CastingWandItem) wand.m_41720_()).vis(wand, me.evrimex.thaumacont.base.aspect.TCAspects.catalog().require("perditio")) < vis);
        // Liquefaction leaves a block that does not smelt alone.
        level.m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);
        // A fresh wand is built for each focus; the previous one is replaced in the player's hand.
        cast(player, wand(player, "focus_liquefaction"), stone);
        assertFalse(level.m_8055_(stone).m_60795_());
        cast(player, wand(player, "focus_illumination_red"), stone);
        // The red illumination focus must leave an orb block entity above the stone whose color is
        // not 0xFFFFFF.
        assertTrue(level.m_7702_(stone.m_7494_()) instanceof LightBlock.Orb orb && orb.color() != 0xFFFFFF);
        Host.leave(player);
    }

    @Test
    void powderAnimatesALogIntoAGolem() {
        ServerPlayer player = BaseServer.join("Animator");
        ServerLevel level = player.m_284548_();
        BlockPos hay = new BlockPos(2520, 64, 0);
        level.m_7731_(hay, Blocks.VANILLA.get("oak_log").m_49966_(), 3);
        ItemStack powder = new ItemStack(Horizons.GOLEM_POWDER.get(), 2);
        // Of the two powder, exactly one is used and the log's position empties.
        useOn(player, powder, hay, Direction.UP);
        assertTrue(level.m_8055_(hay).m_60795_());
        assertEquals(1, powder.m_41613_());
        GolemEntity golem = level.m_45976_(GolemEntity.class, new AABB(hay).m_82400_(2)).get(0);
        // The golem spawned within 2 blocks must use the ANIMATED profile and keep the oak log as
        // its look.
        assertEquals(GolemProfiles.ANIMATED, golem.configuration().customMaterial());
        assertEquals("minecraft:oak_log", golem.configuration().blockAppearance().toString());
        // The golem bell's old id still names the bell, which moved to the base mod.
        assertSame(TCItems.GOLEM_BELL.get(), item("golem_bell"));
        // Glass has no golem profile and stays.
        level.m_7731_(hay, Blocks.f_50058_.m_49966_(), 3);
        // The same stack, now holding one powder, is used on glass, which has no profile, so the
        // glass must remain.
        useOn(player, powder, hay, Direction.UP);
        assertFalse(level.m_8055_(hay).m_60795_());
        Host.leave(player);
    }

    @Test
    void aLensCaseSwitchesLensesAndTheFireLensGivesNightSight() {
        ServerPlayer player = BaseServer.join("Looker");
        ItemStack lensCase = new ItemStack(Horizons.LENS_CASE.get());
        // Slot 0 holds fire and slot 2 order_entropy, with slot 1 left empty. Before any use no
        // lens is active, shown by the empty string.
        NonNullList<ItemStack> lenses = NonNullList.m_122780_(LensCaseItem.SLOTS, ItemStack.f_41583_);
        lenses.set(0, new ItemStack(Horizons.LENSES.get("fire").get()));
        lenses.set(2, new ItemStack(Horizons.LENSES.get("order_entropy").get()));
        LensCaseItem.lenses(lensCase, lenses);
        player.m_21008_(InteractionHand.MAIN_HAND, lensCase);
        assertEquals("", LensEquipment.active(player));
        lensCase.m_41720_().m_7203_(player.m_284548_(), player, InteractionHand.MAIN_HAND);
        assertEquals("fire", LensEquipment.active(player));
        // Twenty ticks are given for the active fire lens to apply its effect.
        BaseServer.tick(20);
        assertTrue(player.m_21023_(MobEffects.f_19611_));
        // Uses cycle fire, then order_entropy, then fire again: the empty slot 1 is skipped and
        // the cycle wraps to the start.
        lensCase.m_41720_().m_7203_(player.m_284548_(), player, InteractionHand.MAIN_HAND);
        assertEquals("order_entropy", LensEquipment.active(player));
        lensCase.m_41720_().m_7203_(player.m_284548_(), player, InteractionHand.MAIN_HAND);
        assertEquals("fire", LensEquipment.active(player));
        Host.leave(player);
    }

    @Test
    void aBoatCarriesItsRiderAndAlchemiteBlowsUpAfterItsFuse() {
        ServerPlayer player = BaseServer.join("Sailor");
        ServerLevel level = player.m_284548_();
        BlockPos floor = new BlockPos(2540, 63, 0);
        level.m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        useOn(player, new ItemStack(Horizons.THAUMIUM_BOAT_ITEM.get()), floor, Direction.UP);
        HorizonsBoat boat = level.m_45976_(HorizonsBoat.class, new AABB(floor).m_82400_(2)).get(0);
        assertTrue(boat.thaumium());
        // On dry land it rests on the ground rather than sinking through it.
        BaseServer.tick(20);
        // After 20 ticks the boat's height must equal the floor's y plus 1, within 1.0E-6.
        assertEquals(floor.m_123342_() + 1, boat.m_20186_(), 1.0E-6);
        boat.m_6096_(player, InteractionHand.MAIN_HAND);
        assertSame(boat, player.m_20202_());
        // One point of damage from its rider removes the boat and leaves the player riding
        // nothing.
        boat.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        assertFalse(boat.m_6084_());
        assertNull(player.m_20202_());
        // near lies two blocks along x from the alchemite, inside the blast that the fuse must set
        // off.
        BlockPos alchemite = new BlockPos(2560, 64, 0), near = alchemite.m_7918_(2, 0, 0);
        level.m_7731_(alchemite, Horizons.ALCHEMITE.get().m_49966_(), 3);
        level.m_7731_(near, Blocks.f_50069_.m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(net.minecraft.world.item.Items.f_41978_));
        // Clicked with flint and steel, the alchemite block is removed and a primed entity appears
        // in its place.
        click(player, alchemite);
        AlchemiteEntity primed = level.m_45976_(AlchemiteEntity.class, new AABB(alchemite).m_82400_(1)).get(0);
        assertTrue(level.m_8055_(alchemite).m_60795_());
        // After exactly FUSE ticks the primed entity is gone and the stone at near has been
        // destroyed.
        BaseServer.tick(AlchemiteEntity.FUSE);
        assertFalse(primed.m_6084_());
        assertTrue(level.m_8055_(near).m_60795_());
        Host.leave(player);
    }

    @Test
    void operatorsGiveAndClearInfusionsByCommand() {
        ServerPlayer player = BaseServer.join("Operator");
        var commands = player.f_8924_.m_129892_();
        // A successful give returns 1. Giving an infusion the player already has returns 0, as
        // does an unknown id; clear returns 1 and removes what the player had.
        assertEquals(1, commands.m_230957_(player.m_20203_(), "thaumacont_horizons infusion give amphibious"));
        assertTrue(SelfInfusions.has(player, "amphibious"));
        assertEquals(0, commands.m_230957_(player.m_20203_(), "thaumacont_horizons infusion give amphibious"));
        assertEquals(0, commands.m_230957_(player.m_20203_(), "thaumacont_horizons infusion give no_such_infusion"));
        assertEquals(1, commands.m_230957_(player.m_20203_(), "thaumacont_horizons infusion clear"));
        assertFalse(SelfInfusions.has(player, "amphibious"));
        Host.leave(player);
    }
}
