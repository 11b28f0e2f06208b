/*
 * Draws a banner pole, a crossbeam, two tabs and a hanging cloth. Placed banners are drawn through
 * `m_6922_`; items are drawn through a shared item renderer. Both paths call `draw`, passing a
 * rotation, a wall flag, a time for the cloth sway, a colour id and an optional aspect. Only the
 * world path applies the block rotation and a position-seeded time. The item path passes fixed
 * values, so item cloths never move.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.CultistBannerBlock;
import me.evrimex.thaumacont.base.content.CultistBannerBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Renders the banner pole + cloth for placed banners (block entity) and banner
 * items (through {@link #itemRenderer()}).
 *
 * <p>An assigned colour tints the cloth and the beam tabs. Banners with a colour
 * or an aspect use the blank texture, and an aspect draws its symbol on the
 * cloth; all others use the cultist texture.</p>
 */
public final class CultistBannerRenderer implements BlockEntityRenderer<CultistBannerBlockEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/models/banner_cultist.png");
    /** Blank texture for coloured or aspect-marked banners. */
    private static final ResourceLocation BLANK = ResourceLocation.parse("thaumacontinuum:textures/models/banner_blank.png");

    /** Tint colours by colour id. */
    private static final int[] COLORS = {
            0xF0F0F0, 0xEB8844, 0xC354CD, 0x6689D3, 0xDECF2A, 0x41CD34,
            0xD88198, 0x434343, 0xA0A0A0, 0x287697, 0x7B2FBE, 0x253192,
            0x51301A, 0x3B511A, 0xB3312C, 0x1E1B1B
    };

    private final ModelPart pole;
    private final ModelPart beam;
    private final ModelPart tabLeft;
    private final ModelPart tabRight;
    private final ModelPart cloth;

    /**
     * Created lazily by `itemRenderer()` and then reused for every banner item.
     */
    private static BlockEntityWithoutLevelRenderer itemRenderer;

    public CultistBannerRenderer(BlockEntityRendererProvider.Context context) {
        this();
    }

    /**
     * Builds the five parts once on a 128×64 texture layout and keeps direct references to each
     * child, so `draw` never looks them up by name.
     */
    private CultistBannerRenderer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("pole", CubeListBuilder.m_171558_().m_171514_(62, 0)
                .m_171481_(0.0F, 0.0F, -1.0F, 2.0F, 31.0F, 2.0F),
                PartPose.m_171419_(-1.0F, -7.0F, -2.0F));
        root.m_171599_("beam", CubeListBuilder.m_171558_().m_171514_(30, 0)
                .m_171481_(-7.0F, -7.0F, -1.0F, 14.0F, 2.0F, 2.0F), PartPose.f_171404_);
        root.m_171599_("left", CubeListBuilder.m_171558_().m_171514_(0, 29)
                .m_171481_(-5.0F, -7.5F, -1.5F, 2.0F, 3.0F, 3.0F), PartPose.f_171404_);
        root.m_171599_("right", CubeListBuilder.m_171558_().m_171514_(0, 29)
                .m_171481_(3.0F, -7.5F, -1.5F, 2.0F, 3.0F, 3.0F), PartPose.f_171404_);
        root.m_171599_("cloth", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-7.0F, 0.0F, -0.5F, 14.0F, 28.0F, 1.0F), PartPose.m_171419_(0.0F, -5.0F, 0.0F));
        ModelPart baked = LayerDefinition.m_171565_(mesh, 128, 64).m_171564_();
        this.pole = baked.m_171324_("pole");
        this.beam = baked.m_171324_("beam");
        this.tabLeft = baked.m_171324_("left");
        this.tabRight = baked.m_171324_("right");
        this.cloth = baked.m_171324_("cloth");
    }

    @Override
    public void m_6922_(CultistBannerBlockEntity blockEntity, float partialTick, PoseStack matrix,
                        MultiBufferSource buffers, int light, int overlay) {
        BlockState state = blockEntity.m_58900_();
        BlockPos pos = blockEntity.m_58899_();
        // Weights the position into the time so banners side by side sway out of step. For
        // example, position (1, 2, 3) adds 7 + 18 + 39 = 64 ticks. A block entity with no level
        // falls back to a time of 0 plus that offset.
        long time = pos.m_123341_() * 7 + pos.m_123342_() * 9 + pos.m_123343_() * 13
                + (blockEntity.m_58904_() == null ? 0 : blockEntity.m_58904_().m_46467_());
        draw(matrix, buffers, light, overlay, state.m_61143_(CultistBannerBlock.ROTATION),
                state.m_61143_(CultistBannerBlock.WALL), time + partialTick, true,
                blockEntity.color(), blockEntity.aspect());
    }

    /**
     * `world` decides whether the 16-step block rotation is applied. Each push has a matching pop,
     * so the caller's pose stack is left unchanged.
     */
    private void draw(PoseStack matrix, MultiBufferSource buffers, int light, int overlay,
                      int rotation, boolean wall, float time, boolean world, int color, Aspect aspect) {
        matrix.m_85836_();
        matrix.m_85837_(0.5, 1.5, 0.5);
        // The model is flipped 180° and placed 1.5 blocks above the block centre. The world
        // rotation then turns it in 22.5° steps; for example, `rotation` 4 gives 180 + 90 = 270°.
        matrix.m_252781_(Axis.f_252529_.m_252977_(180));
        if (world) {
            matrix.m_252781_(Axis.f_252436_.m_252977_(180 + rotation * 22.5f));
        }
        // The cultist texture is used only when there is no colour (negative id) and no aspect. A
        // colour alone or an aspect alone switches to the blank texture.
        boolean plain = color < 0 && aspect == null;
        VertexConsumer buffer = buffers.m_6299_(RenderType.m_110458_(plain ? TEXTURE : BLANK));
        if (!wall) {
            pole.m_104301_(matrix, buffer, light, overlay);
        } else {
            // Wall banners skip the pole and move 0.4125 back so the beam sits against the wall.
            matrix.m_85837_(0.0, 0.0, -0.4125);
        }
        beam.m_104301_(matrix, buffer, light, overlay);

        // Unpacks 8-bit channels. For example, id 14 gives `0xB3312C`, which is r ≈ 0.70, g ≈ 0.19
        // and b ≈ 0.17. The pole and beam are always drawn untinted.
        int dye = color >= 0 && color < 16 ? COLORS[color] : 0xFFFFFF;
        float r = ((dye >> 16) & 0xFF) / 255f;
        float g = ((dye >> 8) & 0xFF) / 255f;
        float b = (dye & 0xFF) / 255f;
        tabLeft.m_104306_(matrix, buffer, light, overlay, r, g, b, 1.0f);
        tabRight.m_104306_(matrix, buffer, light, overlay, r, g, b, 1.0f);
        // The angle swings between 0 and 0.01π radians with a period of 100 time units. At time 0,
        // as on items, it rests at 0.01π.
        cloth.f_104203_ = (0.005f + 0.005f * Mth.m_14089_(time * 3.1415927f * 0.02f)) * 3.1415927f;
        cloth.m_104306_(matrix, buffer, light, overlay, r, g, b, 1.0f);
        if (aspect != null) {
            // Uses a nested push so the symbol's scale and rotations are undone before the outer
            // pop.
            matrix.m_85836_();
            // On the hanging cloth, a hair in front of it.
            matrix.m_85837_(0.0, 0.0, 0.05001);
            // After the 0.0375 scale, the 12-unit shift moves the symbol 0.45 down the cloth. The
            // symbol tilts by twice the cloth's angle with the opposite sign.
            matrix.m_85841_(0.0375f, 0.0375f, 0.0375f);
            matrix.m_252781_(Axis.f_252436_.m_252977_(180));
            matrix.m_252781_(Axis.f_252529_.m_252961_(-2 * cloth.f_104203_));
            matrix.m_252880_(0, 12, 0);
            VertexConsumer symbol = buffers.m_6299_(TCRenderTypes.softParticle(
                    ResourceLocation.parse("thaumacontinuum:" + aspect.texturePath())));
            int hue = aspect.color();
            // The symbol is tinted with the aspect's packed RGB colour at 0.75 alpha and uses a
            // separate soft-particle buffer per aspect texture.
            ClientFocusEffects.quad(symbol, matrix.m_85850_().m_252922_(), 8, 1, 1, 0, 0,
                    ((hue >> 16) & 0xFF) / 255f, ((hue >> 8) & 0xFF) / 255f, (hue & 0xFF) / 255f,
                    0.75f, light);
            matrix.m_85849_();
        }
        matrix.m_85849_();
    }

    /** Item renderer for banner items, drawn with the stack's colour and aspect. */
    public static BlockEntityWithoutLevelRenderer itemRenderer() {
        // Built on the first call only. The `Minecraft` instance must already exist, because its
        // dispatchers are passed to the base renderer.
        if (itemRenderer == null) {
            Minecraft minecraft = Minecraft.m_91087_();
            CultistBannerRenderer renderer = new CultistBannerRenderer();
            itemRenderer = new BlockEntityWithoutLevelRenderer(
                    minecraft.m_167982_(), minecraft.m_167973_()) {
                @Override
                public void m_108829_(ItemStack stack, ItemDisplayContext transform,
                                      PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
                    poseStack.m_85836_();
                    // Moves the item down half a block to offset the 1.5 lift in `draw`. The item
                    // always uses rotation 0, a standing pole and no world rotation, and takes its
                    // colour and aspect from the stack's tag.
                    poseStack.m_85837_(0, -0.5, 0);
                    renderer.draw(poseStack, buffers, light, overlay, 0, false, 0,
                            false, CultistBannerBlockEntity.color(stack.m_41783_()),
                            CultistBannerBlockEntity.aspect(stack.m_41783_()));
                    poseStack.m_85849_();
                }
            };
        }
        return itemRenderer;
    }
}
