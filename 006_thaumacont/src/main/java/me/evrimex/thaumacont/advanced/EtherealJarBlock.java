/*
 * Essentia jar block with a 256-point capacity. It creates an EtherealJarEntity, ticks it only on
 * the server, turns its fill level into a comparator signal, and drops itself as a single item
 * that keeps the contents. The nested JarItem is the matching item: it has a fixed capacity of
 * 256, uses the same item for empty and filled, stacks to 4 empty or 1 filled, has a custom
 * renderer, and shows a tooltip only for filled stacks.
 */
package me.evrimex.thaumacont.advanced;

import java.util.List;
import java.util.function.Consumer;

import me.evrimex.thaumacont.advanced.client.ATBlockRenderer;
import me.evrimex.thaumacont.advanced.client.ClientTooltips;
import me.evrimex.thaumacont.base.content.EssentiaJarBlock;
import me.evrimex.thaumacont.base.content.EssentiaJarItem;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

/** Essentia-Jar-compatible 256-point reservoir block. */
public class EtherealJarBlock extends EssentiaJarBlock {
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EtherealJarEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker at all. The server ticker is attached only when the type is
        // JAR_ENTITY.
        return level.f_46443_ ? null : m_152132_(type, AdvancedThaumaturgy.JAR_ENTITY.get(), (lvl, pos, st, be) -> ((EtherealJarEntity) be).tick());
    }
    @Override public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Integer scaling to 0-15, where any content counts for at least 1. Amount 0 gives 0, 1
        // gives 0+1=1, 128 gives 7+1=8, and 256 gives 14+1=15.
        return level.m_7702_(pos) instanceof EtherealJarEntity jar ? jar.amount() * 14 / 256 + (jar.amount() > 0 ? 1 : 0) : 0;
    }
    @Override public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        BlockEntity be = params.m_287159_(LootContextParams.f_81462_);
        // Without an EtherealJarEntity in the loot context, the drop is a bare jar with no
        // contents.
        return List.of(be instanceof EtherealJarEntity jar ? jar.asItem() : new ItemStack(this));
    }

    public static class JarItem extends EssentiaJarItem {
        public JarItem(EtherealJarBlock block) { super(block, false); }
        @Override public int capacity() { return 256; }
        /**
         * Empty and filled jars are the same item; only the tag tells them apart.
         */
        @Override protected Item form(boolean filled) { return this; }
        /**
         * A stack with a tag has a limit of 1, so filled jars never stack with each other.
         */
        @Override public int getMaxStackSize(ItemStack stack) { return stack.m_41782_() ? 1 : 4; }
        @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(new IClientItemExtensions() { @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() { return ATBlockRenderer.items(); } }); }
        @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
            // The tooltip code only runs on the client, so nothing is appended elsewhere, and
            // untagged stacks get no extra lines.
            if (stack.m_41782_()) DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientTooltips.appendJarTooltip(stack, lines));
        }
    }
}
