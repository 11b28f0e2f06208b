/*
 * Registers the Forbidden Magic items and blocks that tie into Blood Magic and Botania, and
 * decides whether each one shows up in the creative tab and whether its research entries are
 * enabled. Each rule combines whether the mod is loaded (from ModList) with switches from
 * ForbiddenConfig. register() creates the content either way. Where a mod is present, its
 * integration class takes over some of the registration, and setup() later attaches enablement
 * predicates to research keys under the thaumacont_forbidden namespace.
 */
package me.evrimex.thaumacont.forbidden;

import java.util.Set;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.forbidden.compat.BloodIntegration;
import me.evrimex.thaumacont.forbidden.compat.Botany;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;

public final class IntegrationContent {
    public static boolean botania() {
        return ModList.get().isLoaded("botania");
    }

    public static boolean bloodMagic() {
        return ModList.get().isLoaded("bloodmagic");
    }

    /**
     * True only when Botania is loaded and both the CROSS_MOD and BOTANIA config flags are on.
     * Because && short-circuits, the config is never read while Botania is absent.
     */
    public static boolean botanyEnabled() {
        return botania() && (Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.CROSS_MOD)
                && (Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.BOTANIA);
    }

    public static boolean bloodEnabled() {
        return bloodMagic() && (Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.CROSS_MOD)
                && (Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.BLOOD_MAGIC);
    }

    /**
     * The rules are checked in order and the first match decides. Config bans come first, then
     * wand parts, then the mod-specific groups. Any id that matches no rule stays visible.
     */
    public static boolean creativeVisible(String item) {
        if ((Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.NO_LUST) && Set.of("lust_shard", "pain_collar", "riding_crop").contains(item)) return false;
        if (!(Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.WRATH_CAGE) && Set.of("wrath_cage", "diabolist_fork", "mob_crystal").contains(item)) return false;
        // Only a GLUTTONY value of exactly 1 hides these two items; every other value leaves them
        // to the later checks.
        if (((Integer) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.GLUTTONY)).intValue() == 1 && Set.of("ring_nutrition", "arcane_cake").contains(item)) return false;
        boolean conversion = item.startsWith("wand_rod_") || item.startsWith("wand_cap_");
        // Wand rods and caps are hidden unless CROSS_WAND is on, except the tainted, infernal and
        // profane rods. For example, "wand_rod_tainted" passes here, matches nothing below and
        // returns true.
        if (conversion && !Set.of("wand_rod_tainted", "wand_rod_infernal", "wand_rod_profane").contains(item) && !(Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.CROSS_WAND)) return false;
        // The prefix match covers "wand_rod_blood", "wand_rod_blood_inert" and
        // "wand_rod_blood_staff". With CROSS_WAND on and Blood Magic loaded and enabled,
        // "wand_rod_blood_staff" returns true, while with CROSS_WAND off it was already rejected
        // above.
        if (Set.of("bloodwell", "boundwell", "blood_rapier", "eldritch_orb", "tainted_blood_shard", "wand_cap_alchemical").contains(item) || item.startsWith("wand_rod_blood"))
            return bloodEnabled();
        if (item.equals("bloodthorn")) return bloodEnabled() && botanyEnabled();
        if (Set.of("euclidaisy", "whisperweed", "tainthistle").contains(item) || item.startsWith("wand_rod_livingwood") || item.startsWith("wand_rod_dreamwood") || item.startsWith("wand_cap_manasteel") || item.startsWith("wand_cap_elementium") || item.startsWith("wand_cap_terrasteel"))
            return botanyEnabled();
        return true;
    }

    /**
     * Every wand rod and cap id is registered whether or not its mod is loaded, so only the
     * creative tab and research checks hide them.
     */
    public static void register() {
        for (var id : new String[]{"blood", "blood_inert", "blood_staff"})
            Content.item("wand_rod_" + id, () -> new Item(new Item.Properties()));
        Content.item("wand_cap_alchemical", () -> new Item(new Item.Properties()));
        Content.item("tainted_blood_shard", () -> new Item(new Item.Properties()));
        // When Blood Magic is loaded, BloodIntegration handles the rest. Otherwise the same four
        // ids are registered here as simple items, so they exist in both cases.
        if (bloodMagic()) BloodIntegration.register();
        else for (var id : new String[]{"bloodwell", "boundwell", "blood_rapier", "eldritch_orb"})
            Content.item(id, () -> new Item(new Item.Properties().m_41487_(1)));
        for (var id : new String[]{"livingwood", "livingwood_inert", "dreamwood", "dreamwood_inert", "dreamwood_staff"})
            Content.item("wand_rod_" + id, () -> new Item(new Item.Properties()));
        for (var id : new String[]{"manasteel", "manasteel_inert", "elementium", "elementium_inert", "terrasteel"})
            Content.item("wand_cap_" + id, () -> new Item(new Item.Properties()));
        // Without Botania the four flowers are registered here as FlowerBlocks, copying their
        // block properties from a vanilla block.
        if (botania()) Botany.register();
        else for (var id : new String[]{"euclidaisy", "whisperweed", "tainthistle", "bloodthorn"})
            Content.block(id, () -> new FlowerBlock(MobEffects.f_19610_, 8, BlockBehaviour.Properties.m_60926_(Blocks.f_50111_)));
    }

    /**
     * Each predicate is passed as a lambda or method reference, so the mod and config checks run
     * each time the predicate is called rather than once here.
     */
    public static void setup() {
        for (var id : new String[]{"BLOODMAGIC", "BLOODWELL", "BLOODRAPIER", "ELDRITCHORB"}) ResearchCategories.registerEnablement("thaumacont_forbidden:" + id, IntegrationContent::bloodEnabled);
        // Blood wand parts need CROSS_WAND in addition to the blood check, which matches the rule
        // creativeVisible applies to the same items.
        for (var id : new String[]{"ROD_blood", "ROD_blood_staff", "CAP_alchemical"}) ResearchCategories.registerEnablement("thaumacont_forbidden:" + id, () -> bloodEnabled() && (Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.CROSS_WAND));
        if (bloodMagic()) BloodIntegration.setup();

        for (var id : new String[]{"BOTANY", "EUCLIDAISY", "WHISPERWEED", "TAINTHISTLE"}) ResearchCategories.registerEnablement("thaumacont_forbidden:" + id, IntegrationContent::botanyEnabled);
        for (var id : new String[]{"ROD_livingwood", "ROD_dreamwood", "ROD_dreamwood_staff", "CAP_manasteel", "CAP_elementium", "CAP_terrasteel"}) ResearchCategories.registerEnablement("thaumacont_forbidden:" + id, () -> botanyEnabled() && (Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.CROSS_WAND));
        // botanyEnabled already requires CROSS_MOD, so this works out to the same condition as
        // bloodEnabled() && botanyEnabled(), the rule creativeVisible uses for bloodthorn.
        ResearchCategories.registerEnablement("thaumacont_forbidden:BLOODTHORN", () -> botanyEnabled() && bloodMagic() && (Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.BLOOD_MAGIC));
        if (botania()) Botany.setup();
    }

    private IntegrationContent() {
    }
}
