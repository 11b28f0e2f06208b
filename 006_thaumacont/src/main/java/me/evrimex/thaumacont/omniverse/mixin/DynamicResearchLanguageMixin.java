/*
 * Supplies client translations for keys of the form
 * tc.research_name.thaumacont_omniverse:ENCHANT/<namespace>/<path> and the matching
 * tc.research_text keys, so each registered enchantment gets research text without its own lang
 * entry. enchantment parses such a key into a registry lookup. The getOrDefault hook uses it to
 * fill in missing values, and the has hook reports true for the same keys so callers that check
 * first still ask for them. Entries the language already defines always win.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ClientLanguage.class, remap = false)
public abstract class DynamicResearchLanguageMixin {

    @Unique
    private static Enchantment enchantment(String key) {
        String suffix;
        if (key.startsWith("tc.research_name.thaumacont_omniverse:ENCHANT/")) {
            suffix = key.substring("tc.research_name.thaumacont_omniverse:ENCHANT/".length());
        } else if (key.startsWith("tc.research_text.thaumacont_omniverse:ENCHANT/")) {
            suffix = key.substring("tc.research_text.thaumacont_omniverse:ENCHANT/".length());
        } else {
            return null;
        }
        // Example: ENCHANT/minecraft/sharpness leaves the suffix minecraft/sharpness, where slash
        // is 9. A slash at index 0, or none at all (-1), returns null.
        int slash = suffix.indexOf('/');
        if (slash < 1) {
            return null;
        }
        // Only the first slash becomes the colon, so minecraft/a/b turns into minecraft:a/b. A
        // null id returns null without a registry lookup.
        ResourceLocation id = ResourceLocation.m_135820_(suffix.substring(0, slash) + ":" + suffix.substring(slash + 1));
        return id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
    }

    @Inject(method = {"getOrDefault", "m_118919_"}, at = @At("RETURN"), cancellable = true, remap = false)
    private void omniverse$name(String key, String fallback, CallbackInfoReturnable<String> callback) {
        ClientLanguage language = (ClientLanguage) (Object) this;
        // Keys the loaded language data already contains keep their own translation.
        if (language.getLanguageData().containsKey(key)) {
            return;
        }
        Enchantment enchantment = enchantment(key);
        if (enchantment == null) {
            return;
        }
        // Name keys are looked up through the language using the enchantment's m_44704_ key. Every
        // text key shares the single omniverse.research.universal_enchantment entry.
        callback.setReturnValue(key.startsWith("tc.research_name.")
                ? language.m_6834_(enchantment.m_44704_())
                : language.m_6834_("omniverse.research.universal_enchantment"));
    }

    @Inject(method = {"has", "m_6722_"}, at = @At("RETURN"), cancellable = true, remap = false)
    private void omniverse$has(String key, CallbackInfoReturnable<Boolean> callback) {
        // Only a false answer is upgraded; a true answer from the real data is left as it is.
        if (!callback.getReturnValue() && enchantment(key) != null) {
            callback.setReturnValue(true);
        }
    }
}
