/*
 * Writes the data-pack JSON that maps entities to aspect quantities, producing two files under the
 * thaumacontinuum/entity_aspects folder of the data pack. The vanilla.json file is encoded from
 * LegacyEntityDefinitions.rules(), while taint.json comes from rules built here for the mod's own
 * entities. Those rules are built three ways: two written out in full, three pech rules built in a
 * loop, and a table of rows whose aspect strings are parsed into quantities. Both files are
 * written at the same time, and the returned future completes once both writes have finished.
 */
package me.evrimex.thaumacont.base.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.aspect.entity.EntityAspectJson;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspectRule;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Writes the entity aspect rules: vanilla.json for vanilla entities and
 * taint.json for the mod's own entities.
 */
public class EntityAspectProvider implements DataProvider {
    /**
     * The pack output supplies the data pack root that the output path is resolved against.
     */
    private final PackOutput output;

    public EntityAspectProvider(final PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(final CachedOutput cache) {
        // Both output files are resolved against this folder, which lies in the data pack under
        // the thaumacontinuum namespace.
        final Path root = this.output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/entity_aspects");

        // --- Rules for the mod's own entities -----------
        final List<EntityAspectRule> taint = new ArrayList<>();
        // Each rule takes the mod's entity id, a "Thaumcraft."-prefixed name, a variant, a string
        // that is empty in every rule except the pech rules, and the list of aspect quantities.
        taint.add(new EntityAspectRule("thaumacontinuum:taint_spider", "Thaumcraft.TaintSpider", EntityAspectRule.Variant.ANY, "",
                List.of(new EntityAspectRule.Quantity("vitium", 1), new EntityAspectRule.Quantity("terra", 1))));
        taint.add(new EntityAspectRule("thaumacontinuum:taint_spore", "Thaumcraft.TaintSpore", EntityAspectRule.Variant.ANY, "",
                List.of(new EntityAspectRule.Quantity("vitium", 2), new EntityAspectRule.Quantity("aer", 2))));
        // Pech get one rule per variant.
        final EntityAspectRule.Variant[] pech = {EntityAspectRule.Variant.PECH_FORAGER, EntityAspectRule.Variant.PECH_MAGE,
                EntityAspectRule.Variant.PECH_ARCHER};
        // The loop index selects both the variant from the pech array and the string "PechType0"
        // through "PechType2". That gives the forager lucrum, the mage telum, and the archer
        // praecantatio 4 with no fourth aspect.
        for (int i = 0; i < 3; i++) {
            final List<EntityAspectRule.Quantity> quantities = new ArrayList<>();
            quantities.add(new EntityAspectRule.Quantity("humanus", 2));
            quantities.add(new EntityAspectRule.Quantity("praecantatio", i == 2 ? 4 : 2));
            quantities.add(new EntityAspectRule.Quantity("permutatio", 2));
            if (i != 2) quantities.add(new EntityAspectRule.Quantity(i == 0 ? "lucrum" : "telum", 2));
            taint.add(new EntityAspectRule("thaumacontinuum:pech", "Thaumcraft.Pech", pech[i], "PechType" + i, quantities));
        }
        // Mod entities mapped to their TC4 entity names and aspects.
        for (final String[] row : new String[][]{
                {"primal_orb", "PrimalOrb", "aer=5 perditio=10 praecantatio=10 potentia=10"},
                {"thaumic_slime", "ThaumSlime", "limus=2 praecantatio=1 aqua=1"},
                {"taint_hive", "TaintSwarmer", "vitium=2 aer=2"},
                {"taint_swarm", "TaintSwarm", "vitium=3 aer=3"},
                {"tainted_chicken", "TaintedChicken", "vitium=2 volatus=2 aer=1"},
                {"tainted_cow", "TaintedCow", "vitium=3 terra=3"},
                {"tainted_pig", "TaintedPig", "vitium=2 terra=2"},
                {"tainted_sheep", "TaintedSheep", "vitium=2 terra=2"},
                {"tainted_villager", "TaintedVillager", "vitium=3 aer=2"},
                {"tainted_creeper", "TaintedCreeper", "vitium=2 ignis=2"},
                {"brainy_zombie", "BrainyZombie", "exanimis=3 humanus=1 cognitio=1 terra=1"},
                {"giant_brainy_zombie", "GiantBrainyZombie", "exanimis=4 humanus=2 cognitio=1 terra=2"},
                {"golem", "Golem", "aer=2 terra=2 praecantatio=2"},
                {"taintacle", "Taintacle", "vitium=3 aqua=2"},
                {"taintacle_small", "TaintacleTiny", "vitium=1 aqua=1"},
                {"fire_bat", "Firebat", "bestia=2 volatus=1 ignis=2"},
                {"mind_spider", "MindSpider", "vitium=2 ignis=2"},
                {"eldritch_guardian", "EldritchGuardian", "alienis=4 mortuus=2 exanimis=4"},
                {"eldritch_orb", "EldritchOrb", "alienis=2 mortuus=2"},
                {"cultist_knight", "CultistKnight", "alienis=1 humanus=2 perditio=1"},
                {"cultist_cleric", "CultistCleric", "alienis=1 humanus=2 perditio=1"}}) {
            // Each row's aspect string is split on spaces and then on "=". For example, "vitium=2
            // aer=2" becomes Quantity("vitium", 2) followed by Quantity("aer", 2). A token without
            // "=" or with a non-numeric value throws and aborts generation.
            final List<EntityAspectRule.Quantity> quantities = Arrays.stream(row[2].split(" ")).map(token -> {
                final String[] parts = token.split("=");
                return new EntityAspectRule.Quantity(parts[0], Integer.parseInt(parts[1]));
            }).toList();
            // All rows from the table share the ANY variant and the empty string, so each entity
            // gets exactly one rule.
            taint.add(new EntityAspectRule("thaumacontinuum:" + row[0], "Thaumcraft." + row[1], EntityAspectRule.Variant.ANY, "", quantities));
        }

        // Each write goes through the cached output, so a file whose content has not changed is
        // not written again.
        return CompletableFuture.allOf(
                DataProvider.m_253162_(cache, EntityAspectJson.encode(LegacyEntityDefinitions.rules()), root.resolve("vanilla.json")),
                DataProvider.m_253162_(cache, EntityAspectJson.encode(taint), root.resolve("taint.json"))
        );
    }

    @Override
    public String m_6055_() {
        // This name identifies the provider in the data generator's output.
        return "TC4 vanilla entity aspect mappings";
    }
}
