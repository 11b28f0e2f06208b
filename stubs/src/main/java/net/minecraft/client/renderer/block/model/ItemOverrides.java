// Stand-in for Minecraft's ItemOverrides: an item model's overrides; called members only.
package net.minecraft.client.renderer.block.model;

public class ItemOverrides {
    /** resolve: the model to draw for this stack; here the model itself. */
    public net.minecraft.client.resources.model.BakedModel m_173464_(net.minecraft.client.resources.model.BakedModel model, net.minecraft.world.item.ItemStack stack, net.minecraft.client.multiplayer.ClientLevel level, net.minecraft.world.entity.LivingEntity entity, int seed) { return model; }
}
