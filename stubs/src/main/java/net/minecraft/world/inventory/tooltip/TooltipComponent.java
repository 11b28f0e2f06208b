// Stand-in for Minecraft's TooltipComponent: data for a non-text tooltip line.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
