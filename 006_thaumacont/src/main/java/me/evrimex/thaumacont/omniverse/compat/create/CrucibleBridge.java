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

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public final class CrucibleBridge extends SmartBlockEntity implements DeviceExtensions.Component
{
    private final CrucibleBlockEntity crucible;
    private ItemStack visual = ItemStack.f_41583_;
    private long visualSince;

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

    /** The item last taken from the belt, drawn sinking into the crucible. */
    public ItemStack visualStack() { return visual; }

    /** The belt's direction is not known to the crucible, so the item is drawn centred. */
    public Direction visualDirection() { return null; }

    /** How far the item has gone in, 0 to 1 over ten ticks. */
    public float visualPosition(float partial)
    {
        return crucible.m_58904_() == null ? 1 : Math.min(1, (crucible.m_58904_().m_46467_() - visualSince + partial) / 10F);
    }

    private BeltProcessingBehaviour.ProcessingResult process(TransportedItemStack item, TransportedItemStackHandlerBehaviour handler)
    {
        if (crucible.m_58904_() == null || crucible.m_58904_().f_46443_ || !RevivalFeatures.Group.CREATE.enabled()) return BeltProcessingBehaviour.ProcessingResult.PASS;
        var result = crucible.processAutomation(item.stack.m_255036_(1));
        if (result.isEmpty()) return BeltProcessingBehaviour.ProcessingResult.PASS;
        TransportedItemStack made = item.copy();
        made.stack = result.get();
        visual = item.stack.m_255036_(1);
        visualSince = crucible.m_58904_().m_46467_();
        item.stack.m_41774_(1);
        handler.handleProcessingOnItem(item, TransportedItemStackHandlerBehaviour.TransportedResult.convertToAndLeaveHeld(List.of(made), item.stack.m_41619_() ? null : item));
        return BeltProcessingBehaviour.ProcessingResult.HOLD;
    }
}
