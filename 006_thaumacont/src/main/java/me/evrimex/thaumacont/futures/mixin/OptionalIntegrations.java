/*
 * Decides, as mixins load, whether each optional integration mixin applies, based on which mod ids
 * are in the loading mod list. shouldApplyMixin tests the mixin name against an ordered chain of
 * exact suffixes and simple-name prefixes and returns at the first match. A fixed map covers the
 * remaining names, and names it does not list always apply. The other plugin callbacks do nothing.
 */
package me.evrimex.thaumacont.futures.mixin;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLLoader;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Applies each optional integration mixin only when the mods it targets are
 * loaded, chosen by the mixin's class name or its prefix.
 */
public final class OptionalIntegrations implements IMixinConfigPlugin {


    /**
     * Looked up by simple class name, and only after every suffix and prefix rule above has
     * missed.
     */
    private static final Map<String, String> MODS = Map.of(
            "BotaniaRunicMixin", "botania",
            "BotaniaArmorSetMixin", "botania",
            "ApotheosisAllStatsMixin", "apotheosis",
            "CreateBehaviourMixin", "create",
            "CreateVoidDurabilityMixin", "create");

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        // Null leaves the refmap to the mixin config.
        return null;
    }

    /**
     * The order of the rules matters: a specific suffix has to stay above any prefix that would
     * also match it, or the prefix's requirements win. For example, CreateAssemblyTooltipMixin
     * needs create and jei, but moved below the Create prefix rule it would need only create.
     */
    @Override
    public boolean shouldApplyMixin(String target, String mixin) {
        // Each requirement is a non-null mod file for that id in the loading mod list, checked
        // while mixins are being decided.
        if (mixin.endsWith("ExDeorumJeiCacheMixin") || mixin.endsWith("ExDeorumHeatRecipeAccessor") || mixin.endsWith("ExDeorumHeatDisplayMixin"))
            return FMLLoader.getLoadingModList().getModFileById("exdeorum") != null
                    && FMLLoader.getLoadingModList().getModFileById("jei") != null;
        if (mixin.endsWith("ExDeorumHeatMixin"))
            return FMLLoader.getLoadingModList().getModFileById("exdeorum") != null;
        if (mixin.endsWith("QuarkAncientForestColorsMixin"))
            return FMLLoader.getLoadingModList().getModFileById("quark") != null;
        if (mixin.endsWith("FocusSpeedHintMixin"))
            return FMLLoader.getLoadingModList().getModFileById("create") != null;
        if (mixin.endsWith("JeiFiniteFluidMixin"))
            return FMLLoader.getLoadingModList().getModFileById("jei") != null;
        if (mixin.endsWith("GregTechAspectTooltipMixin"))
            return FMLLoader.getLoadingModList().getModFileById("gtceu") != null
                    && FMLLoader.getLoadingModList().getModFileById("jei") != null;
        if (mixin.endsWith("CreateIc2RecipesMixin"))
            return FMLLoader.getLoadingModList().getModFileById("create") != null
                    && FMLLoader.getLoadingModList().getModFileById("ic2") != null;
        if (mixin.endsWith("Ic2FluidContainersMixin"))
            return FMLLoader.getLoadingModList().getModFileById("ic2") != null;
        // lastIndexOf('.') plus one is where the simple class name starts.
        // GregTechAspectTooltipMixin is handled above, and any other GregTech name needs only
        // gtceu. A name with no dot gives -1 plus one, which is the whole string.
        if (mixin.substring(mixin.lastIndexOf('.') + 1).startsWith("GregTech"))
            return FMLLoader.getLoadingModList().getModFileById("gtceu") != null;
        // these two only need Create, unlike the other Cei mixins
        if (mixin.endsWith("CeiAuraFillingMixin") || mixin.endsWith("CeiAuraSpoutMixin"))
            return FMLLoader.getLoadingModList().getModFileById("create") != null;
        // For example, CeiAuraSpoutMixin has already returned above with create only, while any
        // other Cei name needs both create and create_enchantment_industry.
        if (mixin.substring(mixin.lastIndexOf('.') + 1).startsWith("Cei"))
            return FMLLoader.getLoadingModList().getModFileById("create") != null
                    && FMLLoader.getLoadingModList().getModFileById("create_enchantment_industry") != null;
        if (mixin.endsWith("CreateAssemblyTooltipMixin"))
            return FMLLoader.getLoadingModList().getModFileById("create") != null
                    && FMLLoader.getLoadingModList().getModFileById("jei") != null;
        if (mixin.substring(mixin.lastIndexOf('.') + 1).startsWith("Create"))
            return FMLLoader.getLoadingModList().getModFileById("create") != null;
        if (mixin.substring(mixin.lastIndexOf('.') + 1).startsWith("Apotheosis"))
            return FMLLoader.getLoadingModList().getModFileById("apotheosis") != null;
        // Returns before the Atm prefix rule, so this mixin applies even without allthemodium.
        if (mixin.endsWith("AtmRecipeReloadMixin"))
            return true;
        if (mixin.endsWith("TinkersFeatureSlotsMixin"))
            return FMLLoader.getLoadingModList().getModFileById("tconstruct") != null;
        if (mixin.substring(mixin.lastIndexOf('.') + 1).startsWith("Productive"))
            return FMLLoader.getLoadingModList().getModFileById("productivebees") != null;
        if (mixin.substring(mixin.lastIndexOf('.') + 1).startsWith("Mystical"))
            return FMLLoader.getLoadingModList().getModFileById("mysticalagriculture") != null;
        if (mixin.endsWith("AttributeDisplayMixin"))
            return FMLLoader.getLoadingModList().getModFileById("attributeslib") != null;
        if (mixin.substring(mixin.lastIndexOf('.') + 1).startsWith("Forestry"))
            return FMLLoader.getLoadingModList().getModFileById("forestry") != null
                    && FMLLoader.getLoadingModList().getModFileById("mobees") != null;
        // Placed above the Machinery prefix rule so that only this mixin also needs jei; the other
        // Machinery mixins need only the machinery mod.
        if (mixin.endsWith("MachineryJeiTextMixin"))//needs JEI
            return FMLLoader.getLoadingModList().getModFileById("modular_machinery_reborn") != null
                    && FMLLoader.getLoadingModList().getModFileById("jei") != null;
        if (mixin.substring(mixin.lastIndexOf('.') + 1).startsWith("Machinery"))
            return FMLLoader.getLoadingModList().getModFileById("modular_machinery_reborn") != null;
        if (mixin.substring(mixin.lastIndexOf('.') + 1).startsWith("Backpack"))
            return FMLLoader.getLoadingModList().getModFileById("sophisticatedbackpacks") != null;
        if (mixin.substring(mixin.lastIndexOf('.') + 1).startsWith("Atm"))
            return FMLLoader.getLoadingModList().getModFileById("allthemodium") != null;
        if (mixin.substring(mixin.lastIndexOf('.') + 1).startsWith("Industrial"))
            return FMLLoader.getLoadingModList().getModFileById("industrialforegoing") != null;
        if (mixin.substring(mixin.lastIndexOf('.') + 1).startsWith("Avaritia"))
            return FMLLoader.getLoadingModList().getModFileById("avaritia") != null;
        // Every other mixin gets its mod id from the map; unlisted ones always apply.
        String mod = MODS.get(mixin.substring(mixin.lastIndexOf('.') + 1));
        // A name in the map applies only when its mod is loaded; a name missing from the map gives
        // null and applies.
        return mod == null || FMLLoader.getLoadingModList().getModFileById(mod) != null;
    }

    @Override
    public void acceptTargets(Set<String> mine, Set<String> others) {
    }

    @Override
    public List<String> getMixins() {
        // Null adds no mixins beyond those listed in the config.
        return null;
    }

    @Override
    public void preApply(String target, ClassNode node, String mixin, IMixinInfo info) {
    }

    @Override
    public void postApply(String target, ClassNode node, String mixin, IMixinInfo info) {
    }
}
