/*
 * Draws the terraformer and its foci from one OBJ mesh and one texture, picking which named groups
 * to draw. The terraformer block entity, focus block entity and item renderer all funnel into the
 * static draw method, differing only in the focus flag, tint colour and whether a level and
 * position are available. Crystal groups are tinted with the required aspect's colour, or white
 * when there is none. A focus placed in a level also shows a spinning copy of its displayed block.
 * vent spawns essentia particles around a block on the client.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.client.EssentiaVentParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;

/** Block entity, focus and item renderers drawn from the OBJ mesh. */
public class TerraformRenderer implements BlockEntityRenderer<Terraformer.Tile> {
    static final net.minecraft.resources.ResourceLocation MODEL =
            new net.minecraft.resources.ResourceLocation("thaumacont_gadgets", "models/terraformer.obj");
    static final net.minecraft.resources.ResourceLocation TEXTURE =
            new net.minecraft.resources.ResourceLocation("thaumacont_gadgets", "textures/models/terraformer.png");

    public TerraformRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(Terraformer.Tile tile, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Without a required aspect the crystals are drawn white.
        draw(pose, buffers, light, overlay, tile.required() == null ? 0xFFFFFF : tile.required().color(), false,
                null, tile.m_58904_(), tile.m_58899_(), partial);
    }

    public static void draw(PoseStack pose, MultiBufferSource buffers, int light, int overlay, int color, boolean focus,
            Terraformer.Focus def, net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, float partial) {
        // The pose is pushed here and popped at the end so the translation, scale and rotations
        // below never leak into later rendering. The focus groups are shifted down one block so
        // they line up when drawn from the focus block above the terraformer.
        pose.m_85836_(); pose.m_85837_(0.5D, focus ? -1D : 0D, 0.5D);
        var model = LegacyObj.get(MODEL);
        var out = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        // The body group is drawn untinted and the crystal group with the given colour, both into
        // the same buffer for the texture.
        model.draw(focus ? "focus_03" : "main_01", pose, out, light, overlay, 0xFFFFFF, 1F);
        model.draw(focus ? "focus_crystal_04" : "crystals_02", pose, out, light, overlay, color, 1F);
        // Item rendering passes a null level and position, so the spinning block is drawn only for
        // a focus placed in a level.
        if (focus && level != null && def != null) {
            var item = def.displayedBlock(level, pos); if (!item.m_41619_()) {
                // The spin completes once every 40 ticks of the client player's tick counter, with
                // the partial tick smoothing it. For example, counter 50 with partial 0 gives (10
                // / 40) × 360 = 90 degrees.
                float angle = ((Minecraft.m_91087_().f_91074_.f_19797_ % 40) + partial) / 40F * 360F;
                pose.m_85837_(0D, 1.3125D, 0D); pose.m_85841_(0.25F, 0.25F, 0.25F);
                pose.m_252781_(Axis.f_252436_.m_252977_(angle));
                pose.m_252781_(Axis.f_252403_.m_252977_(angle));
                Minecraft.m_91087_().m_91291_().m_269128_(item, ItemDisplayContext.NONE, light, overlay, pose, buffers, level, 0);
            }
        }
        pose.m_85849_();
    }

    public static class FocusRenderer implements BlockEntityRenderer<Terraformer.FocusTile> {
        public FocusRenderer(BlockEntityRendererProvider.Context context) {}
        @Override public void m_6922_(Terraformer.FocusTile tile, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
            // The cast assumes a focus block entity always sits in a Terraformer.Focus block.
            var focus = (Terraformer.Focus) tile.m_58900_().m_60734_();
            var aspect = focus.requiredAspect(tile.m_58904_(), tile.m_58899_());
            TerraformRenderer.draw(pose, buffers, light, overlay, aspect == null ? 0xFFFFFF : aspect.color(), true, focus,
                    tile.m_58904_(), tile.m_58899_(), partial);
        }
    }

    public static class ItemRenderer extends BlockEntityWithoutLevelRenderer {
        private static ItemRenderer instance;
        /**
         * The single instance is created lazily on first use and reused afterwards.
         */
        public static ItemRenderer instance() { return instance == null ? instance = new ItemRenderer() : instance; }
        public ItemRenderer() { super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_()); }
        @Override public void m_108829_(net.minecraft.world.item.ItemStack itemStack, ItemDisplayContext mode, PoseStack pose,
                MultiBufferSource buffers, int light, int overlay) {
            // The cast assumes the stack's item is a BlockItem. A block that is not a focus draws
            // the terraformer body with white crystals.
            var block = ((net.minecraft.world.item.BlockItem) itemStack.m_41720_()).m_40614_();
            var focus = block instanceof Terraformer.Focus value ? value : null;
            var aspect = focus == null ? null : focus.requiredAspect(null, null);
            TerraformRenderer.draw(pose, buffers, light, overlay, aspect == null ? 0xFFFFFF : aspect.color(),
                    focus != null, focus, null, null, 0F);
        }
    }

    public static void vent(net.minecraft.core.BlockPos p, int color) {
        var level = Minecraft.m_91087_().f_91073_; if (level == null) return;
        // Four rounds over the four horizontal directions emit 16 particles. They start 0.6875
        // blocks from the block's centre toward each side, at 0.875 blocks height.
        for (int j = 0; j < 4; j++) for (var f : net.minecraft.core.Direction.Plane.HORIZONTAL) EssentiaVentParticles.emit(level,
                p.m_123341_() + 0.5D + 0.6875D * f.m_122429_(), p.m_123342_() + 0.875D,
                p.m_123343_() + 0.5D + 0.6875D * f.m_122431_(), 0.1875D, 0.25D, 0.1875D, color, 2F);
    }
}
