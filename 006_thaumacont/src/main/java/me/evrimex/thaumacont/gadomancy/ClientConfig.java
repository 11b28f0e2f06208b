/*
 * Gadomancy's client config file. It holds no settings yet; registering it keeps the file in
 * place for them.
 */
package me.evrimex.thaumacont.gadomancy;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ClientConfig {
    public static final ForgeConfigSpec SPEC = new ForgeConfigSpec.Builder().build();

    private ClientConfig() {
    }
}
