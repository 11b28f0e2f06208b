/*
 * The transduction amplifier: set on an aura node and not powered by redstone, it keeps a lease on
 * the node that doubles its regeneration, renewed every 20 ticks for 40.
 */
package me.evrimex.thaumacont.horizons.node;

import me.evrimex.thaumacont.base.api.nodes.NodeApi;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class TransductionAmplifierEntity extends BlockEntity {
    public static final NodeApi.Influence BOOST = new NodeApi.Influence(null, false, null, 1.0, 2.0, 0);

    public TransductionAmplifierEntity(BlockPos pos, BlockState state) {
        super(Horizons.TRANSDUCTION_AMPLIFIER_ENTITY.get(), pos, state);
    }

    private ResourceLocation id() {
        return ResourceLocation.fromNamespaceAndPath(Horizons.ID, "amplifier/" + f_58858_.m_123341_() + "_" + f_58858_.m_123342_() + "_" + f_58858_.m_123343_());
    }

    public void tick() {
        if (f_58857_.f_46443_ || f_58857_.m_46467_() % 20 != 0) return;
        if (!(f_58857_.m_7702_(f_58858_.m_7495_()) instanceof AuraNodeBlockEntity node)) return;
        if (f_58857_.m_276867_(f_58858_)) node.removeInfluence(id());
        else node.putInfluence(id(), BOOST, 40);
    }
}
