/*
 * Keeps short-lived flash effects on block faces for the client's current level. hit records a
 * flash at a hit point, tick fades and ages each flash and drops expired ones, and render draws
 * each one as a textured quad in the AFTER_PARTICLES stage. The static list belongs to one level
 * at a time: it is cleared on logout and whenever the tracked level differs from the client's
 * level.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.content.WardParticleGeometry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class WardEffects {
    private static final List<Flash> FLASHES = new ArrayList<>();
    private static ClientLevel current;

    /**
     * age counts ticks up from 0 to lifetime; alpha is set by tick and read by render.
     */
    private static class Flash { Vec3 center; Direction face; int age; int lifetime; int rotation; float size; float alpha = 1F; }
    private WardEffects() {}

    public static void hit(Level level, BlockHitResult hit) {
        // Calls for any level other than the client's current one are ignored.
        if (level != Minecraft.m_91087_().f_91073_) return;
        if (current != level) { FLASHES.clear(); current = (ClientLevel) level; }
        RandomSource random = level.f_46441_;
        Vec3 local = hit.m_82450_().m_82546_(Vec3.m_82528_(hit.m_82425_()));
        Direction face = hit.m_82434_();
        Flash flash = new Flash();
        flash.face = face;
        // On the two axes in the face plane, the offset from the block centre is the local hit
        // coordinate minus 0.5, jittered by up to 0.1 either way and clamped to ±0.4. For example,
        // local 0.9 gives 0.3 to 0.5, which clamps to 0.4; along the face's own axis the offset
        // stays 0.
        flash.center = Vec3.m_82512_(hit.m_82425_()).m_82520_(face.m_122429_() != 0 ? 0 : Mth.m_14008_(local.f_82479_ - 0.6 + random.m_188501_() * 0.2, -0.4, 0.4), face.m_122430_() != 0 ? 0 : Mth.m_14008_(local.f_82480_ - 0.6 + random.m_188501_() * 0.2, -0.4, 0.4), face.m_122431_() != 0 ? 0 : Mth.m_14008_(local.f_82481_ - 0.6 + random.m_188501_() * 0.2, -0.4, 0.4));
        // lifetime is 12 to 16 ticks, rotation 0 to 359, and size a normal spread around 1.4.
        flash.lifetime = 12 + random.m_188503_(5); flash.rotation = random.m_188503_(360); flash.size = (float) (1.4 + random.m_188583_() * 0.3);
        if (FLASHES.size() >= 256) FLASHES.remove(0);
        FLASHES.add(flash);
    }

    @SubscribeEvent
    public static void logout(net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut event) { FLASHES.clear(); current = null; }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START || Minecraft.m_91087_().m_91104_()) return;
        if (current != Minecraft.m_91087_().f_91073_) { FLASHES.clear(); current = Minecraft.m_91087_().f_91073_; }
        // Alpha rises over the first lifetime/5 ticks and then falls as (lifetime - age) /
        // lifetime; with lifetime 15, age 3 gives 1 and age 4 gives 11/15. The test uses age
        // before the increment, so a flash is removed on the tick it reaches lifetime, right after
        // its alpha becomes 0.
        FLASHES.removeIf(flash -> { float threshold = flash.lifetime / 5F; flash.alpha = flash.age <= threshold ? flash.age / threshold : (float) (flash.lifetime - flash.age) / flash.lifetime; return flash.age++ >= flash.lifetime; });
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || current == null || current != Minecraft.m_91087_().f_91073_) return;
        PoseStack pose = event.getPoseStack(); MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_(); Vec3 camera = event.getCamera().m_90583_();
        for (Flash flash : FLASHES) {
            float age = flash.age + event.getPartialTick(); float alpha = flash.alpha; Vec3 center = flash.center.m_82546_(camera);
            pose.m_85836_(); pose.m_85837_(center.f_82479_, center.f_82480_, center.f_82481_); pose.m_252931_(WardParticleGeometry.transform(flash.face, flash.rotation));
            // Picks one of 16 frames by progress: lifetime 12 at age 6.5 gives 15 * 6.5 / 12 =
            // 8.1, so hemis8.
            net.minecraft.client.renderer.RenderType type = TCRenderTypes.runes(ResourceLocation.parse("thaumacontinuum:textures/models/hemis" + Math.min(15, (int) (15F * age / flash.lifetime)) + ".png"));
            // Every flash has its own texture and so its own render type, so the batch is flushed
            // once per flash.
            ClientFocusEffects.quad(TCRenderTypes.buffer(buffers, type), pose.m_85850_().m_252922_(), flash.size * 0.5F, 1F, 1F, 0F, 0F, 1F, 1F, 1F, alpha / 2F, 240); pose.m_85849_(); TCRenderTypes.endBatch(buffers, type);
        }
    }
}
