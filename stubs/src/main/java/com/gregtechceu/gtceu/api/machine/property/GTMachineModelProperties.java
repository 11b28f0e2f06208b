// Stand-in for GregTech CEu's GTMachineModelProperties: block state properties machine models read; called members only.
package com.gregtechceu.gtceu.api.machine.property;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class GTMachineModelProperties {
    public static final BooleanProperty IS_FORMED = BooleanProperty.m_61465_("is_formed");

    private GTMachineModelProperties() {}
}
