/*
 * A block entity that is an endpoint of the vis network: it joins the network when it comes into
 * a level and leaves it when it is removed. Subclasses give the range and whether it is a source.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.visnet.VisEndpoint;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class VisNetworkNodeBlockEntity extends BlockEntity implements VisEndpoint {
    private boolean joined;

    protected VisNetworkNodeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public Level level() { return f_58857_; }
    @Override public Key key() { var id = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(m_58903_()); return new Key(f_58858_, id == null ? new net.minecraft.resources.ResourceLocation("thaumacontinuum", "vis_node") : id); }
    @Override public boolean valid() { return f_58857_ != null && !m_58901_() && f_58857_.m_7702_(f_58858_) == this; }

    /** Joins the network the first time the endpoint ticks in a level. */
    protected void join() { if (!joined && f_58857_ != null && !f_58857_.f_46443_) { joined = true; VisNetwork.register(this); } }
    @Override public void onLoad() { super.onLoad(); join(); }
    @Override public void m_7651_() { super.m_7651_(); if (joined) { joined = false; VisNetwork.unregister(this); } }
}
