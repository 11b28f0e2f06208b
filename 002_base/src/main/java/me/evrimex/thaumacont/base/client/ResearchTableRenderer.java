/*
 * Draws the parts of a research table that depend on its block state and inventory. A single table
 * gets one model, turned only by its facing axis. The main half of a two-part table gets its body
 * and, when slot 0 holds accepted scribing tools, an inkwell and a two-sided quill. It also gets
 * six fanned parchment sheets and, when slot 1 holds research notes, a scroll tube with a ribbon
 * tinted from the notes. The world path passes base=false so the body is skipped, while the public
 * overload always includes it. All hand-built quads go through quad and vertex.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.content.ResearchNotesItem;
import me.evrimex.thaumacont.base.content.ResearchTableBlockEntity;
import me.evrimex.thaumacont.base.content.ScribingToolsItem;
import me.evrimex.thaumacont.base.content.TableBlock;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ResearchTableRenderer implements BlockEntityRenderer<ResearchTableBlockEntity> {
    /**
     * One shared model holder per renderer; its single, research and scroll models are reused
     * every frame, and parts are looked up by the names "body", "inkwell", "tube" and "ribbon".
     */
    private final TableModels models = new TableModels();

    /**
     * Builds a namespaced texture path, e.g. "models/table" becomes
     * "thaumacontinuum:textures/models/table.png".
     */
    private static ResourceLocation texture(String path) {
        return ResourceLocation.parse("thaumacontinuum:textures/" + path + ".png");
    }

    public ResearchTableRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(ResearchTableBlockEntity entity, float partial, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
        // Part and facing come from block state, while the tools and notes come from inventory
        // slots 0 and 1.
        BlockState state = entity.m_58900_();
        TableBlock.Part part = state.m_61143_(TableBlock.PART);
        Direction facing = state.m_61143_(TableBlock.FACING);
        // The table body itself is drawn as a block model; only the extras are rendered here.
        renderModel(part, facing, ScribingToolsItem.accepts(entity.items.getStackInSlot(0)),
                entity.items.getStackInSlot(1), pose, buffers, light, overlay, false);
    }

    /**
     * Entry for callers outside the world pass; it always draws the base model as well as the
     * extras.
     */
    public void renderModel(TableBlock.Part part, Direction facing, boolean stylus, ItemStack notes,
                            PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        renderModel(part, facing, stylus, notes, pose, buffers, light, overlay, true);
    }

    private void renderModel(TableBlock.Part part, Direction facing, boolean stylus, ItemStack notes,
                             PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                             boolean base) {
        // The extension half draws nothing at all.
        if (part == TableBlock.Part.EXTENSION) return;
        pose.m_85836_();
        // Every later transform is relative to the top centre of the block, turned 180 degrees.
        pose.m_85837_(0.5, 1.0, 0.5);
        pose.m_252781_(Axis.f_252529_.m_252977_(180.0f));
        if (part == TableBlock.Part.SINGLE) {
            // A single table only distinguishes its axis, so north and south, and east and west,
            // draw identically.
            if (facing.m_122434_() == Direction.Axis.X) pose.m_252781_(Axis.f_252436_.m_252977_(90.0f));
            if (base) models.single.m_104301_(pose,
                    buffers.m_6299_(RenderType.m_110458_(texture("models/table"))),
                    light, overlay);
        } else {
            // East falls to the default of 0 degrees, and each other facing adds a quarter turn:
            // south 90, west 180, north 270.
            float yaw = switch (facing) {
                case SOUTH -> 90.0f;
                case WEST -> 180.0f;
                case NORTH -> 270.0f;
                default -> 0.0f;
            };
            pose.m_252781_(Axis.f_252436_.m_252977_(yaw));
            // The body and inkwell share this one buffer because both come from the same texture.
            VertexConsumer restable = buffers.m_6299_(RenderType.m_110458_(texture("models/restable")));
            if (base) models.research.m_171324_("body").m_104301_(pose, restable, light, overlay);
            if (stylus) {
                models.research.m_171324_("inkwell").m_104301_(pose, restable, light, overlay);
                // The quill's transforms are nested so the parchment below starts from the table's
                // frame again; the quill is drawn at half size.
                pose.m_85836_();
                pose.m_252781_(Axis.f_252436_.m_252977_(-90.0f));
                pose.m_252781_(Axis.f_252529_.m_252977_(180.0f));
                pose.m_85837_(-0.17, 0.10, -0.15);
                pose.m_252781_(Axis.f_252436_.m_252977_(15.0f));
                pose.m_85841_(0.5f, 0.5f, 0.5f);
                quill(pose, buffers.m_6299_(RenderType.m_110458_(texture("blocks/tablequill"))), light, overlay);
                pose.m_85849_();
            }
            // Each sheet is 0.015 lower than the last and tilted 15, 17 or 19 degrees in turn; for
            // example, sheet 4 sits at -0.07 and is tilted 17 degrees.
            for (int i = 0; i < 6; i++) {
                pose.m_85836_();
                pose.m_85837_(0.10, -0.01 - (i * 0.015), 0.35);
                pose.m_252781_(Axis.f_252529_.m_252977_(-90.0f));
                pose.m_252781_(Axis.f_252403_.m_252977_(15 + (i % 3) * 2));
                pose.m_85841_(0.5f, 0.6f, 0.6f);
                quad(pose, buffers.m_6299_(RenderType.m_110458_(texture("misc/parchment"))),
                        light, overlay, 0, 0, 1, 1, 0, 0, 0, 1, 1);
                pose.m_85849_();
            }
            if (notes.m_41720_() instanceof ResearchNotesItem) {
                VertexConsumer scroll = buffers.m_6299_(RenderType.m_110458_(texture("models/restable2")));
                models.scroll.m_171324_("tube").m_104301_(pose, scroll, light, overlay);
                // Notes without a tag fall back to grey 0x999999, which unpacks to 153/255, about
                // 0.6, in each channel.
                int rgb = notes.m_41782_() ? notes.m_41783_().m_128451_("color") : 0x999999;
                pose.m_85836_();
                // Only the ribbon is enlarged by 1.2; the tube stays at the table's scale.
                pose.m_85841_(1.2f, 1.2f, 1.2f);
                models.scroll.m_171324_("ribbon").m_104306_(pose, scroll, light, overlay,
                        ((rgb >> 16) & 0xFF) / 255.0f, ((rgb >> 8) & 0xFF) / 255.0f,
                        (rgb & 0xFF) / 255.0f, 1.0f);
                pose.m_85849_();
            }
        }
        pose.m_85849_();
    }

    /**
     * Emits one quad facing -z from (x0,y1) through (x1,y1) and (x1,y0) to (x0,y0), each corner
     * taking the matching UV. Passing u0=1 and u1=0, as quill does, mirrors the texture.
     */
    static void quad(PoseStack pose, VertexConsumer out, int light, int overlay,
                             float x0, float y0, float x1, float y1, float z,
                             float u0, float v0, float u1, float v1) {
        vertex(pose, out, light, overlay, x0, y1, z, u0, v1, 0, 0, -1);
        vertex(pose, out, light, overlay, x1, y1, z, u1, v1, 0, 0, -1);
        vertex(pose, out, light, overlay, x1, y0, z, u1, v0, 0, 0, -1);
        vertex(pose, out, light, overlay, x0, y0, z, u0, v0, 0, 0, -1);
    }

    private static void vertex(PoseStack pose, VertexConsumer out, int light, int overlay,
                               float x, float y, float z, float u, float v,
                               float nx, float ny, float nz) {
        // Each vertex is written through the current pose's matrices with full white colour, so
        // only the texture, light and overlay affect its look.
        out.m_252986_(pose.m_85850_().m_252922_(), x, y, z).m_6122_(255, 255, 255, 255)
                .m_7421_(u, v).m_86008_(overlay).m_85969_(light)
                .m_252939_(pose.m_85850_().m_252943_(), nx, ny, nz).m_5752_();
    }

    // Front and back faces plus one-pixel side strips to give the flat quill sprite some thickness.
    private static void quill(PoseStack pose, VertexConsumer out, int light, int overlay) {
        // Front face at depth 0 and back face at -0.025, both with the texture mirrored in u and
        // v.
        quad(pose, out, light, overlay, 0, 0, 1, 1, 0, 1, 1, 0, 0);
        quad(pose, out, light, overlay, 0, 0, 1, 1, -0.025f, 1, 1, 0, 0);
        // Adds 2 faces x 16 pixels x 2 sides = 64 strips. Face 0 places strips at x=(px+side)/16
        // with an x normal of -1 or +1, and face 1 does the same along y.
        for (int face = 0; face < 2; face++) for (int px = 0; px < 16; px++) for (int side = 0; side < 2; side++) {
            float along0 = (px + side) / 16f;
            // Samples the centre of the mirrored pixel; for px=3, u is 1-3.5/16 = 0.78125.
            float along1 = 1f - ((px + 0.5f) / 16f);
            for (int vert = 0; vert < 4; vert++) {
                // Vertices go (cross 0, front), (1, front), (1, back), (0, back), spanning the
                // strip's width and the sprite's 0.025 depth.
                float cross = vert == 1 || vert == 2 ? 1f : 0f;
                float depth = vert >= 2 ? -0.025f : 0f;
                vertex(pose, out, light, overlay, face == 0 ? along0 : cross, face == 0 ? cross : along0, depth,
                        face == 0 ? along1 : 1f - cross, face == 0 ? 1f - cross : along1,
                        face == 0 ? side * 2 - 1 : 0, face == 1 ? side * 2 - 1 : 0, 0);
            }
        }
    }
}
