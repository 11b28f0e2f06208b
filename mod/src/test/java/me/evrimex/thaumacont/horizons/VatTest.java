/*
 * The vat as a player builds and uses it: a modified matrix on a 3 by 3 by 4 body of stone with an
 * open centre becomes the 36-part vat under a wand; a sneaking player climbs in, and with a self
 * infusion chosen and nutrients given the vat infuses them; the infusion then answers the toggle
 * command. A creature let out of a jar into the vat becomes its infused kind, and breaking a part
 * takes the vat apart.
 */
package me.evrimex.thaumacont.horizons;

import static me.evrimex.thaumacont.horizons.HorizonsWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.horizons.containment.CreatureJarItem;
import me.evrimex.thaumacont.horizons.node.DisposableWandItem;
import me.evrimex.thaumacont.horizons.vat.SelfInfusions;
import me.evrimex.thaumacont.horizons.vat.VatBlock;
import me.evrimex.thaumacont.horizons.vat.VatEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class VatTest {
    /** Builds the body and the matrix with its lowest corner at origin; the matrix position. */
    static BlockPos body(ServerLevel level, BlockPos origin) {
        for (int part = 0; part < 36; part++) {
            BlockPos pos = origin.m_7918_(part % 3, part / 9, part / 3 % 3);
            level.m_7731_(pos, part == 31 ? Horizons.VAT_MATRIX.get().m_49966_() : part == 13 || part == 22
                    ? Blocks.f_50016_.m_49966_() : Blocks.f_50069_.m_49966_(), 3);
        }
        return origin.m_7918_(1, 3, 1);
    }

    static VatEntity form(ServerPlayer player, BlockPos origin) {
        BlockPos matrix = body(player.m_284548_(), origin);
        ItemStack wand = ((DisposableWandItem) Horizons.DISPOSABLE_WAND.get()).full();
        assertEquals(InteractionResult.CONSUME, useOn(player, wand, matrix, Direction.UP));
        assertEquals(DisposableWandItem.charges(((DisposableWandItem) Horizons.DISPOSABLE_WAND.get()).full()) - 1, DisposableWandItem.charges(wand));
        return (VatEntity) player.m_284548_().m_7702_(matrix);
    }

    @Test
    void aPlayerInTheVatIsInfusedAndTogglesTheInfusion() {
        ServerPlayer player = BaseServer.join("Vatter");
        ServerLevel level = player.m_284548_();
        VatEntity vat = form(player, new BlockPos(2000, 64, 0));
        assertEquals(13, level.m_8055_(new BlockPos(2001, 65, 1)).m_61143_(VatBlock.PART));
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_20260_(true);
        click(player, vat.m_58899_());
        player.m_20260_(false);
        assertSame(player, vat.subject());
        vat.items().m_6836_(0, new ItemStack(item("self_infusion_spider_climb")));
        vat.items().m_6836_(1, new ItemStack(Horizons.NUTRIENTS.get(), 2));
        BaseServer.tick(VatEntity.TIME + 5);
        assertTrue(SelfInfusions.has(player, "spider_climb"));
        assertEquals(1, vat.items().m_8020_(1).m_41613_());
        // A second skin in the same slot is refused: diamond skin after chameleon skin.
        vat.items().m_6836_(0, new ItemStack(item("self_infusion_chameleon_skin")));
        BaseServer.tick(VatEntity.TIME + 5);
        vat.items().m_6836_(0, new ItemStack(item("self_infusion_diamond_skin")));
        vat.items().m_6836_(1, new ItemStack(Horizons.NUTRIENTS.get(), 1));
        BaseServer.tick(VatEntity.TIME + 5);
        assertTrue(SelfInfusions.has(player, "chameleon_skin"));
        // The chameleon skin's invisibility is endless: it stays from tick to tick.
        BaseServer.tick(3);
        var invisible = player.m_21124_(net.minecraft.world.effect.MobEffects.f_19609_);
        assertTrue(invisible != null && invisible.m_267577_());
        assertFalse(SelfInfusions.has(player, "diamond_skin"));
        var commands = player.f_8924_.m_129892_();
        assertEquals(1, commands.m_230957_(player.m_20203_(), "thaumacont_horizons infusion toggle spider_climb"));
        assertTrue(player.getPersistentData().m_128469_(SelfInfusions.DATA).m_128471_("ClimbDisabled"));
        assertEquals(0, commands.m_230957_(player.m_20203_(), "thaumacont_horizons infusion toggle diamond_skin"));
        click(player, vat.m_58899_());
        assertNull(vat.subject());
        Host.leave(player);
    }

    @Test
    void aJarredPigBecomesAnOrePigAndABrokenPartTakesTheVatApart() {
        ServerPlayer player = BaseServer.join("Breeder");
        ServerLevel level = player.m_284548_();
        VatEntity vat = form(player, new BlockPos(2010, 64, 0));
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_6034_(2010, 70, 5);
        level.m_7967_(pig);
        ItemStack jar = new ItemStack(Horizons.CREATURE_JAR_ITEM.get());
        CreatureJarItem.store(jar, pig);
        assertFalse(pig.m_6084_());
        assertTrue(vat.exchangeJar(player, jar));
        assertNull(CreatureJarItem.creature(jar));
        vat.items().m_6836_(0, new ItemStack(item("infusion_ore_pig")));
        vat.items().m_6836_(1, new ItemStack(Horizons.NUTRIENTS.get()));
        BaseServer.tick(VatEntity.TIME + 5);
        assertFalse(vat.occupied());
        assertEquals(1, level.m_45976_(me.evrimex.thaumacont.horizons.creature.OrePig.class, new net.minecraft.world.phys.AABB(vat.m_58899_()).m_82400_(4)).size());
        level.m_7731_(new BlockPos(2010, 64, 0), Blocks.f_50016_.m_49966_(), 3);
        BaseServer.tick(25);
        assertTrue(level.m_8055_(vat.m_58899_()).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(2012, 66, 2)).m_60795_());
        Host.leave(player);
    }
}
