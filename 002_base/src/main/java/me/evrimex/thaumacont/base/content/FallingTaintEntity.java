/*
 * A block of taint crust or soil that lost its footing and falls like sand. It keeps the state
 * it was made from, falls with gravity, and settles back into that block where it lands (where
 * the block below is not air); if the landing spot is taken it drops taint fibres instead, and it
 * vanishes after 600 ticks of falling.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FallingTaintEntity extends Entity {
    private BlockState state;

    public FallingTaintEntity(EntityType<? extends FallingTaintEntity> type, Level level) {
        super(type, level);
    }

    public FallingTaintEntity(Level level, BlockPos from, BlockState state) {
        this(TCEntities.FALLING_TAINT.get(), level);
        this.state = state;
        m_6034_(from.m_123341_() + 0.5, from.m_123342_(), from.m_123343_() + 0.5);
    }

    public BlockState state() {
        return state == null ? TCArcane.TAINT_CRUST.get().m_49966_() : state;
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(0.98));
        if (m_9236_().f_46443_) return;
        if (m_20096_()) {
            BlockPos pos = m_20183_();
            if (m_9236_().m_46859_(pos)) m_9236_().m_46597_(pos, state());
            else m_19998_(TCItems.TAINT_FIBRES.get());
            m_146870_();
        } else if (f_19797_ > 600) {
            m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("Block", String.valueOf(net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(state().m_60734_())));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        var block = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getValue(new net.minecraft.resources.ResourceLocation(tag.m_128461_("Block")));
        state = block == null ? null : block.m_49966_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}
