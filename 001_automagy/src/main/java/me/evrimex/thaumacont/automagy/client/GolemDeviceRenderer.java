/*
 * Draws a golem taskmaster or inhibitor: its held stack above it (DeviceItemRenderer), the
 * inhibitor's a little lower, inside its cage.
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

public final class GolemDeviceRenderer<T extends InventoryBlockEntity> extends DeviceItemRenderer<T> {
    private final boolean inhibitor;

    public GolemDeviceRenderer(boolean inhibitor) {
        this.inhibitor = inhibitor;
    }

    @Override
    protected double height() {
        return inhibitor ? 0.6 : 1.2;
    }
}
