/*
 * An item mirror as Create sees it: what a mirror sends out goes first onto a Create belt or depot
 * right under it, if there is one; output gives how many items it took, or null when there is no
 * such belt and the mirror's own routes apply.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.List;

import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import me.evrimex.thaumacont.base.api.devices.DeviceExtensions;
import me.evrimex.thaumacont.base.content.ItemMirrorBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public final class MirrorBridge extends SmartBlockEntity implements DeviceExtensions.Component
{
    public MirrorBridge(ItemMirrorBlockEntity mirror)
    {
        super(mirror.m_58903_(), mirror.m_58899_(), mirror.m_58900_());
        m_142339_(mirror.m_58904_());
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    public static Integer output(ItemMirrorBlockEntity mirror, ItemStack offered)
    {
        if (mirror.m_58904_() == null || !ArcaneContraptions.enabled()) return null;
        DirectBeltInputBehaviour belt = BlockEntityBehaviour.get(mirror.m_58904_(), mirror.m_58899_().m_7495_(), DirectBeltInputBehaviour.TYPE);
        if (belt == null) return null;
        return offered.m_41613_() - belt.handleInsertion(offered.m_41777_(), Direction.DOWN, false).m_41613_();
    }
}
