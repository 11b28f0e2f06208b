// Stand-in for Draconic Evolution's DECapabilities: its capability keys; called members only.
package com.brandon3055.draconicevolution.api.capability;

import net.minecraftforge.common.capabilities.Capability;

public final class DECapabilities {
    public static final Capability<ModuleHost> MODULE_HOST_CAPABILITY = new Capability<>("draconicevolution:module_host");

    private DECapabilities() {}
}
