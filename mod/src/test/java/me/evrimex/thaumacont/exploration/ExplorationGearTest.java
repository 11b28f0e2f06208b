/*
 * The exploration add-on's gear as a player meets it: the binding enchantment roots what it hits
 * and the night vision helmet gives sight; meteor boots take the fall and strike around, comet
 * boots hasten; the stabilizer belt stops knockback; the tentacle ring calls a minion that spares
 * players; a discount ring lowers its aspect; the talisman feeds; the taint berry brings
 * withdrawal; the bread core feeds for terra vis.
 */
package me.evrimex.thaumacont.exploration;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.wands.WandRod;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.fml.LogicalSide;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * Tests that spawn mobs teleport their player to distinct x values (1700, 1710, 1720), and tests
 * that join a player call Host.leave at the end.
 */
class ExplorationGearTest {
    /**
     * Spawns a zombie in the player's level, dx blocks along x from the player at the same y and
     * z; callers pass 1 or 2, so it stands within reach of the gear under test.
     */
    static Zombie zombie(ServerPlayer near, double dx) {
        Zombie zombie = (Zombie) EntityType.f_20501_.m_20615_(near.m_9236_());
        zombie.m_6034_(near.m_20185_() + dx, near.m_20186_(), near.m_20189_());
        near.m_9236_().m_7967_(zombie);
        return zombie;
    }

    /**
     * Puts one of the item into slot 0 of the named curio slot, replacing whatever was there; it
     * throws if the player has no curio inventory or no slot of that type, so a missing slot fails
     * the test at once.
     */
    static void wear(ServerPlayer player, String slot, String item) {
        CuriosApi.getCuriosInventory(player).orElseThrow(IllegalStateException::new).getStacksHandler(slot).orElseThrow()
                .getStacks().setStackInSlot(0, new ItemStack(ExplorationMod.item(item)));
    }

    @Test
    void theBindingEnchantmentRootsWhatItHitsAndTheHelmetGivesSight() {
        ServerPlayer player = BaseServer.join("Rooter");
        player.m_8999_(player.m_284548_(), 1700.5, 64, 0.5, 0, 0);
        ItemStack sword = new ItemStack(Items.f_42388_);
        EnchantmentHelper.m_44865_(Map.of(ExplorationMod.BINDING.get(), 2), sword);
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, sword);
        Zombie zombie = zombie(player, 2);
        zombie.m_6469_(player.m_269291_().m_269075_(player), 1);
        // With binding at level 2, the bound effect the hit put on the zombie has a duration of
        // 40.
        assertEquals(40, zombie.m_21124_(ExplorationMod.BOUND_EFFECT.get()).m_19557_());
        // The zombie is given a nonzero velocity first so the effect's tick has something to stop;
        // the speed after must be exactly zero.
        zombie.m_20334_(0.5, 0.3, 0.5);
        ExplorationMod.BOUND_EFFECT.get().m_6742_(zombie, 0);
        assertEquals(0.0, zombie.m_20184_().m_82553_());

        ItemStack helmet = new ItemStack(Items.f_42472_);
        EnchantmentHelper.m_44865_(Map.of(ExplorationMod.NIGHT_VISION.get(), 1), helmet);
        player.m_8061_(EquipmentSlot.HEAD, helmet);
        // The comet boots go on in the same step, so one posted tick checks both the helmet and
        // the boots.
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(ExplorationMod.item("boots_comet")));
        // The counter is set by hand: only the one END-phase tick posted below is delivered, and
        // the server itself is not run.
        player.f_19797_ = 20;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player, LogicalSide.SERVER));
        assertTrue(player.m_21023_(MobEffects.f_19611_));
        assertTrue(player.m_21023_(MobEffects.f_19596_));
        Host.leave(player);
    }

    @Test
    void meteorBootsTakeTheFallAndStrikeAroundTheLanding() {
        ServerPlayer player = BaseServer.join("Meteor");
        player.m_8999_(player.m_284548_(), 1710.5, 64, 0.5, 0, 0);
        Zombie zombie = zombie(player, 1);
        float health = zombie.m_21223_();
        // Forge's post returns true only when a listener cancels the event, so without boots a
        // fall of 10 is not cancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(player, 10, 1)));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(ExplorationMod.item("boots_meteor")));
        // With the boots on, the same fall is cancelled and the landing strike takes 5 health from
        // the zombie one block away.
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(player, 10, 1)));
        assertEquals(health - 5, zombie.m_21223_(), 0.01);
        Host.leave(player);
    }

    @Test
    void theBeltHoldsItsWearerAndTheTentacleRingCallsAMinionThatSparesPlayers() {
        ServerPlayer player = BaseServer.join("Tentacled");
        player.m_8999_(player.m_284548_(), 1720.5, 64, 0.5, 0, 0);
        // Without the belt, the knockback leaves a nonzero x velocity; velocity is then cleared so
        // the second knockback is measured from rest.
        player.m_147240_(1.0, 1.0, 0.0);
        assertNotEquals(0.0, player.m_20184_().f_82479_);
        player.m_20334_(0, 0, 0);
        wear(player, "belt", "stabilizer_belt");
        player.m_147240_(1.0, 1.0, 0.0);
        // With the belt in its curio slot, the same knockback leaves x velocity at exactly zero.
        assertEquals(0.0, player.m_20184_().f_82479_);

        wear(player, "ring", "tentacle_ring");
        Zombie zombie = zombie(player, 2);
        // The player is hurt with the zombie as the attacker, which is the event the ring reacts
        // to.
        player.m_6469_(player.m_269291_().m_269333_(zombie), 1);
        // Minions are counted within 4 blocks of the player's box, which takes in the zombie at 2
        // blocks and the minion called beside it.
        var minions = player.m_9236_().m_45976_(TaintacleMinion.class, player.m_20191_().m_82400_(4));
        assertEquals(1, minions.size());
        // The minion targets the zombie that hit its summoner and will not attack the summoner.
        assertEquals(zombie, minions.get(0).m_5448_());
        assertFalse(minions.get(0).m_6779_(player));
        // The ring rests before it calls again.
        player.m_6469_(player.m_269291_().m_269333_(zombie), 1);
        // The count is still 1 after the second hit, so no second minion came.
        assertEquals(1, player.m_9236_().m_45976_(TaintacleMinion.class, player.m_20191_().m_82400_(4)).size());
        Host.leave(player);
    }

    @Test
    void aDiscountRingLowersOnlyItsAspect() {
        // Only a started server is needed; no player joins, and visDiscount is given a null
        // player.
        BaseServer.server();
        var ring = (ExplorationCurio) ExplorationMod.item("discount_ring_ignis");
        ItemStack stack = new ItemStack(ring);
        // The ignis ring gives 5 for ignis, and 0 for another aspect or for a null aspect.
        assertEquals(5, ring.visDiscount(stack, null, TCAspects.catalog().require("ignis")));
        assertEquals(0, ring.visDiscount(stack, null, TCAspects.catalog().require("aqua")));
        assertEquals(0, ring.visDiscount(stack, null, null));
    }

    @Test
    void theTalismanFeedsTheTaintBerryBringsWithdrawalAndTheBreadCoreFeedsForVis() {
        ServerPlayer player = BaseServer.join("Hungry");
        // Food starts at 10, leaving room for the talisman, and later the bread rod, to feed.
        player.m_36324_().m_38705_(10);
        player.m_150109_().m_36054_(new ItemStack(ExplorationMod.item("talisman_food")));
        player.m_150109_().m_36054_(new ItemStack(ExplorationMod.item("taint_berry"), 2));
        player.f_19797_ = 20;
        // The talisman was added first, so it sits in slot 0; it is ticked once by hand as slot 0,
        // not selected.
        ItemStack talisman = player.m_150109_().m_8020_(0);
        talisman.m_41720_().m_6883_(talisman, player.m_9236_(), player, 0, false);
        assertTrue(player.m_36324_().m_38702_() > 10);
        // One of the two berries is gone: the talisman fed the player from the inventory.
        assertEquals(1, player.m_150109_().m_18947_(ExplorationMod.item("taint_berry")));

        ItemStack berry = new ItemStack(ExplorationMod.item("taint_berry"));
        // A separate berry stack is used, so the inventory count checked above is left alone.
        berry.m_41720_().m_5922_(berry, player.m_9236_(), player);
        assertTrue(player.m_21023_(ExplorationMod.WITHDRAWAL.get()));

        // Food is reset to 10 so the bread rod's gain can be measured on its own.
        player.m_36324_().m_38705_(10);
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        ItemStack stack = wand.create(WandParts.Rod.require(ExplorationMod.ID + ":bread"), WandParts.Cap.IRON, false, false);
        var terra = TCAspects.catalog().require("terra");
        // The wand starts with 1000 terra so that the drop afterwards shows vis was spent.
        wand.addVis(stack, terra, 1000, false, true);
        player.f_19797_ = 100;
        WandRod.update(ExplorationMod.ID + ":bread", stack, player);
        // One update takes food from 10 to 12, paid for with terra from the wand.
        assertEquals(12, player.m_36324_().m_38702_());
        assertTrue(wand.vis(stack, terra) < 1000);
        Host.leave(player);
    }
}
