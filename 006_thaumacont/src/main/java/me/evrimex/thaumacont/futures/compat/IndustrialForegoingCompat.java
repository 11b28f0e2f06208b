/*
 * Lets Industrial Foregoing's plant harvesters gather magical plants. A PlantRecollectable is
 * registered through a DeferredRegister bound to the given bus. It accepts ripe mana pods and four
 * named thaumacontinuum plants. Harvesting re-checks the block and its permissions through
 * allowed(), and only returns drops once the block is actually removed.
 */
package me.evrimex.thaumacont.futures.compat;

import com.buuz135.industrial.IndustrialForegoing;
import com.buuz135.industrial.api.plant.PlantRecollectable;
import com.buuz135.industrial.registry.IFRegistries;

import java.util.List;

import me.evrimex.thaumacont.base.content.ManaPodBlock;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class IndustrialForegoingCompat
{
    private IndustrialForegoingCompat() {}

    public static void register(IEventBus bus)
    {
        var crops = DeferredRegister.create(IFRegistries.PLANT_RECOLLECTABLES_REGISTRY_KEY,
                "thaumacont_futures");
        crops.register("magical_plants", MagicalPlants::new);
        crops.register(bus);
    }

    /**
     * Returns false early when the position fails the level's own check.
     */
    public static boolean allowed(ServerLevel level, BlockPos pos)
    {
        if (!level.m_46805_(pos))
            return false;

        // The harvester's fake player must be allowed to modify and break the block.
        var player = IndustrialForegoing.getFakePlayer(level);
        // Posting the break event returns true if any listener cancels it. Protection mods can
        // therefore veto the harvest.
        return level.m_7966_(player, pos) && !MinecraftForge.EVENT_BUS.post(
                new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player));
    }

    private static final class MagicalPlants extends PlantRecollectable
    {
        private MagicalPlants()
        {
            super("thaumacont_omniverse_magical_plants");
        }

        @Override
        public boolean canBeHarvested(Level level, BlockPos pos, BlockState state)
        {
            if (!FutureFeatures.Group.INDUSTRIAL.enabled() || !level.m_46805_(pos))
                return false;
            // Mana pods are only harvestable once their AGE reaches 5 or more.
            if (state.m_60734_() instanceof ManaPodBlock)
                return state.m_61143_(ManaPodBlock.AGE) >= 5;
            var id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
            // Other blocks must be in the thaumacontinuum namespace and have one of the four
            // listed paths. An unregistered block, with a null key, is rejected.
            return id != null && id.m_135827_().equals("thaumacontinuum") && switch (id.m_135815_())
            {
                case "shimmerleaf", "cinderpearl", "vishroom", "taint_fibres" -> true;
                default -> false;
            };
        }

        @Override
        public List<ItemStack> doHarvestOperation(Level level, BlockPos pos, BlockState state)
        {
            // The block is checked again because the world may have changed since the harvester
            // scanned it. The live state must still equal the state passed in, and permissions
            // must pass.
            if (!(level instanceof ServerLevel server) || !canBeHarvested(level, pos, state)
                    || !level.m_8055_(pos).equals(state) || !allowed(server, pos))
                return List.of();

            // Drops are computed before removal, with the fake player and an empty tool.
            var drops = Block.m_49874_(state, server, pos,
                    level.m_7702_(pos), IndustrialForegoing.getFakePlayer(level), ItemStack.f_41583_);
            // If the block cannot be removed, nothing is returned, so drops are never produced for
            // a block that stays in place.
            return level.m_7471_(pos, false) ? drops : List.of();
        }

        @Override
        public boolean shouldCheckNextPlant(Level level, BlockPos pos, BlockState state)
        {
            // Always true, so the harvester keeps scanning after each plant.
            return true;
        }
    }
}
