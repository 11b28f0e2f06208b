/*
 * The coils: every ten ticks an essentia coil looks for its filter aspect (any essentia when it
 * has none) in the essentia containers beside it, and an item coil for its filter item (any item
 * when it has none) in the inventories beside it. The coil's redstone signal follows what it finds,
 * inverted in redstone mode 2; a boosted coil signals directly.
 */
package me.evrimex.thaumacont.technomancy;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.EssentiaTransport;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

public final class CoilLogic {
    public static void tick(MachineEntity te) {
        if (te.ticks % 10L != 0L) return;
        boolean found = false;
        ItemStack wanted = te.state.m_128441_("itemFilter") ? ItemStack.m_41712_(te.state.m_128469_("itemFilter")) : ItemStack.f_41583_;
        for (Direction side : Direction.values()) {
            BlockEntity there = MachineLogic.loaded(te, te.m_58899_().m_121945_(side));
            if (there == null) continue;
            if (te.kind == MachineKind.ESSENTIA_COIL && there instanceof EssentiaTransport transport) {
                Aspect held = transport.essentiaType(side.m_122424_());
                found |= held != null && transport.essentiaAmount(side.m_122424_()) > 0 && (te.filter == null || te.filter.equals(held));
            } else if (te.kind == MachineKind.ITEM_COIL) {
                found |= there.getCapability(ForgeCapabilities.ITEM_HANDLER, side.m_122424_()).map(items -> {
                    for (int i = 0; i < items.getSlots(); i++) {
                        ItemStack stack = items.getStackInSlot(i);
                        if (!stack.m_41619_() && (wanted.m_41619_() || ItemStack.m_150942_(stack.m_255036_(1), wanted))) return true;
                    }
                    return false;
                }).orElse(false);
            }
        }
        signal(te, te.redstone == 2 ? !found : found);
    }

    /** Sets the coil's redstone output and tells the neighbours when it changes. */
    public static void signal(MachineEntity te, boolean on) {
        if (te.state.m_128471_("signal") == on) return;
        te.state.m_128379_("signal", on);
        te.changed();
        if (te.m_58904_() != null) te.m_58904_().m_46672_(te.m_58899_(), te.m_58900_().m_60734_());
    }

    private CoilLogic() {
    }
}
