/*
 * Holds the fixed table of entity aspect rules. rules() builds the list in order through row. row
 * splits a comma-separated id list and a space-separated list of name=amount pairs, then adds one
 * EntityAspectRule per id with the minecraft namespace prepended. The list returned is an
 * unmodifiable copy.
 */
package me.evrimex.thaumacont.base.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.evrimex.thaumacont.base.aspect.entity.EntityAspectRule;

public class LegacyEntityDefinitions {
    private LegacyEntityDefinitions() {}

    /**
     * Several rows can name the same entity: creeper appears once with Variant.ANY and once with
     * Variant.POWERED, and both rules are kept in the order written.
     */
    public static List<EntityAspectRule> rules() {
        ArrayList<EntityAspectRule> rules = new ArrayList<>();
        row(rules, "zombie,zombie_villager", "Zombie", "exanimis=2 humanus=1 terra=1");
        row(rules, "giant", "Giant", "exanimis=4 humanus=3 terra=3");
        row(rules, "skeleton", "Skeleton", "exanimis=3 humanus=1 terra=1");
        // wither_skeleton keeps the legacy name Skeleton and Variant.ANY; it differs from the
        // plain skeleton row only by the SkeletonType1 qualifier and its quantities.
        row(rules, "wither_skeleton", "Skeleton", EntityAspectRule.Variant.ANY,
            "SkeletonType1", "exanimis=4 humanus=1 ignis=2");
        row(rules, "creeper", "Creeper", "herba=2 ignis=2");
        row(rules, "creeper", "Creeper", EntityAspectRule.Variant.POWERED,
            "powered1", "herba=3 ignis=3 potentia=3");
        // This one row yields five rules, for horse, donkey, mule, zombie_horse and
        // skeleton_horse, all sharing the legacy name EntityHorse.
        row(rules, "horse,donkey,mule,zombie_horse,skeleton_horse", "EntityHorse",
            "bestia=4 terra=1 aer=1");
        row(rules, "pig", "Pig", "bestia=2 terra=2");
        row(rules, "experience_orb", "XPOrb", "cognitio=5");
        row(rules, "sheep", "Sheep", "bestia=2 terra=2");
        row(rules, "cow", "Cow", "bestia=3 terra=3");
        row(rules, "mooshroom", "MushroomCow", "bestia=3 herba=1 terra=2");
        row(rules, "snow_golem", "SnowMan", "gelum=3 aqua=1");
        row(rules, "ocelot,cat", "Ozelot", "bestia=3 perditio=3");
        row(rules, "chicken", "Chicken", "bestia=2 volatus=2 aer=1");
        row(rules, "squid", "Squid", "bestia=2 aqua=2");
        row(rules, "wolf", "Wolf", "bestia=3 terra=3");
        row(rules, "bat", "Bat", "bestia=1 volatus=1 aer=1");
        // Boat is the only row using OAK_BOAT, and it passes an empty qualifier.
        row(rules, "boat", "Boat", EntityAspectRule.Variant.OAK_BOAT, "", "machina=2 aqua=2");
        row(rules, "spider", "Spider", "bestia=3 perditio=2");
        row(rules, "slime", "Slime", "limus=2 aqua=2");
        row(rules, "ghast", "Ghast", "exanimis=3 ignis=2");
        row(rules, "zombified_piglin", "PigZombie", "exanimis=4 ignis=2");
        row(rules, "enderman", "Enderman", "alienis=4 iter=2 aer=2");
        row(rules, "cave_spider", "CaveSpider", "bestia=2 venenum=2 terra=1");
        row(rules, "silverfish", "Silverfish", "bestia=1 terra=1");
        row(rules, "blaze", "Blaze", "alienis=4 ignis=1");
        row(rules, "magma_cube", "LavaSlime", "limus=3 ignis=2");
        row(rules, "ender_dragon", "EnderDragon", "alienis=20 bestia=20 perditio=20");
        row(rules, "wither", "WitherBoss", "exanimis=20 perditio=20 ignis=15");
        row(rules, "witch", "Witch", "humanus=3 praecantatio=2 ignis=1");
        row(rules, "villager", "Villager", "humanus=3 aer=2");
        row(rules, "iron_golem", "VillagerGolem", "metallum=4 terra=3");
        row(rules, "minecart", "MinecartRideable", "machina=3 aer=2");
        row(rules, "chest_minecart", "MinecartChest", "machina=3 aer=1 vacuos=1");
        row(rules, "furnace_minecart", "MinecartFurnace", "machina=3 aer=1 ignis=1");
        row(rules, "tnt_minecart", "MinecartTNT", "machina=3 aer=1 ignis=1");
        row(rules, "hopper_minecart", "MinecartHopper", "machina=3 aer=1 permutatio=1");
        row(rules, "spawner_minecart", "MinecartSpawner", "machina=3 aer=1 praecantatio=1");
        row(rules, "end_crystal", "EnderCrystal", "alienis=3 praecantatio=3 sano=3");
        row(rules, "item_frame", "ItemFrame", "sensus=3 pannus=1");
        row(rules, "painting", "Painting", "sensus=5 pannus=3");
        return List.copyOf(rules);
    }

    /**
     * Shorthand for a row with Variant.ANY and an empty qualifier.
     */
    private static void row(
        List<EntityAspectRule> output, String ids, String legacy, String quantities
    ) {
        row(output, ids, legacy, EntityAspectRule.Variant.ANY, "", quantities);
    }

    private static void row(
        List<EntityAspectRule> output, String ids, String legacy,
        EntityAspectRule.Variant variant, String qualifier, String quantities
    ) {
        // Pairs must be written as name=amount and separated by single spaces. For example,
        // "bestia=3 terra=3" gives Quantity(bestia, 3) followed by Quantity(terra, 3). A pair
        // without = (a double space, say) throws ArrayIndexOutOfBoundsException, and a non-numeric
        // amount throws NumberFormatException.
        List<EntityAspectRule.Quantity> values = Arrays.stream(quantities.split(" "))
            .map(pair -> {
                String[] parts = pair.split("=");
                return new EntityAspectRule.Quantity(parts[0], Integer.parseInt(parts[1]));
            })
            .toList();
        // The one parsed quantity list is shared by every rule built from this row. Ids must carry
        // no namespace and no spaces, since minecraft: is always prepended and the split is on
        // commas only.
        for (String id : ids.split(","))
            output.add(new EntityAspectRule(
                "minecraft:" + id, legacy, variant, qualifier, values
            ));
    }
}
