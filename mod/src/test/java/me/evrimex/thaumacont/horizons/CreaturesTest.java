/*
 * Blood, jars and creatures as a player handles them: a syringe draws a pig's blood, the blood
 * infuser grows it into an egg that hatches a pig and into a phial whose drink gives the pig's
 * trait and blood sickness. A jarred creature set down stays in the jar block until let out, under
 * its name, and
 * the infused creatures answer their keepers: the chocolate cow gives chocolate milk, the ore pig
 * doubles an ore and the sheeder gives string and wool once until it grows back.
 */
package me.evrimex.thaumacont.horizons;

import static me.evrimex.thaumacont.horizons.HorizonsWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.horizons.blood.BloodEffects;
import me.evrimex.thaumacont.horizons.blood.BloodInfuserEntity;
import me.evrimex.thaumacont.horizons.blood.BloodSampleItem;
import me.evrimex.thaumacont.horizons.containment.CreatureJarEntity;
import me.evrimex.thaumacont.horizons.containment.CreatureJarItem;
import me.evrimex.thaumacont.horizons.creature.Sheeder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/**
 * Each test works at its own x range (2400, 2420, 2440 and up), so entities and dropped items from
 * one test stay out of another's counting boxes.
 */
class CreaturesTest {
    static Pig pig(ServerLevel level, double x, double z) {
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_6034_(x, 64, z);
        level.m_7967_(pig);
        return pig;
    }

    /**
     * Sums the stack sizes, not the entity count, of matching dropped items in a box grown by 3
     * around pos.
     */
    static long around(ServerLevel level, BlockPos pos, net.minecraft.world.item.Item item) {
        return level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(3)).stream().filter(e -> e.m_32055_().m_150930_(item))
                .mapToLong(e -> e.m_32055_().m_41613_()).sum();
    }

    @Test
    void pigBloodGrowsIntoAnEggAndAPhialOfItsTrait() {
        ServerPlayer player = BaseServer.join("Bleeder");
        ServerLevel level = player.m_284548_();
        Pig pig = pig(level, 2400.5, 0.5);
        ItemStack syringes = new ItemStack(Horizons.EMPTY_SYRINGE.get(), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, syringes);
        syringes.m_41720_().m_6880_(syringes, player, pig, InteractionHand.MAIN_HAND);
        // The sample is looked for in the player's main inventory list; orElseThrow fails the test
        // if the syringe put none there.
        ItemStack sample = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Horizons.BLOOD_SAMPLE.get())).findFirst().orElseThrow();
        assertEquals("minecraft:pig", BloodSampleItem.entity(sample));
        BlockPos pos = new BlockPos(2402, 64, 0);
        level.m_7731_(pos, Horizons.BLOOD_INFUSER.get().m_49966_(), 3);
        BloodInfuserEntity infuser = (BloodInfuserEntity) level.m_7702_(pos);
        // Slot 0 holds the sample, slot 1 the material and slot 2 the output. The sample is
        // copied, so the original can be fed again later.
        infuser.items.m_6836_(0, sample.m_41777_());
        infuser.items.m_6836_(1, new ItemStack(Items.f_42469_));
        // WORK server ticks complete one job: the egg appears in slot 2 and the sample slot is
        // emptied.
        BaseServer.tick(BloodInfuserEntity.WORK);
        ItemStack egg = infuser.items.m_8020_(2);
        assertTrue(egg.m_150930_(Horizons.INCUBATED_EGG.get()));
        assertTrue(infuser.items.m_8020_(0).m_41619_());
        // Pigs are counted before the egg is used, in a radius-5 box around the infuser that also
        // reaches the floor block at x 2404.
        int pigs = level.m_45976_(Pig.class, new AABB(pos).m_82400_(5)).size();
        BlockPos floor = new BlockPos(2404, 63, 0);
        level.m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        useOn(player, egg.m_41777_(), floor, Direction.UP);
        assertEquals(pigs + 1, level.m_45976_(Pig.class, new AABB(pos).m_82400_(5)).size());
        // Without a sample nothing is made; with one, a glass bottle becomes a phial of pig blood.
        infuser.items.m_6836_(2, ItemStack.f_41583_);
        infuser.items.m_6836_(1, new ItemStack(Items.f_42590_));
        BaseServer.tick(BloodInfuserEntity.WORK);
        assertTrue(infuser.items.m_8020_(2).m_41619_());
        infuser.items.m_6836_(0, sample.m_41777_());
        BaseServer.tick(BloodInfuserEntity.WORK);
        ItemStack phial = infuser.items.m_8020_(2);
        assertTrue(phial.m_150930_(Horizons.INJECTION_PHIAL.get()));
        player.m_21008_(InteractionHand.MAIN_HAND, phial);
        // Drinking the phial must give both the pig's trait effect and blood sickness.
        phial.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertTrue(player.m_21023_(MobEffects.f_19612_));
        assertTrue(player.m_21023_(BloodEffects.BLOOD_SICKNESS.get()));
        Host.leave(player);
    }

    @Test
    void aJarredCreatureStaysInTheJarBlockUntilLetOut() {
        ServerPlayer player = BaseServer.join("Jarkeeper");
        ServerLevel level = player.m_284548_();
        Pig pig = pig(level, 2420.5, 0.5);
        pig.m_6593_(net.minecraft.network.chat.Component.m_237113_("Bacon"));
        ItemStack jar = new ItemStack(Horizons.CREATURE_JAR_ITEM.get());
        CreatureJarItem.store(jar, pig);
        // The jar is used on the floor's UP face; at is where the code then reads the jar's block
        // entity.
        BlockPos floor = new BlockPos(2420, 63, 3), at = floor.m_7494_();
        level.m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        useOn(player, jar, floor, Direction.UP);
        CreatureJarEntity block = (CreatureJarEntity) level.m_7702_(at);
        assertNotNull(block.creature());
        // Broken, the jar drops with its creature inside.
        level.m_7731_(at, Blocks.f_50016_.m_49966_(), 3);
        ItemEntity dropped = level.m_45976_(ItemEntity.class, new AABB(at).m_82400_(2)).stream()
                .filter(e -> e.m_32055_().m_150930_(Horizons.CREATURE_JAR_ITEM.get())).findFirst().orElseThrow();
        assertNotNull(CreatureJarItem.creature(dropped.m_32055_()));
        // A copy of the dropped jar is set down again, and the hand is emptied so the click that
        // follows is empty-handed.
        useOn(player, dropped.m_32055_().m_41777_(), floor, Direction.UP);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        int pigs = level.m_45976_(Pig.class, new AABB(at).m_82400_(4)).size();
        click(player, at);
        assertEquals(pigs + 1, level.m_45976_(Pig.class, new AABB(at).m_82400_(4)).size());
        // The pig comes out under the name it went in with.
        assertTrue(level.m_45976_(Pig.class, new AABB(at).m_82400_(4)).stream().anyMatch(out -> out.m_8077_() && out.m_7770_().getString().equals("Bacon")));
        // The block entity stays in place after the release but no longer holds a creature.
        assertNull(((CreatureJarEntity) level.m_7702_(at)).creature());
        Host.leave(player);
    }

    @Test
    void infusedCreaturesAnswerTheirKeepers() {
        ServerPlayer player = BaseServer.join("Keeper");
        ServerLevel level = player.m_284548_();
        var cow = Horizons.CHOCOLATE_COW.get().m_20615_(level);
        cow.m_6034_(2440, 64, 0);
        level.m_7967_(cow);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
        cow.m_6096_(player, InteractionHand.MAIN_HAND);
        ItemStack milk = player.m_21120_(InteractionHand.MAIN_HAND);
        assertTrue(milk.m_150930_(Horizons.CHOCOLATE_MILK.get()));
        // Finishing the chocolate milk must hand back a bucket.
        assertTrue(milk.m_41720_().m_5922_(milk, level, player).m_150930_(Items.f_42446_));
        var orePig = Horizons.ORE_PIG.get().m_20615_(level);
        orePig.m_6034_(2444, 64, 0);
        level.m_7967_(orePig);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item("minecraft:iron_ore")));
        orePig.m_6096_(player, InteractionHand.MAIN_HAND);
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        // One iron ore is taken from the hand, and two are found as drops near the ore pig.
        assertEquals(2, around(level, orePig.m_20183_(), item("minecraft:iron_ore")));
        Sheeder sheeder = Horizons.SHEEDER.get().m_20615_(level);
        sheeder.m_6034_(2450, 64, 0);
        level.m_7967_(sheeder);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item("minecraft:shears")));
        sheeder.m_6096_(player, InteractionHand.MAIN_HAND);
        assertTrue(sheeder.sheared());
        long string = around(level, sheeder.m_20183_(), Items.f_42401_);
        assertTrue(string > 0);
        sheeder.m_6096_(player, InteractionHand.MAIN_HAND);
        // A second shearing adds no string, because the sheeder stays sheared until its wool grows
        // back.
        assertEquals(string, around(level, sheeder.m_20183_(), Items.f_42401_));
        Host.leave(player);
    }
}
