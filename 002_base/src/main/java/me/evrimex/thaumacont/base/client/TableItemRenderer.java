/*
 * Draws table items by handing the model to a ResearchTableRenderer held by one lazily created
 * instance. Each call saves the pose, turns it a quarter turn about the block centre and shifts
 * the research variant. It then picks the part, facing and displayed stack from the research flag,
 * draws, and restores the pose.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TableBlock;
import me.evrimex.thaumacont.base.content.TableItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Item renderer that draws the table block model, as the research table when
 * the item is a research table.
 */
public class TableItemRenderer extends BlockEntityWithoutLevelRenderer {

    private static TableItemRenderer instance;
    private final ResearchTableRenderer renderer = new ResearchTableRenderer(null);

    private TableItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    public static TableItemRenderer instance() {
        // Created on first request rather than at class load, since the constructor reads two
        // objects from the running Minecraft client.
        if (instance == null) instance = new TableItemRenderer();
        return instance;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                          MultiBufferSource buffers, int light, int overlay) {
        // False for any item that is not a TableItem, so such stacks draw as a single plain table.
        boolean research = stack.m_41720_() instanceof TableItem item && item.research();
        pose.m_85836_();
        // Quarter turn about the block centre.
        pose.m_85837_(0.5, 0.5, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(90.0F));
        pose.m_85837_(-0.5, -0.5, -0.5);
        if (research)
            pose.m_85837_(-0.5, 0, 0); // shift the two-block research table by half a block
        // Research case: the MASTER part facing EAST, showing a new research-notes stack.
        // Otherwise: the SINGLE part facing SOUTH with the empty stack.
        renderer.renderModel(research ? TableBlock.Part.MASTER : TableBlock.Part.SINGLE,
                research ? Direction.EAST : Direction.SOUTH, research,
                research ? new ItemStack((ItemLike) TCItems.RESEARCH_NOTES.get()) : ItemStack.f_41583_,
                pose, buffers, light, overlay);
        // Pops the push above, so the caller's pose is unchanged after drawing.
        pose.m_85849_();
    }
}
