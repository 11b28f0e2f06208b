/*
 * The workbench charger, set under an arcane workbench: a vis network endpoint that recharges the
 * wand lying on the workbench from the network. Without a workbench above it stands on its own
 * support (extendedSupport), where other devices may draw on it, and carries the extensions that
 * addons attach to it.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.devices.DeviceExtensions;
import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class WorkbenchChargerBlockEntity extends VisNetworkNodeBlockEntity implements DeviceExtensions.Host {
    private final DeviceExtensions.Store extensions = new DeviceExtensions.Store(this, "Charger");

    public WorkbenchChargerBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.WORKBENCH_CHARGER_ENTITY.get(), pos, state); }

    @Override public DeviceExtensions.Store extensions() { return extensions; }

    @Override public int range() { return 8; }
    @Override public boolean source() { return false; }
    @Override public boolean relay() { return false; }
    /** Whether the charger stands free, with no arcane workbench on it. */
    public boolean extendedSupport() { return f_58857_ != null && !(f_58857_.m_7702_(f_58858_.m_7494_()) instanceof ArcaneWorkbenchBlockEntity); }
    /** Draws vis from the network; returns what came. */
    public int consumeVis(Aspect aspect, int amount) { return VisNetwork.consume(this, aspect, amount); }

    /** Server tick: every 5 ticks, tops up the workbench's wand. */
    public void tick() {
        join();
        if (f_58857_.m_46467_() % 5 != 0 || !(f_58857_.m_7702_(f_58858_.m_7494_()) instanceof ArcaneWorkbenchBlockEntity table)) return;
        var wand = table.m_8020_(ArcaneWorkbenchBlockEntity.WAND);
        if (VisCharging.charge(wand, this::consumeVis)) table.m_6596_();
    }
}
