/*
 * Renders the convenient essentia tube, a brass form of the base tube renderer with spinning servo
 * gears on chosen sides. Texture names go through textureId and textureUv so the inherited cube
 * drawing picks up brass sprites. renderAttachments adds a servo per side where the block entity
 * says so, animated from the level's game time. The held form goes through a single lazily built
 * item renderer that makes a throwaway block entity and draws it with the same code.
 */
package me.evrimex.thaumacont.omniverse.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.client.EssentiaTubeRenderer;
import me.evrimex.thaumacont.base.content.EssentiaTubeBlock;
import me.evrimex.thaumacont.base.content.EssentiaTubeBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaTubeItem;
import me.evrimex.thaumacont.omniverse.content.ConvenientTubeBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Brass tube with animated servos, in the placed and held forms. */
public class ConvenientTubeRenderer extends EssentiaTubeRenderer {
    /**
     * Created on first call to itemRenderer() and reused for every tube item after that.
     */
    private static BlockEntityWithoutLevelRenderer itemRenderer;

    public ConvenientTubeRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected ResourceLocation textureId(String texture) {
        // pipe_filter_core keeps the base texture, servo_metal maps to brass_pipe_1, and any other
        // name becomes brass_ plus that name, such as "core" giving block/brass_core.
        return texture.equals("pipe_filter_core") ? super.textureId(texture)
                : ResourceLocation.parse("thaumacont_omniverse:block/brass_"
                + (texture.equals("servo_metal") ? "pipe_1" : texture));
    }

    protected float[] textureUv(String texture) {
        // servo_metal samples only the small 7..9 square of its texture; any other name returns
        // null.
        return texture.equals("servo_metal") ? new float[]{7, 7, 9, 9} : null;
    }

    protected void renderAttachments(EssentiaTubeBlockEntity tube, float partial, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay) {
        // Only this subclass has servos, so plain base tubes draw no attachments.
        if (!(tube instanceof ConvenientTubeBlockEntity active)) {
            return;
        }
        for (Direction side : Direction.values()) {
            if (!active.servo(side)) {
                continue;
            }
            // Each side gets its own pushed pose, so the rotations of one servo do not leak into
            // the next.
            pose.m_85836_();
            // Moves to the block centre, turns the up axis toward the side, then steps 0.32
            // outward to where the servo sits.
            pose.m_85837_(0.5D, 0.5D, 0.5D);
            pose.m_252781_(side.m_253075_());
            pose.m_85837_(0, 0.32D, 0);
            cube(pose, buffers, light, overlay, "servo_metal", -0.8F, -3F, -0.8F,
                    0.8F, 0F, 0.8F, 0xFFFFFF);
            // Game time is wrapped at 3600 ticks; at 2 per tick that is 7200 degrees, twenty whole
            // turns, so the wrap never shows a jump, and an item with no level stays still.
            long time = tube.m_58904_() == null ? 0L : tube.m_58904_().m_46467_() % 3600L;
            // Only the hub and teeth drawn after this turn; the shaft was drawn before the spin.
            pose.m_252781_(Axis.f_252436_.m_252977_((time + partial) * 2F));
            cube(pose, buffers, light, overlay, "servo_metal", -2F, -1F, -2F, 2F, 1F, 2F, 0xFFFFFF);
            // Eight teeth at 45 degree steps ring the hub all the way round.
            for (int tooth = 0; tooth < 8; tooth++) {
                pose.m_85836_();
                pose.m_252781_(Axis.f_252436_.m_252977_(tooth * 45));
                cube(pose, buffers, light, overlay, "servo_metal", 1.5F, -0.7F, -0.7F,
                        3F, 0.7F, 0.7F, 0xFFFFFF);
                // Each tooth pops its own rotation, so the 45 degree steps do not add up from one
                // tooth to the next.
                pose.m_85849_();
            }
            pose.m_85849_();
        }
    }

    public static BlockEntityWithoutLevelRenderer itemRenderer() {
        if (itemRenderer == null) {
            itemRenderer = new BlockEntityWithoutLevelRenderer(
                    Minecraft.m_91087_().m_167982_(),
                    Minecraft.m_91087_().m_167973_()) {
                // One tube renderer serves every item render call of this item renderer.
                final ConvenientTubeRenderer renderer = new ConvenientTubeRenderer(null);

                @Override
                public void m_108829_(ItemStack stack, ItemDisplayContext mode, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
                    // A fresh block entity from the item's block default state at the origin is
                    // drawn with partial 0, so a held tube shows no servos unless that entity
                    // reports some.
                    if (stack.m_41720_() instanceof EssentiaTubeItem item) {
                        renderer.render((EssentiaTubeBlockEntity) ((EssentiaTubeBlock) item.m_40614_()).m_142194_(
                                BlockPos.f_121853_, item.m_40614_().m_49966_()), 0, pose, buffers,
                                light, overlay);
                    }
                }
            };
        }
        return itemRenderer;
    }
}
