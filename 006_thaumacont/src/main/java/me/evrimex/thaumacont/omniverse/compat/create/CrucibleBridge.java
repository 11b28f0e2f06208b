/*
 * A crucible over a Create belt: an item the belt carries under it is processed by the crucible's
 * automation one at a time, and what it gives back rides on in its place.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.List;

import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import me.evrimex.thaumacont.base.api.devices.DeviceExtensions;
import me.evrimex.thaumacont.base.content.CrucibleBlockEntity;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.world.item.ItemStack;

public final class CrucibleBridge extends SmartBlockEntity implements DeviceExtensions.Component
{
    private final CrucibleBlockEntity crucible;

    public CrucibleBridge(CrucibleBlockEntity crucible)
    {
        super(crucible.m_58903_(), crucible.m_58899_(), crucible.m_58900_());
        this.crucible = crucible;
        m_142339_(crucible.m_58904_());
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours)
    {
        behaviours.add(new BeltProcessingBehaviour(this).whenItemEnters(this::process));
    }

    private BeltProcessingBehaviour.ProcessingResult process(TransportedItemStack item, TransportedItemStackHandlerBehaviour handler)
    {
        if (crucible.m_58904_() == null || crucible.m_58904_().f_46443_ || !RevivalFeatures.Group.CREATE.enabled()) return BeltProcessingBehaviour.ProcessingResult.PASS;
        var result = crucible.processAutomation(item.stack.m_255036_(1));
        if (result.isEmpty()) return BeltProcessingBehaviour.ProcessingResult.PASS;
        TransportedItemStack made = item.copy();
        made.stack = result.get();
        item.stack.m_41774_(1);
        handler.handleProcessingOnItem(item, TransportedItemStackHandlerBehaviour.TransportedResult.convertToAndLeaveHeld(List.of(made), item.stack.m_41619_() ? null : item));
        return BeltProcessingBehaviour.ProcessingResult.HOLD;
    }
}
