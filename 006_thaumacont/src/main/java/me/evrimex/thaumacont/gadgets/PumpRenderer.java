/*
 * Draws a pump model in code. render turns the pose to the block's facing, emits flat textured
 * panels through draw, then places four copies of a bellows item model through bellows. Each panel
 * is a set of five-float rows: three position values, then two values passed to m_7421_. All rows
 * of a panel are sent as vertices that share one normal. The tile renderer forwards only the
 * tile's facing, so render needs nothing but a Direction plus the caller's pose stack, buffers,
 * light and overlay. It opens with m_85836_ and closes with m_85849_, and all of its pose changes
 * happen between the two.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.client.BellowsRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class PumpRenderer implements BlockEntityRenderer<MirrorPump.Tile> {
   /**
    * Texture for the twelve body panels; each panel fetches its own buffer for it.
    */
   private static final ResourceLocation METAL = new ResourceLocation("thaumacontinuum", "textures/models/alembic.png");
   /**
    * Texture for the five panels between z = 0 and z = 0.25, each spanning the full 0 to 1 texture
    * range.
    */
   private static final ResourceLocation ALCHEMY = new ResourceLocation("thaumacontinuum", "textures/blocks/alchemyblock.png");

   /**
    * The context is not kept; the only fields are the two texture locations.
    */
   public PumpRenderer(BlockEntityRendererProvider.Context context) {
   }

   @Override
   public void m_6922_(
      MirrorPump.Tile tile,
      float partial,
      PoseStack poseStack,
      MultiBufferSource buffers,
      int light,
      int overlay
   ) {
      // The partial tick value is ignored, so only the facing changes what is drawn.
      render(tile.facing(), poseStack, buffers, light, overlay);
   }

   public static void render(Direction face, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
      poseStack.m_85836_();
      poseStack.m_85837_(0.5, 0.0, 0.5);
      Axis axis = Axis.f_252436_;
      float angle;
      // SOUTH, EAST and WEST get 180, 270 and 90. NORTH and every other facing, including UP and
      // DOWN, fall to the default of 0.
      switch (face) {
         case SOUTH:
            angle = 180.0F;
            break;
         case EAST:
            angle = 270.0F;
            break;
         case WEST:
            angle = 90.0F;
            break;
         default:
            angle = 0.0F;
      }

      // The offset of (0.5, 0, 0.5) before this turn and its negation after it make the turn act
      // about the centre of the unit column rather than a corner, so panel coordinates can stay in
      // the 0 to 1 block range.
      poseStack.m_252781_(axis.m_252977_(angle));
      poseStack.m_85837_(-0.5, 0.0, -0.5);
      // The first three panels lie in the plane z = 0.25 and the next three in z = 0.75, outlining
      // the front and back of the body. When the fourth row repeats the third, as here, the group
      // has only three distinct corners and shows as a triangle.
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(METAL)),
         light,
         overlay,
         new float[]{0.0F, 0.0F, 1.0F},
         new float[][]{
            {0.375F, 0.75F, 0.25F, 0.921875F, 0.65625F},
            {0.375F, 0.25F, 0.25F, 0.921875F, 0.34375F},
            {0.25F, 0.5F, 0.25F, 1.0F, 0.5F},
            {0.25F, 0.5F, 0.25F, 1.0F, 0.5F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(METAL)),
         light,
         overlay,
         new float[]{0.0F, 0.0F, 1.0F},
         new float[][]{
            {0.375F, 0.75F, 0.25F, 0.921875F, 0.34375F},
            {0.625F, 0.75F, 0.25F, 0.703125F, 0.34375F},
            {0.625F, 0.25F, 0.25F, 0.703125F, 0.65625F},
            {0.375F, 0.25F, 0.25F, 0.921875F, 0.65625F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(METAL)),
         light,
         overlay,
         new float[]{0.0F, 0.0F, 1.0F},
         new float[][]{
            {0.625F, 0.75F, 0.25F, 0.703125F, 0.65625F},
            {0.75F, 0.5F, 0.25F, 0.625F, 0.5F},
            {0.625F, 0.25F, 0.25F, 0.703125F, 0.34375F},
            {0.625F, 0.25F, 0.25F, 0.703125F, 0.34375F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(METAL)),
         light,
         overlay,
         new float[]{0.0F, 0.0F, 1.0F},
         new float[][]{
            {0.0F, 0.5F, 0.75F, 1.0F, 0.5F},
            {0.25F, 0.0F, 0.75F, 0.921875F, 0.34375F},
            {0.25F, 1.0F, 0.75F, 0.921875F, 0.65625F},
            {0.25F, 1.0F, 0.75F, 0.921875F, 0.65625F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(METAL)),
         light,
         overlay,
         new float[]{0.0F, 0.0F, 1.0F},
         new float[][]{
            {0.75F, 1.0F, 0.75F, 0.703125F, 0.34375F},
            {0.25F, 1.0F, 0.75F, 0.921875F, 0.34375F},
            {0.25F, 0.0F, 0.75F, 0.921875F, 0.65625F},
            {0.75F, 0.0F, 0.75F, 0.703125F, 0.65625F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(METAL)),
         light,
         overlay,
         new float[]{0.0F, 0.0F, 1.0F},
         new float[][]{
            {0.75F, 0.0F, 0.75F, 0.703125F, 0.34375F},
            {1.0F, 0.5F, 0.75F, 0.625F, 0.5F},
            {0.75F, 1.0F, 0.75F, 0.703125F, 0.65625F},
            {0.75F, 1.0F, 0.75F, 0.703125F, 0.65625F}
         }
      );
      // These six slanted panels join the outer outline at z = 0.75 to the smaller one at z =
      // 0.25. Their normals are given unnormalized, for example {-1, 1, 0}, and draw scales them
      // to unit length.
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(METAL)),
         light,
         overlay,
         new float[]{0.0F, 1.0F, 0.0F},
         new float[][]{
            {0.25F, 1.0F, 0.75F, 0.28125F, 0.71875F},
            {0.75F, 1.0F, 0.75F, 0.28125F, 0.375F},
            {0.625F, 0.75F, 0.25F, 0.46875F, 0.46875F},
            {0.375F, 0.75F, 0.25F, 0.46875F, 0.625F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(METAL)),
         light,
         overlay,
         new float[]{0.0F, -1.0F, 0.0F},
         new float[][]{
            {0.75F, 0.0F, 0.75F, 0.28125F, 0.375F},
            {0.25F, 0.0F, 0.75F, 0.28125F, 0.71875F},
            {0.375F, 0.25F, 0.25F, 0.46875F, 0.625F},
            {0.625F, 0.25F, 0.25F, 0.46875F, 0.46875F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(METAL)),
         light,
         overlay,
         new float[]{-1.0F, 1.0F, 0.0F},
         new float[][]{
            {0.0F, 0.5F, 0.75F, 0.28125F, 0.71875F},
            {0.25F, 1.0F, 0.75F, 0.28125F, 0.375F},
            {0.375F, 0.75F, 0.25F, 0.46875F, 0.46875F},
            {0.25F, 0.5F, 0.25F, 0.46875F, 0.625F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(METAL)),
         light,
         overlay,
         new float[]{-1.0F, -1.0F, 0.0F},
         new float[][]{
            {0.25F, 0.0F, 0.75F, 0.28125F, 0.375F},
            {0.0F, 0.5F, 0.75F, 0.28125F, 0.71875F},
            {0.25F, 0.5F, 0.25F, 0.46875F, 0.625F},
            {0.375F, 0.25F, 0.25F, 0.46875F, 0.46875F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(METAL)),
         light,
         overlay,
         new float[]{1.0F, 1.0F, 0.0F},
         new float[][]{
            {0.75F, 1.0F, 0.75F, 0.28125F, 0.71875F},
            {1.0F, 0.5F, 0.75F, 0.28125F, 0.375F},
            {0.75F, 0.5F, 0.25F, 0.46875F, 0.46875F},
            {0.625F, 0.75F, 0.25F, 0.46875F, 0.625F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(METAL)),
         light,
         overlay,
         new float[]{1.0F, -1.0F, 0.0F},
         new float[][]{
            {1.0F, 0.5F, 0.75F, 0.28125F, 0.375F},
            {0.75F, 0.0F, 0.75F, 0.28125F, 0.71875F},
            {0.625F, 0.25F, 0.25F, 0.46875F, 0.625F},
            {0.75F, 0.5F, 0.25F, 0.46875F, 0.46875F}
         }
      );
      // These five panels form a square turned on its corner, with corners (0.5, 0.75), (0.75,
      // 0.5), (0.5, 0.25) and (0.25, 0.5). The four sides run from z = 0.25 to z = 0, and the
      // panel with normal {0, 0, -1} caps the square at z = 0.
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(ALCHEMY)),
         light,
         overlay,
         new float[]{1.0F, 1.0F, 0.0F},
         new float[][]{
            {0.5F, 0.75F, 0.25F, 0.0F, 1.0F},
            {0.75F, 0.5F, 0.25F, 1.0F, 1.0F},
            {0.75F, 0.5F, 0.0F, 1.0F, 0.0F},
            {0.5F, 0.75F, 0.0F, 0.0F, 0.0F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(ALCHEMY)),
         light,
         overlay,
         new float[]{-1.0F, -1.0F, 0.0F},
         new float[][]{
            {0.5F, 0.25F, 0.25F, 1.0F, 1.0F},
            {0.25F, 0.5F, 0.25F, 0.0F, 1.0F},
            {0.25F, 0.5F, 0.0F, 0.0F, 0.0F},
            {0.5F, 0.25F, 0.0F, 1.0F, 0.0F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(ALCHEMY)),
         light,
         overlay,
         new float[]{0.0F, 0.0F, -1.0F},
         new float[][]{
            {0.5F, 0.75F, 0.0F, 1.0F, 0.0F},
            {0.75F, 0.5F, 0.0F, 0.0F, 0.0F},
            {0.5F, 0.25F, 0.0F, 0.0F, 1.0F},
            {0.25F, 0.5F, 0.0F, 1.0F, 1.0F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(ALCHEMY)),
         light,
         overlay,
         new float[]{-1.0F, 1.0F, 0.0F},
         new float[][]{
            {0.25F, 0.5F, 0.0F, 0.0F, 1.0F},
            {0.25F, 0.5F, 0.25F, 1.0F, 1.0F},
            {0.5F, 0.75F, 0.25F, 1.0F, 0.0F},
            {0.5F, 0.75F, 0.0F, 0.0F, 0.0F}
         }
      );
      draw(
         poseStack,
         buffers.m_6299_(RenderType.m_110458_(ALCHEMY)),
         light,
         overlay,
         new float[]{1.0F, -1.0F, 0.0F},
         new float[][]{
            {0.5F, 0.25F, 0.25F, 0.0F, 1.0F},
            {0.5F, 0.25F, 0.0F, 1.0F, 1.0F},
            {0.75F, 0.5F, 0.0F, 1.0F, 0.0F},
            {0.75F, 0.5F, 0.25F, 0.0F, 0.0F}
         }
      );
      // The scale comes after all panels are drawn, so it affects only the four bellows, which are
      // shrunk by a factor of 0.375.
      poseStack.m_85841_(0.375F, 0.375F, 0.375F);
      poseStack.m_85837_(0.625, -0.0625, -0.125);
      poseStack.m_252781_(Axis.f_252403_.m_252977_(45.0F));
      poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
      // Each offset given before a bellows call is reversed right after it. Later placements
      // therefore depend only on the shared offset above and on the rotations, which are never
      // reversed.
      poseStack.m_85837_(0.0, 0.0, -1.0625);
      bellows(poseStack, buffers, light, overlay);
      poseStack.m_85837_(0.0, 0.0, 1.0625);
      // The Axis.f_252529_ turns accumulate: the second bellows is drawn under one -90 turn, the
      // third under two and the fourth under three, each with its own offset.
      poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
      poseStack.m_85837_(0.0, 0.9375, 0.875);
      bellows(poseStack, buffers, light, overlay);
      poseStack.m_85837_(0.0, -0.9375, -0.875);
      poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
      poseStack.m_85837_(0.0, -1.0, 1.8125);
      bellows(poseStack, buffers, light, overlay);
      poseStack.m_85837_(0.0, 1.0, -1.8125);
      poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
      poseStack.m_85837_(0.0, -1.9375, -0.125);
      bellows(poseStack, buffers, light, overlay);
      // Pairs with the m_85836_ call at the start, so the scale, offsets and rotations added here
      // do not reach the caller's later drawing.
      poseStack.m_85849_();
   }

   /**
    * Draws the same ItemStack.f_41583_ stack every time through BellowsRenderer.itemRenderer(), so
    * the four copies differ only by the pose in force at each call.
    */
   private static void bellows(PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
      BellowsRenderer.itemRenderer()
         .m_108829_(ItemStack.f_41583_, ItemDisplayContext.NONE, poseStack, buffers, light, overlay);
   }

   /**
    * Writes one vertex per row of vertices using the current pose. Any row count is accepted,
    * although every call here passes four, and all vertices share the given normal.
    */
   private static void draw(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float[] normal, float[][] vertices) {
      PoseStack.Pose pose = poseStack.m_85850_();
      // Normalizing lets callers pass diagonal normals such as {1, -1, 0}, which becomes about
      // (0.707, -0.707, 0).
      Vector3f n = new Vector3f(normal[0], normal[1], normal[2]).normalize();

      for (float[] v : vertices) {
         // Position goes through the pose's m_252922_ matrix and the normal through its m_252943_
         // matrix, so the facing turn applies to both. Colour is fixed at 255 on all four
         // channels.
         consumer.m_252986_(pose.m_252922_(), v[0], v[1], v[2])
            .m_6122_(255, 255, 255, 255)
            .m_7421_(v[3], v[4])
            .m_86008_(overlay)
            .m_85969_(light)
            .m_252939_(pose.m_252943_(), n.x(), n.y(), n.z())
            .m_5752_();
      }
   }
}
