/*
 * The advanced machines as a player meets them: fed essentia from phials or nearby jars, each does
 * its work once a second (crops grow, energy is made, flux clears, the watchful microlith holds
 * its chunk, the healing one heals, the burning sentry shoots), and a computer beside a machine
 * reads and switches it through ComputerCraft or OpenComputers.
 */
package me.evrimex.thaumacont.advanced;

import static org.junit.jupiter.api.Assertions.*;

import dan200.computercraft.api.ForgeComputerCraftAPI;
import host.Host;
import li.cil.oc.api.Driver;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaPhialItem;
import me.evrimex.thaumacont.base.content.TCArcane;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/**
 * Machines are set up through three helpers: place puts a machine of a kind and returns its
 * entity, pour feeds it a filled phial from the main hand, and use clicks the block with nothing
 * held, which switches it on and off. Each test works at its own x from 1400 upward, lets the
 * machines run for BaseServer.tick(20), one second, and then checks what they did.
 */
class AdvancedMachinesTest {
    static MachineEntity place(ServerLevel level, BlockPos pos, MachineBlock.Kind kind) {
        level.m_46597_(pos, AdvancedThaumaturgy.MACHINES.get(kind).get().m_49966_());
        return (MachineEntity) level.m_7702_(pos);
    }

    static void pour(ServerPlayer player, MachineEntity machine, String aspect) {
        player.m_21008_(InteractionHand.MAIN_HAND, EssentiaPhialItem.filled(TCAspects.catalog().require(aspect)));
        // pour fails the test unless phial reports that the machine took the phial.
        assertTrue(machine.phial(player, InteractionHand.MAIN_HAND));
    }

    static void use(ServerPlayer player, BlockPos pos) {
        // The hand is emptied first, so the click is made with nothing held.
        player.m_21008_(InteractionHand.MAIN_HAND, net.minecraft.world.item.ItemStack.f_41583_);
        player.m_284548_().m_8055_(pos).m_60664_(player.m_284548_(), player, InteractionHand.MAIN_HAND, AdvancedWandTest.hit(pos));
    }

    @Test
    void fedMachinesDoTheirWork() {
        ServerPlayer player = BaseServer.join("Machinist");
        ServerLevel level = player.m_284548_();
        // Fertilizer: a phial of herba grows the crop beside it.
        MachineEntity fertilizer = place(level, new BlockPos(1400, 64, 0), MachineBlock.Kind.FERTILIZER);
        // One phial gives 8 essentia, and the hand still holds an EssentiaPhialItem afterwards.
        pour(player, fertilizer, "herba");
        assertEquals(8, fertilizer.essentia());
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41720_() instanceof EssentiaPhialItem);
        CropBlock crop = (CropBlock) ForgeRegistries.BLOCKS.getValue(new ResourceLocation("thaumacont_heartwork", "tea_crop"));
        BlockPos cropPos = new BlockPos(1402, 64, 0);
        // The crop is planted at age 0, two blocks from the fertilizer.
        level.m_46597_(cropPos, crop.m_52289_(0));
        // Engine: potentia from a jar nearby becomes energy.
        MachineEntity engine = place(level, new BlockPos(1410, 64, 0), MachineBlock.Kind.ENGINE);
        // The jar stands three blocks from the engine and holds 10 potentia for it to draw.
        level.m_46597_(new BlockPos(1413, 64, 0), TCArcane.ESSENTIA_JAR.get().m_49966_());
        EssentiaJarBlockEntity jar = (EssentiaJarBlockEntity) level.m_7702_(new BlockPos(1413, 64, 0));
        jar.addToContainer(TCAspects.catalog().require("potentia"), 10);
        // Flux dissipator: auram clears the flux goo.
        MachineEntity flux = place(level, new BlockPos(1420, 64, 0), MachineBlock.Kind.FLUX);
        pour(player, flux, "auram");
        level.m_46597_(new BlockPos(1421, 65, 1), TCArcane.FLUX_GOO.get().m_49966_());
        // After twenty ticks each machine has worked once: the crop ages to 1 and the fertilizer
        // drops to 7, the engine holds 1000 energy from one potentia (the jar goes 10 to 9), and
        // the goo block is gone.
        BaseServer.tick(20);
        assertEquals(1, level.m_8055_(cropPos).m_61143_(CropBlock.f_52244_));
        assertEquals(7, fertilizer.essentia());
        assertEquals(1000, engine.energy());
        assertEquals(9, jar.amount());
        assertTrue(level.m_8055_(new BlockPos(1421, 65, 1)).m_60795_());
        Host.leave(player);
    }

    @Test
    void activeMicrolithsHoldTheirChunkHealAndShoot() {
        ServerPlayer player = BaseServer.join("Warden");
        ServerLevel level = player.m_284548_();
        BlockPos watchful = new BlockPos(1440, 64, 0), healing = new BlockPos(1444, 64, 0), sentry = new BlockPos(1448, 64, 0);
        place(level, watchful, MachineBlock.Kind.WATCHFUL);
        use(player, watchful);
        // The last chat message sent to the player carries the translation key for a machine
        // switched on.
        assertEquals("thaumacont_advanced.active", ((net.minecraft.network.chat.MutableComponent) player.messages().get(player.messages().size() - 1)).key());
        pour(player, place(level, healing, MachineBlock.Kind.HEALING), "sano");
        use(player, healing);
        pour(player, place(level, sentry, MachineBlock.Kind.FIRE), "ignis");
        use(player, sentry);
        // The player is moved beside the healing microlith and given 10, so the 12 expected a
        // second later shows it added 2.
        player.m_8999_(level, 1444.5, 64, 2.5, 0, 0);
        player.m_21153_(10);
        var zombie = EntityType.f_20501_.m_20615_(level);
        // The mob stands about six and a half blocks from the sentry, inside the 16-block box
        // later searched for a SentryFireball.
        zombie.m_6034_(1448.5, 64, 6.5);
        level.m_7967_(zombie);
        BaseServer.tick(20);
        // While active, the watchful microlith keeps a forced chunk in the level.
        assertTrue(ForgeChunkManager.hasForcedChunks(level));
        assertEquals(12, player.m_21223_());
        assertFalse(level.m_45976_(SentryFireball.class, new AABB(sentry).m_82400_(16)).isEmpty());
        // Switched off, the watchful microlith lets its chunk go.
        use(player, watchful);
        assertFalse(ForgeChunkManager.hasForcedChunks(level));
        Host.leave(player);
    }

    @Test
    void computersReadAndSwitchAMachine() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(1460, 64, 0);
        MachineEntity machine = place(level, pos, MachineBlock.Kind.HEALING);
        // Both APIs are called on the machine's UP side and reach the same machine, so state set
        // through one is seen through the other.
        assertArrayEquals(new Object[]{"healing_microlith"}, ForgeComputerCraftAPI.call(level, pos, Direction.UP, "getKind"));
        ForgeComputerCraftAPI.call(level, pos, Direction.UP, "setActive", true);
        assertTrue(machine.active());
        // OpenComputers' setActive returns the new state, false here, and ComputerCraft's isActive
        // then reads that same false.
        assertArrayEquals(new Object[]{false}, Driver.call(level, pos, Direction.UP, "setActive", false));
        assertFalse(machine.active());
        assertArrayEquals(new Object[]{false}, ForgeComputerCraftAPI.call(level, pos, Direction.UP, "isActive"));
    }
}
