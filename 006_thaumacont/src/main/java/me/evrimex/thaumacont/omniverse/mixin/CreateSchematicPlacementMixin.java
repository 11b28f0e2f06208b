/*
 * Hooks Create's BlockHelper.placeSchematicBlock at both ends to handle thaumic blocks. Before
 * placement, the first BlockState argument is swapped for ArcaneSchematic.state when no state
 * filters exist and the state is thaumic. After placement, the schematic's data tag is applied to
 * the block entity now at pos. The head hook runs before anything is placed, so
 * ArcaneSchematic.state receives whatever block entity already sits at pos, which can be null.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.simibubi.create.foundation.utility.BlockHelper;

import me.evrimex.thaumacont.omniverse.compat.create.ArcaneContraptions;
import me.evrimex.thaumacont.omniverse.compat.create.ArcaneSchematic;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BlockHelper.class, remap = false)
public class CreateSchematicPlacementMixin {

    @ModifyVariable(method = "placeSchematicBlock", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private static BlockState omniverse$legacyState(BlockState state, Level level, BlockState schematicState,
                                                    BlockPos pos, ItemStack stack, CompoundTag data) {
        // Only the first BlockState parameter (ordinal 0) is replaced, and schematicState is left
        // as it came. When ArcaneSchematic.hasStateFilters() is true, every state passes through
        // unchanged.
        return !ArcaneSchematic.hasStateFilters() && ArcaneContraptions.thaumic(state)
                ? ArcaneSchematic.state(level.m_7702_(pos), state) : state;
    }

    @Inject(method = "placeSchematicBlock", at = @At("TAIL"))
    private static void omniverse$restoreSettings(Level level, BlockState schematicState, BlockPos pos,
                                                  ItemStack stack, CompoundTag data, CallbackInfo callback) {
        // Nothing is restored when data is null, the feature is off, or the schematic state is not
        // thaumic.
        if (data == null || !ArcaneContraptions.enabled() || !ArcaneContraptions.thaumic(schematicState)) {
            return;
        }
        BlockEntity tile = level.m_7702_(pos);
        // Skips when no block entity exists at pos or when its state fails the m_60713_ check
        // against schematicState's block, so the tag is never applied to a block entity of another
        // block.
        if (tile == null || !tile.m_58900_().m_60713_(schematicState.m_60734_())) {
            return;
        }
        tile.m_142466_(data.m_6426_());
        tile.m_6596_();
        // Both state arguments are the tile's current state, because only its block entity data
        // changed here and not the block itself.
        level.m_7260_(pos, tile.m_58900_(), tile.m_58900_(), 3);
    }
}
