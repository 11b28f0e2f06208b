/*
 * The rules ElectroMagic Tools' devices rest on, on the host's overworld: the ethereal processor
 * smelts one item per configured cook time with its bonus chance, the wand charger buys vis for a
 * wand with the EU it was given and drops the wand when broken, and wings hold only a fall.
 */
package me.evrimex.thaumacont.emt;

import static org.junit.jupiter.api.Assertions.*;

import ic2.api.item.ElectricItem;

import host.Host;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.emt.energy.EmtFocusConfig;
import me.evrimex.thaumacont.emt.energy.EtherealProcessorEntity;
import me.evrimex.thaumacont.emt.energy.ProcessorConfig;
import me.evrimex.thaumacont.emt.energy.WandChargerEntity;
import me.evrimex.thaumacont.emt.item.WingFlight;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class EmtDevicesTest {
    @Test
    void processorSmeltsOneItemPerCookTimeAndAddsItsBonusByChance() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(40, 80, 40);
        level.m_46597_(pos, ElectroMagicTools.PROCESSOR.get().m_49966_());
        EtherealProcessorEntity processor = (EtherealProcessorEntity) level.m_7702_(pos);
        double chance = ProcessorConfig.BONUS_CHANCE.get();
        try {
            ProcessorConfig.BONUS_CHANCE.set(1.0D);
            processor.m_6836_(0, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacontinuum", "iron_cluster")), 2));
            for (int i = 1; i < ProcessorConfig.COOK_TIME.get(); i++) processor.tick();
            assertTrue(processor.m_8020_(1).m_41619_());
            processor.tick();
            assertEquals(1, processor.m_8020_(0).m_41613_());
            assertFalse(processor.m_8020_(1).m_41619_());
            assertEquals(processor.m_8020_(1).m_41613_(), processor.m_8020_(2).m_41613_());
            // Nothing that smelts: no progress.
            processor.m_6836_(0, new ItemStack(ElectroMagicTools.CONTENT.get("glue").get()));
            processor.tick();
            assertEquals(0, processor.progress);
        } finally {
            ProcessorConfig.BONUS_CHANCE.set(chance);
        }
    }

    @Test
    void wandChargerBuysUpToTenCentivisOfEachPrimalATickWithItsEu() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(44, 80, 40);
        level.m_46597_(pos, ElectroMagicTools.WAND_CHARGER.get().m_49966_());
        WandChargerEntity charger = (WandChargerEntity) level.m_7702_(pos);
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        ItemStack stack = wand.create(WandParts.Rod.GREATWOOD, WandParts.Cap.GOLD, false, false);
        charger.m_6836_(0, stack);
        int price = EmtFocusConfig.EU_PER_CENTIVIS.get();
        charger.injectEnergy(Direction.UP, 15 * price, 128);
        charger.tick();
        // Fifteen centivis' worth: ten of the first primal, five of the second, none of the rest.
        var primals = TCAspects.catalog().primals();
        assertEquals(10, wand.vis(stack, primals.get(0)));
        assertEquals(5, wand.vis(stack, primals.get(1)));
        assertEquals(0, wand.vis(stack, primals.get(2)));
        assertEquals(0D, charger.energy.getEnergyStored());
        // Broken, the charger drops the wand it holds.
        level.m_46597_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
        assertTrue(level.m_45976_(net.minecraft.world.entity.item.ItemEntity.class, new net.minecraft.world.phys.AABB(pos).m_82400_(1)).stream()
                .anyMatch(item -> item.m_32055_().m_41720_() == wand));
    }

    @Test
    void wingsHoldOnlyAFallAndElectricWingsNeedTheirEu() {
        var player = BaseServer.join("Glider");
        ItemStack wings = new ItemStack(ElectroMagicTools.CONTENT.get("quantum_wings").get());
        WingFlight.Profile quantum = WingFlight.PROFILES.get("quantum");
        player.m_20256_(new Vec3(0, -1, 0));
        // Empty: the fall goes on.
        assertFalse(WingFlight.tick(player, wings, quantum));
        ElectricItem.manager.charge(wings, 100D, Integer.MAX_VALUE, true, false);
        assertTrue(WingFlight.tick(player, wings, quantum));
        assertEquals(80D, ElectricItem.manager.getCharge(wings));
        // Already slower than the glide: nothing to hold, nothing paid.
        assertFalse(WingFlight.tick(player, wings, quantum));
        assertEquals(80D, ElectricItem.manager.getCharge(wings));
        Host.leave(player);
    }
}
