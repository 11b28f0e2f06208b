// Stand-in for Create's ControlsUtil: key state while steering; called members only.
package com.simibubi.create.foundation.utility;

import net.minecraft.client.KeyMapping;

public final class ControlsUtil {
    private ControlsUtil() {}

    public static boolean isActuallyPressed(KeyMapping key) { return key.m_90857_(); }
}
