/*
 * Server switches that disable the mod's research, one per research key. A research is enabled
 * only while the switch that governs it is off and the research it builds on is enabled, so one
 * switch also disables everything after it. The thaumium drill is governed by the thaumium
 * omnitool's switch, not its own. On common setup every research here is registered with
 * ResearchCategories under "thaumacont_emt:" and its key.
 */
package me.evrimex.thaumacont.emt.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = ElectroMagicTools.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class LegacyResearchConfig {
    /** Each research and the research it builds on ("" for none). */
    public static final Map<String, String> PARENTS = new LinkedHashMap<>();
    /** Research whose switch is another's. */
    public static final Map<String, String> GOVERNED_BY = Map.of("thaumium_drill", "thaumium_omnitool");
    public static final Map<String, ForgeConfigSpec.BooleanValue> DISABLED = new LinkedHashMap<>();
    public static final ForgeConfigSpec SPEC;

    static {
        for (String root : List.of("tiny_uranium", "electric_goggles", "electric_scribing_tools", "thaumium_plate", "thaumium_omnitool",
                "diamond_chainsaw", "electric_cloud", "wand_charger", "ethereal_processor", "portable_node", "lightning_summoner",
                "inventory_charging_ring", "armor_charging_ring", "feather_wings", "compressed_solar", "potentia_generator",
                "electric_traveller_boots", "shield_focus", "charge_focus", "explosion_focus", "energy_ball_focus", "christmas_focus",
                "wand_charge_focus"))
            PARENTS.put(root, "");
        PARENTS.put("nano_goggles", "electric_goggles");
        PARENTS.put("quantum_goggles", "nano_goggles");
        PARENTS.put("thaumium_drill", "thaumium_omnitool");
        PARENTS.put("rockbreaker_drill", "thaumium_drill");
        PARENTS.put("thaumium_chainsaw", "diamond_chainsaw");
        PARENTS.put("stream_chainsaw", "thaumium_chainsaw");
        PARENTS.put("thaumium_wings", "feather_wings");
        PARENTS.put("nano_wings", "thaumium_wings");
        PARENTS.put("quantum_wings", "nano_wings");
        PARENTS.put("infused_quantum_chestplate", "quantum_wings");
        for (String kind : List.of("water", "dark", "order", "fire", "air", "earth")) PARENTS.put(kind + "_solar", "compressed_solar");
        PARENTS.put("solar_goggles", "compressed_solar");
        for (String aspect : List.of("ignis", "auram", "arbor", "aer")) PARENTS.put(aspect + "_generator", "potentia_generator");
        PARENTS.put("nano_traveller_boots", "electric_traveller_boots");
        PARENTS.put("quantum_traveller_boots", "nano_traveller_boots");

        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        for (String research : PARENTS.keySet())
            DISABLED.put(research, builder.comment("Disable the " + research + " research and what builds on it").define("disable_" + research, false));
        SPEC = builder.build();
    }

    /** Whether the research (a key of PARENTS) is enabled by these switches. */
    public static boolean enabled(String research) {
        for (String key = research; !key.isEmpty(); key = PARENTS.getOrDefault(key, ""))
            if (DISABLED.get(GOVERNED_BY.getOrDefault(key, key)).get()) return false;
        return true;
    }

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> PARENTS.keySet().forEach(research ->
                ResearchCategories.registerEnablement(ElectroMagicTools.MOD_ID + ":" + research, () -> enabled(research))));
    }

    private LegacyResearchConfig() {}
}
