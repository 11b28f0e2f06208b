/*
 * Draws the wall mirror on the client, both as a placed block and as an item, with both paths
 * sharing the same static geometry helpers. The tile's state decides what is drawn: an animated
 * glass pane, a voxel frame built once from SHAPE and COLORS into FRAME, and flattened mirrored
 * copies of nearby players. Every pose change sits between a matching m_85836_ and m_85849_ call,
 * so each method leaves the pose as it received it.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

//CHECKSTYLE:OFF
@Mod.EventBusSubscriber(modid = "thaumacont_gadgets", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class WallMirrorClient implements BlockEntityRenderer<WallMirror.Tile> {
    static final ResourceLocation GLASS = new ResourceLocation("thaumacont_gadgets",
        "textures/models/glass.png");
    static final ResourceLocation WHITE = new ResourceLocation("thaumacont_gadgets",
        "textures/blocks/white.png");
    /**
     * Packed RGB colours indexed by SHAPE. Index 0 is never read, because buildFrame skips zero
     * cells, so 0 in SHAPE means no cube.
     */
    static final int[] COLORS = {
        0, 0xf3b838, 0x634506, 0xdc9b0e, 0x9c6d09, 0x845c08, 0xf1aa0e, 0xb37e0b,
        0xf1b024, 0x875e07, 0xcb8f0d, 0xbe860c, 0xf2b530, 0xd0e0f8,
    };
    /**
     * One quarter of the frame, 16 rows by 8 columns of COLORS indices. buildFrame mirrors it into
     * a 32 by 16 grid of 1/16-block cubes, two blocks tall and one wide.
     */
    static final int[][] SHAPE = {
        {0, 0, 0, 0, 0, 11, 11, 10},
        {0, 4, 9, 0, 7, 1, 10, 0},
        {10, 13, 13, 5, 7, 0, 0, 0},
        {6, 13, 1, 3, 1, 0, 0, 0},
        {0, 4, 4, 11, 0, 0, 0, 0},
        {0, 0, 5, 11, 0, 0, 0, 0},
        {0, 0, 11, 4, 0, 0, 0, 0},
        {0, 0, 4, 11, 0, 0, 0, 0},
        {0, 0, 3, 4, 0, 0, 0, 0},
        {0, 0, 3, 1, 0, 0, 0, 0},
        {0, 0, 4, 3, 0, 0, 0, 0},
        {0, 3, 4, 0, 0, 0, 0, 0},
        {0, 3, 10, 0, 0, 0, 0, 0},
        {0, 1, 10, 0, 0, 0, 0, 0},
        {0, 8, 12, 0, 0, 0, 0, 0},
        {8, 8, 12, 0, 0, 0, 0, 0},
    };

    /**
     * A precomputed vertex holding position in block units, texture coordinates of 0 or 1, an
     * axis-aligned unit normal and a packed colour.
     */
    public record FrameVertex(float x, float y, float z, float u, float v,
                              int nx, int ny, int nz, int rgb) {
    }

    /**
     * Must stay declared after SHAPE and COLORS: static initialisers run in source order, and
     * buildFrame would otherwise read them while they are still null.
     */
    static final List<FrameVertex> FRAME = buildFrame();

    /**
     * The context is ignored because all geometry is static, so instances hold no state.
     */
    public WallMirrorClient(BlockEntityRendererProvider.Context c) {
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerBlockEntityRenderer(WallMirror.TILE.get(), WallMirrorClient::new);
    }

    @Override
    public void m_6922_(WallMirror.Tile tile, float partial, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
        // Dummy tiles draw nothing, and returning before the first pose call keeps the calls
        // paired.
        if (tile.dummy()) {
            return;
        }
        pose.m_85836_();
        orient(pose, tile.facing());
        // The pane shows during a transition, when its texture frame follows activationAnimation,
        // or at frame 0 while idle and inactive. A steady active mirror draws reflections instead.
        if (tile.activating || tile.deactivating || !tile.active) {
            glass(pose, buffers,
                tile.activating || tile.deactivating ? tile.activationAnimation : 0,
                0.0005f, false, light, overlay);
        }
        frame(pose, buffers, light, overlay);
        // This early exit repeats the closing pose call so that both exit paths stay paired.
        if (!tile.active) {
            pose.m_85849_();
            return;
        }
        for (Player player : tile.reflectedPlayers()) {
            reflection(tile, player, pose, buffers, light);
        }
        pose.m_85849_();
    }

    /**
     * Turns the east-facing model to the tile's facing, then translates so the rotated footprint
     * returns to the block's cell. For example, NORTH rotates 90 degrees and shifts -1 along x.
     * reflection later undoes this rotation.
     */
    static void orient(PoseStack p, Direction facing) {
        switch (facing) {
            case NORTH -> {
                p.m_252781_(Axis.f_252436_.m_252977_(90));
                p.m_252880_(-1, 0, 0);
            }
            case SOUTH -> {
                p.m_252781_(Axis.f_252436_.m_252977_(270));
                p.m_252880_(0, 0, -1);
            }
            case WEST -> {
                p.m_252781_(Axis.f_252436_.m_252977_(180));
                p.m_252880_(-1, 0, -1);
            }
            default -> {
                // East is the natural model orientation.
            }
        }
    }

    /**
     * Emits a quad in the plane x = depth covering y 0 to 2 and z 0 to 1, which is the frame's
     * footprint. The frame argument picks a 1/32-wide texture column, and v uses the top half, so
     * frame 5 spans u 0.15625 to 0.1875. When both is set, a reversed-winding quad with a +x
     * normal is added so the pane is visible from behind.
     */
    static void glass(PoseStack p, MultiBufferSource b, int frame, float depth, boolean both,
                      int light, int overlay) {
        VertexConsumer out = b.m_6299_(RenderType.m_110473_(GLASS));
        float u = frame / 32.0f;
        float U = (frame + 1) / 32.0f;
        face(p, out, new float[][]{
            {depth, 0, 0, U, 0.5f},
            {depth, 2, 0, U, 0},
            {depth, 2, 1, u, 0},
            {depth, 0, 1, u, 0.5f},
        }, -1, 0, 0, 0xffffff, 1, light, overlay);
        if (both) {
            face(p, out, new float[][]{
                {depth, 0, 0, u, 0.5f},
                {depth, 0, 1, U, 0.5f},
                {depth, 2, 1, U, 0},
                {depth, 2, 0, u, 0},
            }, 1, 0, 0, 0xffffff, 1, light, overlay);
        }
    }

    /**
     * For the cell at row 0, column 5 with index 11, cubes go to rows 0 and 31 and columns 5 and
     * 10, all coloured 0xbe860c. Rows below 16 and columns below 8 mean the four copies never
     * coincide. List.copyOf makes FRAME unmodifiable.
     */
    static List<FrameVertex> buildFrame() {
        ArrayList<FrameVertex> vertices = new ArrayList<>();
        for (int y = 0; y < 16; y++) {
            for (int z = 0; z < 8; z++) {
                if (SHAPE[y][z] != 0) {
                    int rgb = COLORS[SHAPE[y][z]];
                    pixel(vertices, y, z, rgb);
                    pixel(vertices, y, 15 - z, rgb);
                    pixel(vertices, 31 - y, z, rgb);
                    pixel(vertices, 31 - y, 15 - z, rgb);
                }
            }
        }
        return List.copyOf(vertices);
    }

    /**
     * Adds 24 vertices for a cube that is 1/16 block on every side. A corner index packs x in bit
     * 2, y in bit 1 and z in bit 0, so corner 5 sits at x 1/16, y row/16 and z (column+1)/16. Each
     * face's corners take texture coordinates (0,0), (1,0), (1,1) and (0,1) in order.
     */
    static void pixel(List<FrameVertex> vertices, int row, int column, int rgb) {
        int[][] faces = {
            {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4},
            {1, 5, 7, 3}, {0, 1, 3, 2}, {4, 6, 7, 5},
        };
        int[][] normals = {
            {0, -1, 0}, {0, 1, 0}, {0, 0, -1},
            {0, 0, 1}, {-1, 0, 0}, {1, 0, 0},
        };
        for (int f = 0; f < 6; f++) {
            for (int i = 0; i < 4; i++) {
                int corner = faces[f][i];
                vertices.add(new FrameVertex(
                    ((corner >> 2) & 1) / 16.0f,
                    (row + ((corner >> 1) & 1)) / 16.0f,
                    (column + (corner & 1)) / 16.0f,
                    i == 1 || i == 2 ? 1 : 0,
                    i >= 2 ? 1 : 0,
                    normals[f][0], normals[f][1], normals[f][2], rgb));
            }
        }
    }

    /**
     * Sends the shared FRAME through the current pose's position and normal matrices with alpha 1,
     * so callers place the frame only by changing the pose.
     */
    static void frame(PoseStack p, MultiBufferSource b, int light, int overlay) {
        VertexConsumer out = b.m_6299_(RenderType.m_110458_(WHITE));
        for (FrameVertex v : FRAME) {
            out.m_252986_(p.m_85850_().m_252922_(), v.x, v.y, v.z)
                .m_85950_(((v.rgb >> 16) & 0xff) / 255.0f, ((v.rgb >> 8) & 0xff) / 255.0f,
                    (v.rgb & 0xff) / 255.0f, 1)
                .m_7421_(v.u, v.v).m_86008_(overlay).m_85969_(light)
                .m_252939_(p.m_85850_().m_252943_(), v.nx, v.ny, v.nz).m_5752_();
        }
    }

    /**
     * Rows are {x, y, z, u, v}. Each colour channel is multiplied by tint, so white with tint 1
     * passes 1 for every channel.
     */
    static void face(PoseStack p, VertexConsumer out, float[][] vertices, int nx, int ny, int nz,
                     int rgb, float tint, int light, int overlay) {
        for (float[] v : vertices) {
            out.m_252986_(p.m_85850_().m_252922_(), v[0], v[1], v[2])
                .m_85950_(((rgb >> 16) & 0xff) / 255.0f * tint,
                    ((rgb >> 8) & 0xff) / 255.0f * tint,
                    (rgb & 0xff) / 255.0f * tint, 1)
                .m_7421_(v[3], v[4]).m_86008_(overlay).m_85969_(light)
                .m_252939_(p.m_85850_().m_252943_(), nx, ny, nz).m_5752_();
        }
    }

    /**
     * Scale shrinks with horizontal distance from the block's corner: a distance of 3 gives 0.8125
     * * 6 / 9, about 0.54. h slides the figure along the mirror by a quarter of the player's
     * offset from the block's centre, so an offset of 2.5 from the corner gives 0.5.
     */
    static void reflection(WallMirror.Tile tile, Player player, PoseStack p,
                           MultiBufferSource b, int light) {
        Minecraft minecraft = Minecraft.m_91087_();
        BlockPos pos = tile.m_58899_();
        Direction facing = tile.facing();
        double dx = pos.m_123341_() - player.m_20185_();
        double dz = pos.m_123343_() - player.m_20189_();
        float scale = WallMirrorRules.reflectionScale(Math.sqrt(dx * dx + dz * dz));
        float h = (float) (facing.m_122434_() == Direction.Axis.Z
            ? player.m_20185_() - pos.m_123341_() - 0.5
            : player.m_20189_() - pos.m_123343_() - 0.5) / 4.0f;
        float v = WallMirrorRules.reflectionOriginY(player.m_20186_(), pos.m_123342_(),
            player == minecraft.f_91074_, player.m_6047_());
        p.m_85836_();
        p.m_85837_(0.01875, 0.875, 0.5);
        // For SOUTH or WEST, a positive h tilts by +2.875 degrees; for the other facings it tilts
        // by -2.875. An h of exactly 0 counts as not positive.
        int sign = facing == Direction.SOUTH || facing == Direction.WEST
            ? h > 0 ? 1 : -1 : h > 0 ? -1 : 1;
        p.m_252781_(Axis.f_252436_.m_252977_(sign * 2.875f));
        // The tiny negative x scale flattens the player almost to a sheet and mirrors it. The next
        // scale applies the distance shrink to the other two axes.
        p.m_85841_(-0.0048f, 1, 1);
        p.m_85841_(1, scale, scale);
        p.m_85837_(0.5, 0, 0);
        // Undoing orient's turn makes the translation use world axes: h moves along x for Z-axis
        // facings and along z otherwise.
        switch (facing) {
            case NORTH -> p.m_252781_(Axis.f_252436_.m_252977_(-90));
            case SOUTH -> p.m_252781_(Axis.f_252436_.m_252977_(-270));
            case WEST -> p.m_252781_(Axis.f_252436_.m_252977_(-180));
            default -> {
                // East needs no counter-rotation.
            }
        }
        p.m_252880_(facing.m_122434_() == Direction.Axis.Z ? h : 0, v,
            facing.m_122434_() == Direction.Axis.Z ? 0 : h);
        // The hands are emptied for the draw and restored in finally, so an exception from the
        // entity renderer cannot leave them empty or leave this pose unclosed.
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        try {
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            minecraft.m_91290_().m_114382_(player).m_7392_(player, 0, 1, p, b, light);
        } finally {
            player.m_21008_(InteractionHand.MAIN_HAND, main);
            player.m_21008_(InteractionHand.OFF_HAND, off);
            p.m_85849_();
        }
    }

    /**
     * Reuses glass and frame under a per-context transform, so the item shows the same frame as
     * the placed block.
     */
    public static class ItemRenderer extends BlockEntityWithoutLevelRenderer {
        public ItemRenderer() {
            super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        }

        @Override
        public void m_108829_(ItemStack stack, ItemDisplayContext mode, PoseStack p,
                              MultiBufferSource b, int light, int overlay) {
            p.m_85836_();
            p.m_85837_(0.5, 0.5, 0.5);
            // Left-hand contexts mirror x with a -1 scale so they match their right-hand
            // counterparts.
            if (mode == ItemDisplayContext.GROUND) {
                p.m_85837_(0, -0.25, 0);
                p.m_85841_(0.25f, 0.25f, 0.25f);
            } else if (mode.m_269069_()) {
                if (mode == ItemDisplayContext.FIRST_PERSON_LEFT_HAND) {
                    p.m_85841_(-1, 1, 1);
                }
                p.m_252781_(Axis.f_252436_.m_252977_(45));
                p.m_85841_(0.4f, 0.4f, 0.4f);
                p.m_85837_(-0.5, -0.5, -0.5);
            } else if (mode == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || mode == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND) {
                boolean left = mode == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
                p.m_85837_(left ? 0.0625 : -0.0625, -0.125, 0.625);
                p.m_252781_(Axis.f_252436_.m_252977_(-180));
                p.m_252781_(Axis.f_252529_.m_252977_(90));
                if (left) {
                    p.m_85841_(-1, 1, 1);
                }
                p.m_85837_(-0.0625, 0.625, -0.25);
                p.m_252781_(Axis.f_252529_.m_252977_(20));
                p.m_252781_(Axis.f_252436_.m_252977_(45));
                p.m_85841_(-0.375f, -0.375f, 0.375f);
                p.m_85837_(-0.5, -0.5, -0.5);
            }
            // Contexts not listed in the switch fall to the default half-size placement.
            p.m_252781_(Axis.f_252436_.m_252977_(90));
            switch (mode) {
                case GROUND -> p.m_85837_(0, 0, -0.5);
                case THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND -> {
                    p.m_252781_(Axis.f_252436_.m_252977_(-5));
                    p.m_85841_(0.8f, 0.8f, 0.8f);
                    p.m_85837_(-0.8, -0.25, 0.2);
                }
                case GUI -> {
                    p.m_252781_(Axis.f_252436_.m_252977_(45));
                    p.m_252781_(Axis.f_252436_.m_252977_(180));
                    p.m_85841_(0.9f, 0.9f, 0.9f);
                    p.m_85837_(0, -1, -0.5);
                }
                case FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND -> {
                    p.m_85841_(2, 2, 2);
                    p.m_252781_(Axis.f_252436_.m_252977_(60));
                    p.m_252781_(Axis.f_252529_.m_252977_(30));
                    p.m_85837_(-2, -1, 0.5);
                }
                default -> {
                    p.m_85841_(0.5f, 0.5f, 0.5f);
                    p.m_85837_(0, -1, -0.5);
                }
            }
            // Frame 0 of the glass is drawn on both sides at 1/32, midway through the frame's 1/16
            // depth. A fixed light value replaces the light argument, so the item looks the same
            // wherever it is drawn.
            glass(p, b, 0, 0.03125f, true, 0x00F000F0, OverlayTexture.f_118083_);
            frame(p, b, 0x00F000F0, OverlayTexture.f_118083_);
            p.m_85849_();
        }
    }
}
//CHECKSTYLE:ON
