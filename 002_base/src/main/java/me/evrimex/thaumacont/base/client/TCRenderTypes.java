/*
 * Builds and caches the mod's render types and decides where their vertices go. Sprite types are
 * made through createSprite, which records each one with its sort flag in SPRITES. buffer and
 * endBatch check that map together with ShaderPackMagicRendering.shouldDefer() to choose between
 * ShaderPackMagicRendering and the ordinary buffer source. Per-texture types come from memoizing
 * factories, so every call with an equal key returns the same instance, which the identity-keyed
 * map relies on. Types built straight with m_173215_, or copied from another type, are never
 * recorded and are always drawn through the normal source.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Extends RenderType only so the fields below can use its inherited static members unqualified;
 * the private constructor keeps the class from being instantiated.
 */
public class TCRenderTypes extends RenderType {

    /**
     * Keys are compared by identity, so only the exact instance returned by createSprite matches,
     * and the value is the sort flag given at creation. It must be declared before PRIMAL_RAYS,
     * whose initializer calls createSprite during class initialization and would otherwise find
     * the map still null.
     */
    private static final Map<RenderType, Boolean> SPRITES = new IdentityHashMap<>();

    /**
     * Looks the type up in SPRITES. A recorded sprite goes to ShaderPackMagicRendering with its
     * stored sort flag when deferral is on; any other type, or any type while deferral is off,
     * gets the normal buffer from the source. For example, PRIMAL_RAYS under deferral goes out
     * with sort false, while ESSENTIA_LIQUID always uses buffers.
     */
    public static VertexConsumer buffer(MultiBufferSource buffers, RenderType type) {
        Boolean sort = SPRITES.get(type);
        return sort != null && ShaderPackMagicRendering.shouldDefer()
                ? ShaderPackMagicRendering.buffer(type, sort)
                : buffers.m_6299_(type);
    }

    /**
     * Flushes only the types that buffer would have sent to the source, so a deferred sprite is
     * not flushed here. The decision is made again on this call, so it matches buffer only if
     * shouldDefer gives the same answer between the two calls.
     */
    public static void endBatch(MultiBufferSource.BufferSource buffers, RenderType type) {
        if (!SPRITES.containsKey(type) || !ShaderPackMagicRendering.shouldDefer())
            buffers.m_109912_(type);
    }

    /**
     * This is the only route that records a type in SPRITES. put would overwrite an entry, but
     * since every caller is memoized, each key builds and records its type once.
     */
    private static RenderType createSprite(String name, VertexFormat format, VertexFormat.Mode mode, int size, boolean crumbling, boolean sort, CompositeState state) {
        CompositeRenderType type = m_173215_(name, format, mode, size, crumbling, sort, state);
        SPRITES.put(type, sort);
        return type;
    }

    /**
     * The shader supplier runs whenever the shard is applied, so ShaderPackShaders.lightmap makes
     * its choice at draw time, not at class load. It is declared before ESSENTIA_LIQUID, which
     * reads it during static initialization.
     */
    private static final ShaderStateShard PACK_LIGHTMAP_SHADER = new ShaderStateShard(
            () -> ShaderPackShaders.lightmap(GameRenderer::m_172835_));
    /**
     * Shared by the additive helper and SOFT_PARTICLES; PRIMAL_SPRITE builds an equivalent shard
     * of its own instead of using this one.
     */
    private static final ShaderStateShard PACK_ADDITIVE_SHADER = new ShaderStateShard(
            () -> ShaderPackShaders.lightmap(() -> LegacyLightmapShaders.nodeAdd));

    /** Blurred texture, except for the block atlas, which is mipmapped instead. */
    private static TextureStateShard smoothTexture(ResourceLocation texture) {
        // Compared with equals, so any ResourceLocation naming the block atlas matches, not only
        // the constant instance.
        boolean atlas = texture.equals(TextureAtlas.f_118259_);
        return new TextureStateShard(texture, !atlas, atlas);
    }

    /**
     * Never called; it exists only because a subclass of RenderType needs a constructor that calls
     * super.
     */
    private TCRenderTypes() {
        super("unused", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, false,
                () -> {}, () -> {});
    }

    /**
     * Builds an anonymous RenderType that keeps the original's vertex format and mode and passes
     * its next two constructor values through, but forces sorting on. One copy is kept per
     * original, so repeated calls for the same source type return the same instance.
     */
    private static final Function<RenderType, RenderType> DECONSTRUCTION_ITEM =
            Util.m_143827_(original ->
                    new RenderType("thaumacontinuum_deconstruction_item",
                            original.m_110508_(), original.m_173186_(),
                            original.m_110507_(), original.m_110405_(),
                            true,
                            () -> {
                                // The original's setup runs first, so the blend function set next
                                // is the last one applied and overrides any blending the original
                                // set up.
                                original.m_110185_();
                                RenderSystem.enableBlend();
                                RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
                            },
                            () -> {
                                // Restores the default blend function before the original's own
                                // clear runs, undoing the setup steps in reverse order.
                                RenderSystem.defaultBlendFunc();
                                original.m_110188_();
                            }) {});

    /** Additively blended, sorted copy of the given render type. */
    public static RenderType deconstructionItem(RenderType original) {
        return DECONSTRUCTION_ITEM.apply(original);
    }

    /**
     * Uses the same copying scheme as DECONSTRUCTION_ITEM but with the default blend function, and
     * its clear is only the original's clear.
     */
    private static final Function<RenderType, RenderType> RESEARCH_MIRROR_ITEM =
            Util.m_143827_(original ->
                    new RenderType("thaumacontinuum_research_mirror",
                            original.m_110508_(), original.m_173186_(),
                            original.m_110507_(), original.m_110405_(),
                            true,
                            () -> {
                                original.m_110185_();
                                RenderSystem.enableBlend();
                                RenderSystem.defaultBlendFunc();
                            },
                            original::m_110188_) {});

    /** Alpha-blended, sorted copy of the given render type. */
    public static RenderType researchMirrorItem(RenderType original) {
        return RESEARCH_MIRROR_ITEM.apply(original);
    }

    /**
     * Not made through createSprite, so this type is never recorded and buffer always gives it the
     * ordinary source buffer. It uses the f_85812_ vertex format and the f_173066_ shader, the
     * same pair as GHOST_MODEL, which differs in sort flag and transparency shard.
     */
    private static final Function<ResourceLocation, RenderType> ELDRITCH_EYE =
            Util.m_143827_(texture -> m_173215_(
                    "thaumacontinuum_eldritch_eye", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, false,
                    CompositeState.m_110628_()
                            .m_173292_(f_173066_)
                            .m_173290_(new TextureStateShard(texture, false, false))
                            .m_110685_(f_110136_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110677_(f_110154_)
                            .m_110687_(f_110115_)
                            .m_110691_(false)));

    public static RenderType eldritchEye(ResourceLocation texture) {
        return ELDRITCH_EYE.apply(texture);
    }

    /**
     * Built eagerly during class initialization, unlike the per-texture types. It draws triangles
     * with a buffer size of 1024, has no texture shard, and gets its shader from
     * ShaderPackShaders.rays.
     */
    public static final RenderType PRIMAL_RAYS = createSprite(
            "thaumacontinuum_primal_rays", DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.TRIANGLES, 1024, false, false,
            CompositeState.m_110628_()
                    .m_173292_(new ShaderStateShard(
                            () -> ShaderPackShaders.rays(() -> LegacyLightmapShaders.primalRays)))
                    .m_110685_(f_110136_)
                    .m_110661_(f_110158_)
                    .m_110687_(f_110115_)
                    .m_110691_(false));

    /**
     * Has the same shard layout as the runes variant of the additive helper, but its own shader
     * shard and name, so it never shares a type with RUNES for the same texture.
     */
    private static final Function<ResourceLocation, RenderType> PRIMAL_SPRITE =
            Util.m_143827_(texture -> createSprite(
                    "thaumacontinuum_primal_sprite", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, false,
                    CompositeState.m_110628_()
                            .m_173292_(new ShaderStateShard(
                                    () -> ShaderPackShaders.lightmap(() -> LegacyLightmapShaders.nodeAdd)))
                            .m_173290_(new TextureStateShard(texture, false, false))
                            .m_110685_(f_110136_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110687_(f_110115_)
                            .m_110691_(false)));

    public static RenderType primalSprite(ResourceLocation texture) {
        return PRIMAL_SPRITE.apply(texture);
    }

    /**
     * RUNES and LENS both go through additive but keep separate caches, and the two results get
     * different names and write masks.
     */
    private static final Function<ResourceLocation, RenderType> RUNES =
            Util.m_143827_(texture -> additive(texture, false));
    /**
     * Sorted, with the f_110139_ transparency shard and an unblurred texture. Not to be confused
     * with SOFT_PARTICLES below, which is unsorted, uses the additive shader and goes through
     * smoothTexture.
     */
    private static final Function<ResourceLocation, RenderType> SOFT_PARTICLE =
            Util.m_143827_(texture -> createSprite(
                    "thaumacontinuum_soft_particle", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                    CompositeState.m_110628_()
                            .m_173292_(PACK_LIGHTMAP_SHADER)
                            .m_173290_(new TextureStateShard(texture, false, false))
                            .m_110685_(f_110139_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110687_(f_110115_)
                            .m_110691_(false)));
    /**
     * Identical to SOFT_PARTICLE except that no write mask is set, which leaves that shard at the
     * builder's own setting.
     */
    private static final Function<ResourceLocation, RenderType> BLOOM_PLANT =
            Util.m_143827_(texture -> createSprite(
                    "thaumacontinuum_bloom_plant", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                    CompositeState.m_110628_()
                            .m_173292_(PACK_LIGHTMAP_SHADER)
                            .m_173290_(new TextureStateShard(texture, false, false))
                            .m_110685_(f_110139_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110691_(false)));

    public static RenderType bloomPlant(ResourceLocation texture) {
        return BLOOM_PLANT.apply(texture);
    }

    public static RenderType softParticle(ResourceLocation texture) {
        return SOFT_PARTICLE.apply(texture);
    }

    /**
     * Like ELDRITCH_EYE, it is built with m_173215_ directly and is therefore never deferred. It
     * uses the f_173073_ shader and sets neither an m_110671_ nor an m_110677_ shard.
     */
    private static final Function<ResourceLocation, RenderType> INFUSION_RUNES =
            Util.m_143827_(texture -> m_173215_(
                    "thaumacontinuum_infusion_runes", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, false,
                    CompositeState.m_110628_()
                            .m_173292_(f_173073_)
                            .m_173290_(new TextureStateShard(texture, false, false))
                            .m_110685_(f_110136_)
                            .m_110661_(f_110110_)
                            .m_110687_(f_110115_)
                            .m_110691_(false)));

    public static RenderType infusionRunes(ResourceLocation texture) {
        return INFUSION_RUNES.apply(texture);
    }

    /**
     * A single static type on the block atlas. The atlas is given here unblurred and without
     * mipmapping rather than through smoothTexture, and no transparency shard or write mask is
     * set. It is not recorded in SPRITES, so it is never deferred.
     */
    public static final RenderType ESSENTIA_LIQUID = m_173215_(
            "thaumacontinuum_essentia_liquid", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, false,
            CompositeState.m_110628_()
                    .m_173292_(PACK_LIGHTMAP_SHADER)
                    .m_173290_(new TextureStateShard(TextureAtlas.f_118259_, false, false))
                    .m_110671_(f_110152_)
                    .m_110661_(f_110110_)
                    .m_110691_(false));

    /**
     * Unsorted additive variant that goes through smoothTexture, so a texture on the block atlas
     * is mipmapped and any other texture is blurred.
     */
    private static final Function<ResourceLocation, RenderType> SOFT_PARTICLES =
            Util.m_143827_(texture -> createSprite(
                    "thaumacontinuum_soft_particles", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, false,
                    CompositeState.m_110628_()
                            .m_173292_(PACK_ADDITIVE_SHADER)
                            .m_173290_(smoothTexture(texture))
                            .m_110685_(f_110136_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110687_(f_110115_)
                            .m_110691_(false)));

    public static RenderType softParticles(ResourceLocation texture) {
        return SOFT_PARTICLES.apply(texture);
    }

    /**
     * SOFT_TRANSLUCENT and SHARP_TRANSLUCENT differ only in the texture shard: this one goes
     * through smoothTexture, while the sharp one keeps both blur and mipmap off.
     */
    private static final Function<ResourceLocation, RenderType> SOFT_TRANSLUCENT =
            Util.m_143827_(texture -> createSprite(
                    "thaumacontinuum_soft_translucent", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                    CompositeState.m_110628_()
                            .m_173292_(PACK_LIGHTMAP_SHADER)
                            .m_173290_(smoothTexture(texture))
                            .m_110685_(f_110139_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110687_(f_110115_)
                            .m_110691_(false)));

    public static RenderType softTranslucent(ResourceLocation texture) {
        return SOFT_TRANSLUCENT.apply(texture);
    }

    private static final Function<ResourceLocation, RenderType> SHARP_TRANSLUCENT =
            Util.m_143827_(texture -> createSprite(
                    "thaumacontinuum_sharp_translucent", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                    CompositeState.m_110628_()
                            .m_173292_(PACK_LIGHTMAP_SHADER)
                            .m_173290_(new TextureStateShard(texture, false, false))
                            .m_110685_(f_110139_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110687_(f_110115_)
                            .m_110691_(false)));

    public static RenderType sharpTranslucent(ResourceLocation texture) {
        return SHARP_TRANSLUCENT.apply(texture);
    }

    /**
     * Unsorted, although it uses the f_110139_ transparency shard and the nodeAlpha shader, the
     * same combination that the translucent node types pair with sorting.
     */
    private static final Function<ResourceLocation, RenderType> MIRROR_PANE =
            Util.m_143827_(texture -> createSprite(
                    "thaumacontinuum_mirror_pane", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, false,
                    CompositeState.m_110628_()
                            .m_173292_(new ShaderStateShard(
                                    () -> ShaderPackShaders.lightmap(() -> LegacyLightmapShaders.nodeAlpha)))
                            .m_173290_(new TextureStateShard(texture, false, false))
                            .m_110685_(f_110139_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110687_(f_110115_)
                            .m_110691_(false)));

    public static RenderType mirrorPane(ResourceLocation texture) {
        return MIRROR_PANE.apply(texture);
    }

    /**
     * Built without createSprite, so it stays out of the deferred path. It is the only sorted
     * f_110139_ type here with the f_110114_ write mask, the mask the lens variant of additive
     * gets.
     */
    private static final Function<ResourceLocation, RenderType> WORLD_TRANSLUCENT =
            Util.m_143827_(texture -> m_173215_(
                    "thaumacontinuum_world_translucent", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                    CompositeState.m_110628_()
                            .m_173292_(PACK_LIGHTMAP_SHADER)
                            .m_173290_(new TextureStateShard(texture, false, false))
                            .m_110685_(f_110139_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110687_(f_110114_)
                            .m_110691_(false)));

    public static RenderType worldTranslucent(ResourceLocation texture) {
        return WORLD_TRANSLUCENT.apply(texture);
    }

    /**
     * Sorted counterpart of ELDRITCH_EYE with the f_110139_ transparency shard; it is likewise
     * never recorded in SPRITES.
     */
    private static final Function<ResourceLocation, RenderType> GHOST_MODEL = Util.m_143827_(texture ->
            m_173215_("thaumacontinuum_ghost_model",
                    DefaultVertexFormat.f_85812_,
                    VertexFormat.Mode.QUADS, 256, false, true,
                    CompositeState.m_110628_()
                            .m_173292_(f_173066_)
                            .m_173290_(new TextureStateShard(texture, false, false))
                            .m_110685_(f_110139_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110677_(f_110154_)
                            .m_110687_(f_110115_)
                            .m_110691_(false)));

    public static RenderType ghostModel(ResourceLocation texture) {
        return GHOST_MODEL.apply(texture);
    }

    /**
     * Turns depth testing off for the draw and turns it back on afterwards
     * only if it was enabled before.
     */
    private static final RenderStateShard.DepthTestStateShard REVEALED_NODE_DEPTH =
            new RenderStateShard.DepthTestStateShard("always", GL11.GL_ALWAYS) {
                // One flag is shared by every revealed-node type, since they all use this single
                // shard. Each setup must be followed by its clear before the next setup, or the
                // earlier reading is lost.
                private boolean depthWasEnabled;

                @Override
                public void m_110185_() {
                    // Queries the live GL state directly. The query must come before the disable
                    // call below, which would otherwise make it read false every time.
                    depthWasEnabled = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
                    RenderSystem.disableDepthTest();
                }

                @Override
                public void m_110188_() {
                    // If depth testing was already off on entry, it stays off after the draw.
                    if (depthWasEnabled) RenderSystem.enableDepthTest();
                }
            };

    /**
     * One type is cached per (texture, translucent) pair. translucent picks the shader,
     * transparency shard and sort flag together: true gives nodeAlpha, f_110139_ and sorting;
     * false gives nodeAdd, f_110136_ and no sorting. The shader choice is captured in the
     * supplier, but the shader itself is looked up at draw time.
     */
    private static final BiFunction<ResourceLocation, Boolean, RenderType> REVEALED_NODE =
            Util.m_143821_((texture, translucent) -> createSprite(
                    "thaumacontinuum_revealed_node", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, translucent,
                    CompositeState.m_110628_()
                            .m_173292_(new ShaderStateShard(
                                    () -> ShaderPackShaders.lightmap(() -> translucent
                                            ? LegacyLightmapShaders.nodeAlpha : LegacyLightmapShaders.nodeAdd)))
                            .m_173290_(smoothTexture(texture))
                            .m_110685_(translucent ? f_110139_ : f_110136_)
                            .m_110661_(f_110110_)
                            .m_110663_(REVEALED_NODE_DEPTH)
                            .m_110671_(f_110152_)
                            .m_110687_(f_110115_)
                            .m_110691_(false)));

    /**
     * Returns a vanilla type, so it is never in SPRITES, and buffer sends it to the source buffer
     * even when deferral is on.
     */
    public static RenderType revealedAspect(ResourceLocation texture) {
        return RenderType.m_110500_(texture);
    }

    /** Node layer drawn with depth testing switched off. */
    public static RenderType revealedNode(ResourceLocation texture, boolean translucent) {
        return REVEALED_NODE.apply(texture, translucent);
    }

    /**
     * Same as REVEALED_NODE without the depth-test shard, so for a given texture and flag the two
     * differ only in depth testing.
     */
    private static final BiFunction<ResourceLocation, Boolean, RenderType> NODE =
            Util.m_143821_((texture, translucent) -> createSprite(
                    "thaumacontinuum_node", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, translucent,
                    CompositeState.m_110628_()
                            .m_173292_(new ShaderStateShard(
                                    () -> ShaderPackShaders.lightmap(() -> translucent
                                            ? LegacyLightmapShaders.nodeAlpha : LegacyLightmapShaders.nodeAdd)))
                            .m_173290_(smoothTexture(texture))
                            .m_110671_(f_110152_)
                            .m_110661_(f_110110_)
                            .m_110685_(translucent ? f_110139_ : f_110136_)
                            .m_110687_(f_110115_)
                            .m_110691_(false)));

    public static RenderType node(ResourceLocation texture, boolean translucent) {
        return NODE.apply(texture, translucent);
    }

    private static final Function<ResourceLocation, RenderType> LENS =
            Util.m_143827_(texture -> additive(texture, true));
    /**
     * The only type here that passes true to the final builder call, and the only one using the
     * screen shader. It is sorted and uses a smoothed texture.
     */
    private static final Function<ResourceLocation, RenderType> SCREEN =
            Util.m_143827_(texture -> createSprite(
                    "thaumacontinuum_scanner_screen", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                    CompositeState.m_110628_()
                            .m_173292_(new ShaderStateShard(
                                    () -> ShaderPackShaders.lightmap(() -> LegacyLightmapShaders.screen)))
                            .m_173290_(smoothTexture(texture))
                            .m_110685_(f_110139_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110691_(true)));

    public static RenderType runes(ResourceLocation texture) {
        return RUNES.apply(texture);
    }

    /**
     * Has the same shards and sort flag as BLOOM_PLANT under a different name, so the same texture
     * yields two distinct types.
     */
    private static final Function<ResourceLocation, RenderType> ORB =
            Util.m_143827_(texture -> createSprite(
                    "thaumacontinuum_aspect_orb", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                    CompositeState.m_110628_()
                            .m_173292_(PACK_LIGHTMAP_SHADER)
                            .m_173290_(new TextureStateShard(texture, false, false))
                            .m_110685_(f_110139_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110691_(false)));

    public static RenderType orb(ResourceLocation texture) {
        return ORB.apply(texture);
    }

    public static RenderType lens(ResourceLocation texture) {
        return LENS.apply(texture);
    }

    public static RenderType screen(ResourceLocation texture) {
        return SCREEN.apply(texture);
    }

    /** Shared additive sprite layer; {@code depthWrite} selects the write mask and the name. */
    private static RenderType additive(ResourceLocation texture, boolean depthWrite) {
        // Example: additive(tex, true) yields "thaumacontinuum_additive_lens" with mask f_110114_,
        // and false yields "thaumacontinuum_additive_runes" with f_110115_. Both are unsorted and
        // recorded as sprites. It is called only from the LENS and RUNES caches, so each texture
        // builds each variant once.
        return createSprite("thaumacontinuum_additive_" + (depthWrite ? "lens" : "runes"),
                DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, false,
                CompositeState.m_110628_()
                        .m_173292_(PACK_ADDITIVE_SHADER)
                        .m_173290_(new TextureStateShard(texture, false, false))
                        .m_110685_(f_110136_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110687_(depthWrite ? f_110114_ : f_110115_)
                        .m_110691_(false));
    }
}
