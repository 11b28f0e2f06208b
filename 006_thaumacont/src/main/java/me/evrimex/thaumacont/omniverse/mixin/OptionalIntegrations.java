/*
 * Decides at mixin-load time whether each optional-integration mixin applies, based on which mods
 * FML has loaded. Most rules are a name test followed by mod-id lookups. A few also read the
 * target class's bytecode from the other mod's jar to choose between variants. The first rule that
 * matches decides, so a specific name check placed above a broader prefix check overrides it.
 * Names no rule catches fall back to the MODS table.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Registered as the mixin config plugin. Only shouldApplyMixin carries logic; the other hooks are
 * left empty.
 */
public final class OptionalIntegrations implements IMixinConfigPlugin {
    /**
     * Fallback map from simple mixin class name to the mod id it needs. It is consulted only after
     * every explicit rule has failed to match.
     */
    private static final Map<String, String> MODS = Map.of(
            "BotaniaRunicMixin", "botania",
            "BotaniaArmorSetMixin", "botania",
            "ApotheosisAllStatsMixin", "apotheosis",
            "CreateBehaviourMixin", "create",
            "CreateVoidDurabilityMixin", "create"
    );

    /**
     * The empty hooks and null returns add no extra mixins, keep the config's own refmap and do
     * nothing around application.
     */
    @Override public void onLoad(String pkg) {}
    @Override public String getRefMapperConfig() { return null; }
    @Override public void acceptTargets(Set<String> mine, Set<String> others) {}
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String target, ClassNode node, String mixin, IMixinInfo info) {}
    @Override public void postApply(String target, ClassNode node, String mixin, IMixinInfo info) {}

    @Override
    public boolean shouldApplyMixin(String target, String mixin) {
        // Keeps the part after the last dot. With no dot, lastIndexOf gives -1, and the whole name
        // is used.
        String simple = mixin.substring(mixin.lastIndexOf('.') + 1);
        if (simple.startsWith("Tinkers")) return FMLLoader.getLoadingModList().getModFileById("tconstruct") != null;
        if (mixin.endsWith("TconstructPotionBucketMixin")) return FMLLoader.getLoadingModList().getModFileById("tconstruct") != null;
        if (mixin.endsWith("TconstructEntityJeiMixin")) return FMLLoader.getLoadingModList().getModFileById("tconstruct") != null && FMLLoader.getLoadingModList().getModFileById("jei") != null;
        // This mixin is considered only on a dedicated server and only when the endless mod is
        // present. On a client it is always skipped.
        if (mixin.endsWith("EndlessServerBowSoundMixin")) {
            if (FMLLoader.getDist() != Dist.DEDICATED_SERVER) return false;
            ModFileInfo mod = FMLLoader.getLoadingModList().getModFileById("endless");
            if (mod == null) return false;
            // findResource resolves the target class inside the endless mod file. If that class
            // file is absent, the mixin is skipped rather than failing.
            Path path = mod.getFile().findResource(target.replace('.', '/') + ".class");
            if (!Files.exists(path)) return false;
            // Apply only when the target class declares both player sound hooks.
            try (InputStream bytes = Files.newInputStream(path)) {
                ClassNode node = new ClassNode();
                // SKIP_CODE reads only declarations, which is enough to compare method names and
                // descriptors.
                new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
                // Both names must exist with exactly the descriptor taking a Player and returning
                // void. One matching name alone, or a different signature, returns false.
                return List.of("playChargeSound", "stopChargeSound").stream()
                        .allMatch(name -> node.methods.stream()
                                .anyMatch(method -> method.name.equals(name)
                                        && method.desc.equals("(Lnet/minecraft/world/entity/player/Player;)V")));
            } catch (IOException error) {
                // A read failure is rethrown unchecked, which stops loading instead of guessing
                // whether to apply.
                throw new IllegalStateException("Cannot inspect Endless bow side compatibility", error);
            }
        }
        if (simple.startsWith("Maid")) return FMLLoader.getLoadingModList().getModFileById("touhou_little_maid") != null;
        // This check sits above the general Create prefix rule, so this mixin also applies when
        // only thaumacont_tinkerer is present.
        if (mixin.endsWith("CreateVoidDurabilityMixin")) return FMLLoader.getLoadingModList().getModFileById("create") != null
                || FMLLoader.getLoadingModList().getModFileById("thaumacont_tinkerer") != null;
        if (simple.startsWith("Ponder")) return FMLLoader.getLoadingModList().getModFileById("create") != null
                && FMLLoader.getLoadingModList().getModFileById("ponder") != null;
        if (mixin.endsWith("QuarkAncientForestColorsMixin")) return FMLLoader.getLoadingModList().getModFileById("quark") != null;
        if (mixin.endsWith("FocusSpeedHintMixin")) return FMLLoader.getLoadingModList().getModFileById("create") != null;
        if (mixin.endsWith("JeiFiniteFluidMixin")) return FMLLoader.getLoadingModList().getModFileById("jei") != null;
        if (mixin.endsWith("GregTechAspectTooltipMixin")) return FMLLoader.getLoadingModList().getModFileById("gtceu") != null
                && FMLLoader.getLoadingModList().getModFileById("jei") != null;
        // Example: a mixin named com.a.CreateIc2RecipesMixin has the simple name
        // CreateIc2RecipesMixin. It matches here before the Create prefix rule further down, so it
        // needs both create and ic2.
        if (mixin.endsWith("CreateIc2RecipesMixin")) return FMLLoader.getLoadingModList().getModFileById("create") != null
                && FMLLoader.getLoadingModList().getModFileById("ic2") != null;
        if (mixin.endsWith("Ic2FluidContainersMixin")) return FMLLoader.getLoadingModList().getModFileById("ic2") != null;
        if (simple.startsWith("GregTech")) return FMLLoader.getLoadingModList().getModFileById("gtceu") != null;
        // These two Cei mixins need only create. Every other Cei-prefixed mixin also needs
        // create_enchantment_industry.
        if (mixin.endsWith("CeiAuraFillingMixin") || mixin.endsWith("CeiAuraSpoutMixin")) return FMLLoader.getLoadingModList().getModFileById("create") != null;
        if (simple.startsWith("Cei")) return FMLLoader.getLoadingModList().getModFileById("create") != null
                && FMLLoader.getLoadingModList().getModFileById("create_enchantment_industry") != null;
        // Placed before the Create prefix rule so that this tooltip mixin also requires jei.
        if (mixin.endsWith("CreateAssemblyTooltipMixin")) return FMLLoader.getLoadingModList().getModFileById("create") != null
                && FMLLoader.getLoadingModList().getModFileById("jei") != null;
        if (simple.startsWith("Create")) return FMLLoader.getLoadingModList().getModFileById("create") != null;
        if (simple.startsWith("Apotheosis")) return FMLLoader.getLoadingModList().getModFileById("apotheosis") != null;
        // Always applied, before the Atm prefix rule could require allthemodium.
        if (mixin.endsWith("AtmRecipeReloadMixin")) return true;
        if (mixin.endsWith("TinkersFeatureSlotsMixin")) return FMLLoader.getLoadingModList().getModFileById("tconstruct") != null;
        if (simple.startsWith("Productive")) return FMLLoader.getLoadingModList().getModFileById("productivebees") != null;
        if (simple.startsWith("Mystical")) return FMLLoader.getLoadingModList().getModFileById("mysticalagriculture") != null;
        if (mixin.endsWith("AttributeDisplayMixin")) return FMLLoader.getLoadingModList().getModFileById("attributeslib") != null;
        if (simple.startsWith("Forestry")) return FMLLoader.getLoadingModList().getModFileById("forestry") != null
                && FMLLoader.getLoadingModList().getModFileById("mobees") != null;
        // Placed before the Machinery prefix rule so that this mixin also requires jei.
        if (mixin.endsWith("MachineryJeiTextMixin")) return FMLLoader.getLoadingModList().getModFileById("modular_machinery_reborn") != null
                && FMLLoader.getLoadingModList().getModFileById("jei") != null;
        if (simple.startsWith("Machinery")) return FMLLoader.getLoadingModList().getModFileById("modular_machinery_reborn") != null;
        if (simple.startsWith("Backpack")) return FMLLoader.getLoadingModList().getModFileById("sophisticatedbackpacks") != null;
        if (simple.startsWith("Atm")) return FMLLoader.getLoadingModList().getModFileById("allthemodium") != null;
        if (simple.startsWith("Industrial")) return FMLLoader.getLoadingModList().getModFileById("industrialforegoing") != null;
        // The two catalyst variants are mutually exclusive. When the target class exists, exactly
        // one of them applies, decided by whether the class declares a field named originalInputs.
        if (mixin.endsWith("AvaritiaCatalystMixin") || mixin.endsWith("AvaritiaLegacyCatalystMixin")) {
            ModFileInfo mod = FMLLoader.getLoadingModList().getModFileById("avaritia");
            if (mod == null) return false;
            Path path = mod.getFile().findResource(target.replace('.', '/') + ".class");
            if (!Files.exists(path)) return false;
            // The legacy variant applies only when the target lacks the cached input field.
            try (InputStream bytes = Files.newInputStream(path)) { ClassNode node = new ClassNode();
                new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
                boolean cached = node.fields.stream().anyMatch(f -> f.name.equals("originalInputs"));
                // Example: with originalInputs present, AvaritiaCatalystMixin gets true and
                // AvaritiaLegacyCatalystMixin gets false. Without the field, the results are
                // reversed.
                return mixin.endsWith("AvaritiaLegacyCatalystMixin") ? !cached : cached;
            } catch (IOException error) { throw new IllegalStateException("Cannot inspect Re-Avaritia catalyst ingredients", error); }
        }
        // Always applied, ahead of the Avaritia prefix rule.
        if (mixin.endsWith("AvaritiaRecipesMixin")) return true;
        // Other Avaritia mixins apply only when the avaritia mod is loaded and actually contains
        // the target class.
        if (simple.startsWith("Avaritia")) {
            ModFileInfo mod = FMLLoader.getLoadingModList().getModFileById("avaritia");
            return mod != null && Files.exists(mod.getFile().findResource(target.replace('.', '/') + ".class"));
        }
        // A name missing from MODS applies unconditionally. A listed name applies only when its
        // mod is loaded.
        String mod = MODS.get(simple);
        return mod == null || FMLLoader.getLoadingModList().getModFileById(mod) != null;
    }
}
