// Stand-in for Minecraft's AxeItem: a digger for the blocks mineable with a axe.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float damage, float speed, Properties properties) {
        super(damage, speed, tier, BlockTags.f_144280_, properties);
    }

    /** useOn: strips the block when the tool-modification event gives it another state, as Forge asks the bus. */
    @Override
    public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
        var level = context.m_43725_();
        var state = level.m_8055_(context.m_8083_());
        var event = new net.minecraftforge.event.level.BlockEvent.BlockToolModificationEvent(state, context, net.minecraftforge.common.ToolActions.AXE_STRIP, false);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event) || event.getFinalState() == null || event.getFinalState() == state) return net.minecraft.world.InteractionResult.PASS;
        level.m_7731_(context.m_8083_(), event.getFinalState(), 11);
        return net.minecraft.world.InteractionResult.m_19078_(level.f_46443_);
    }
}
