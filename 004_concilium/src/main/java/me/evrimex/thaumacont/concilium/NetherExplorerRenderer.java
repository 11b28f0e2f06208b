/*
 * Draws the NetherExplorer: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the nether explorer by giving the base entity renderer one fixed texture, returned for
 * every entity whatever its state.
 */
public class NetherExplorerRenderer extends EntityRenderer<NetherExplorer> {
    /**
     * Parsed once when the class loads. parse throws if the string is not a valid namespace:path.
     */
    private static final ResourceLocation nether_explorerTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/nether_explorer.png");

    public NetherExplorerRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public ResourceLocation m_5478_(NetherExplorer entity) { return nether_explorerTURE; }
}
