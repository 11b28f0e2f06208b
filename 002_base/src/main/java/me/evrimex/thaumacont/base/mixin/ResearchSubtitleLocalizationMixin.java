/*
 * Takes over how client language files are merged so ExternalChineseLocalization knows, for every
 * key, whether it came from an external pack or a native one. loadFrom is bracketed by beginLoad
 * at its start and commit with the finished ClientLanguage at its end, and appendFrom is replaced
 * by a loop that records each key's origin and stores a value normalized by
 * ResearchSubtitleLocalization.
 */
package me.evrimex.thaumacont.base.mixin;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.resources.ExternalChineseLocalization;
import me.evrimex.thaumacont.base.resources.ResearchSubtitleLocalization;

import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ClientLanguage.class, remap = false)
public abstract class ResearchSubtitleLocalizationMixin {
    /**
     * require = 1 makes a missed target an error rather than a silent skip.
     */
    @Inject(
            method = {"loadFrom", "m_264420_"},
            at = @At("HEAD"),
            require = 1
    )
    private static void tc4$beginLanguageLoad(
            ResourceManager resources,
            List<String> languages,
            boolean defaultRightToLeft,
            CallbackInfoReturnable<ClientLanguage> callback
    ) {
        ExternalChineseLocalization.beginLoad();
    }

    @Inject(
            method = {"loadFrom", "m_264420_"},
            at = @At("RETURN"),
            require = 1
    )
    private static void tc4$commitLanguageLoad(
            ResourceManager resources,
            List<String> languages,
            boolean defaultRightToLeft,
            CallbackInfoReturnable<ClientLanguage> callback
    ) {
        ExternalChineseLocalization.commit(callback.getReturnValue());
    }

    @Inject(
            method = {"appendFrom", "m_235035_"},
            at = @At("HEAD"),
            cancellable = true,
            require = 1
    )
    private static void tc4$appendTracked(
            String language,
            List<Resource> packs,
            Map<String, String> output,
            CallbackInfo callback
    ) {
        // Packs are read in list order and put overwrites, so when two packs define a key the
        // later pack's value wins in output, and the key is marked once for each pack that defines
        // it.
        for (Resource pack : packs) {
            boolean external = ExternalChineseLocalization.isExternalPack(pack.m_215506_());
            try (var stream = pack.m_215507_()) {
                Language.m_128108_(stream, (key, value) -> {
                    if (external) {
                        ExternalChineseLocalization.markExternal(language, key);
                        output.put(key, ResearchSubtitleLocalization.normalizeExternal(language, key, value));
                    } else {
                        ExternalChineseLocalization.markNative(language, key);
                        output.put(key, ResearchSubtitleLocalization.normalizeNative(language, key, value));
                    }
                });
            } catch (IOException error) {
                ThaumaContinuum.LOGGER.warn("Failed to load translations for {} from pack {}", language, pack.m_215506_(), error);
            }
        }
        // Cancelling skips the original appendFrom body, so entries are not read a second time
        // without tracking.
        callback.cancel();
    }
}
