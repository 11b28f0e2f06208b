/*
 * An arcane pedestal as Create's arms and belts see it: once an infusion on it finishes, the
 * pedestal is sent to clients again so arms take the new item.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import me.evrimex.thaumacont.base.api.devices.DeviceExtensions;
import me.evrimex.thaumacont.base.content.ArcanePedestalBlockEntity;

public final class PedestalBridge extends SmartBlockEntity implements DeviceExtensions.Component
{
    private final ArcanePedestalBlockEntity pedestal;

    public PedestalBridge(ArcanePedestalBlockEntity pedestal)
    {
        super(pedestal.m_58903_(), pedestal.m_58899_(), pedestal.m_58900_());
        this.pedestal = pedestal;
        m_142339_(pedestal.m_58904_());
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    public void infusionFinished()
    {
        pedestal.m_6596_();
        if (pedestal.m_58904_() != null) pedestal.m_58904_().m_7260_(pedestal.m_58899_(), pedestal.m_58900_(), pedestal.m_58900_(), 3);
    }
}
