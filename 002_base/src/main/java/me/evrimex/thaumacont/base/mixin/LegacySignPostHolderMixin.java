/*
 * Routes the holder-map lookup in Forge's NamespacedWrapper getHolder methods through
 * LegacySignPosts.findReference, so the holder returned for a key is whatever findReference picks
 * from the map.
 */
package me.evrimex.thaumacont.base.mixin;

import java.util.Map;

import me.evrimex.thaumacont.base.migration.LegacySignPosts;

import net.minecraft.core.Registry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "net.minecraftforge.registries.NamespacedWrapper", remap = false)
public abstract class LegacySignPostHolderMixin {
    /**
     * All three signatures are listed so the redirect matches either form; findReference receives
     * m_123023_().m_135782_() of this registry, the holder map and the key.
     */
    @Redirect(
        method = {
            "getHolder(Lnet/minecraft/resources/ResourceLocation;)Ljava/util/Optional;",
            "getHolder(Lnet/minecraft/resources/ResourceKey;)Ljava/util/Optional;",
            "m_203636_(Lnet/minecraft/resources/ResourceKey;)Ljava/util/Optional;"
        },
        at = @At(value = "INVOKE", target = "Ljava/util/Map;get(Ljava/lang/Object;)Ljava/lang/Object;")
    )
    private Object continuum$findSignPostHolder(Map<?, ?> holders, Object key) {
        return LegacySignPosts.findReference(((Registry<?>) (Object) this).m_123023_().m_135782_(), holders, key);
    }
}
