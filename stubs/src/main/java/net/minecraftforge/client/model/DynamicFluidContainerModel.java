// Stand-in for Forge's DynamicFluidContainerModel: the bucket model loader; called members only.
package net.minecraftforge.client.model;

public class DynamicFluidContainerModel {
    /** The tint of a fluid container's fluid layer (neutral in this stand-in host). */
    public static class Colors implements net.minecraft.client.color.item.ItemColor {
        @Override public int m_92671_(net.minecraft.world.item.ItemStack stack, int tintIndex) { return -1; }
    }
}
