package me.evrimex.thaumacont.base.mixin;

import com.google.common.collect.BiMap;

import java.util.Map;

import me.evrimex.thaumacont.base.migration.LegacySignPosts;

import net.minecraftforge.registries.ForgeRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks Forge's registry so LegacySignPosts can add item aliases before the registry freezes and
 * can take over the map lookups used to resolve delegates and numeric ids.
 */
@Mixin(value = ForgeRegistry.class, remap = false)
public abstract class LegacySignPostRegistryMixin {
    /**
     * At HEAD, the aliases are added while the registry is still unfrozen.
     */
    @Inject(method = "freeze()V", at = @At("HEAD"))
    private void continuum$addSignPostAliases(CallbackInfo ci) {
        LegacySignPosts.addItemAliases((ForgeRegistry) (Object) this);
    }

    /**
     * findReference gets this registry's name along with the delegate map and key, and its result
     * stands in for the plain map get.
     */
    @Redirect(
        method = {
            "getDelegate(Lnet/minecraft/resources/ResourceLocation;)Ljava/util/Optional;",
            "getDelegate(Lnet/minecraft/resources/ResourceKey;)Ljava/util/Optional;"
        },
        at = @At(value = "INVOKE", target = "Ljava/util/Map;get(Ljava/lang/Object;)Ljava/lang/Object;")
    )
    private Object continuum$findSignPostDelegate(Map<?, ?> delegates, Object key) {
        return LegacySignPosts.findReference(((ForgeRegistry<?>) (Object) this).getRegistryName(), delegates, key);
    }

    /**
     * getID works with whatever findReference returns from the id BiMap in place of the direct
     * get.
     */
    @Redirect(
        method = "getID(Lnet/minecraft/resources/ResourceLocation;)I",
        at = @At(value = "INVOKE", target = "Lcom/google/common/collect/BiMap;get(Ljava/lang/Object;)Ljava/lang/Object;")
    )
    private Object continuum$findSignPostNumericId(BiMap<?, ?> entries, Object key) {
        return LegacySignPosts.findReference(((ForgeRegistry<?>) (Object) this).getRegistryName(), entries, key);
    }
}
