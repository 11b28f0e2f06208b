/*
 * The mixin config plugin of thaumacontinuum.mixins.json. A mixin into another mod applies only
 * when that mod is present: the Functional Storage drawer mixin also needs a version whose drawers
 * accept these woods (DrawerWoodSupport), and the auto-research mixins need the auto-research
 * classes. After the two legacy type mixins are applied, their targets' references to the
 * former package are relinked to this mod's (LegacyResearchTypes).
 */
package me.evrimex.thaumacont.base.compat;

import java.util.List;
import java.util.Map;
import java.util.Set;

import me.evrimex.thaumacont.base.compat.autoresearch.LegacyResearchTypes;
import me.evrimex.thaumacont.base.compat.functionalstorage.DrawerWoodSupport;

import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Each mixin is decided by its simple class name. A name found in neither AUTO_RESEARCH nor MODS
 * always applies.
 */
public class ThaumaContinuumMixinPlugin implements IMixinConfigPlugin {
    /**
     * postApply cuts exactly this many characters off the full mixin name, so it assumes the
     * relinked mixins sit directly in this package. shouldApplyMixin instead takes the text after
     * the last dot.
     */
    private static final String PACKAGE = "me.evrimex.thaumacont.base.mixin.";
    /**
     * Maps a mixin's simple name to the mod id that must be in the loading mod list. Map.ofEntries
     * would reject a duplicate name when the class loads.
     */
    private static final Map<String, String> MODS = Map.ofEntries(
            Map.entry("AeAspectRepoMixin", "ae2"), Map.entry("AeAspectScreenMixin", "ae2"), Map.entry("AeAspectSearchMixin", "ae2"),
            Map.entry("ArsSpellBookPedestalMixin", "ars_nouveau"), Map.entry("EasyVillagersItemRendererMixin", "easy_villagers"),
            Map.entry("FunctionalDrawerWoodMixin", "functionalstorage"), Map.entry("GregTechBucketTooltipMixin", "gtceu"),
            Map.entry("JeiAspectSearchMixin", "jei"), Map.entry("KubeRecipeFunctionsMixin", "kubejs"));
    /**
     * These names are checked before MODS, so they depend only on the auto-research class being on
     * the classpath, not on any mod id.
     */
    private static final Set<String> AUTO_RESEARCH = Set.of("AutoResearchBatchMixin", "AutoResearchLegacyMixin", "AutoResearchNoteMixin",
            "LegacyResearchTypesMixin", "LegacyResearchClientTypesMixin");
    /**
     * A subset of AUTO_RESEARCH, so a relink can only happen when the auto-research classes exist.
     */
    private static final Set<String> RELINKED = Set.of("LegacyResearchTypesMixin", "LegacyResearchClientTypesMixin");

    @Override public void onLoad(String mixinPackage) {}

    @Override public String getRefMapperConfig() { return null; }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        String name = mixinClassName.substring(mixinClassName.lastIndexOf('.') + 1);
        // The check looks up a resource path through this class's loader, so the auto-research
        // class itself is never loaded or initialised.
        if (AUTO_RESEARCH.contains(name))
            return ThaumaContinuumMixinPlugin.class.getClassLoader().getResource("com/github/tc4auto/AutoResearchService.class") != null;
        String mod = MODS.get(name);
        if (mod == null) return true;
        // The loading mod list can be absent. That case is treated like a missing mod, so the
        // mixin is skipped.
        ModFileInfo file = FMLLoader.getLoadingModList() == null ? null : FMLLoader.getLoadingModList().getModFileById(mod);
        if (file == null) return false;
        // If Functional Storage is present but DrawerWoodSupport.supports rejects the version
        // string of its own mod entry, this returns false and the drawer mixin is skipped.
        if (name.equals("FunctionalDrawerWoodMixin"))
            return file.getMods().stream().anyMatch(info -> info.getModId().equals(mod) && DrawerWoodSupport.supports(info.getVersion().toString()));
        return true;
    }

    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    /**
     * Returning null adds no mixins beyond those the config lists.
     */
    @Override public List<String> getMixins() { return null; }

    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
        // Runs after each mixin is applied. Only the two names in RELINKED cause the target's
        // class node to be relinked.
        if (RELINKED.contains(mixinClassName.substring(PACKAGE.length()))) LegacyResearchTypes.relink(targetClass);
    }
}
