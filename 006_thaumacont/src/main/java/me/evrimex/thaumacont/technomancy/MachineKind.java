/*
 * Every machine block of Technomancy. A kind fixes the machine's essentia and energy capacities,
 * the mod it needs ("" for none) and its group: dynamos make energy, processors double ores, the
 * catalysts and crystals take part in rituals, and the existence devices spend existence power.
 */
package me.evrimex.thaumacont.technomancy;

import java.util.Locale;

public enum MachineKind {
    ESSENTIA_FUSOR(192, 40000, ""), ESSENTIA_COIL(0, 0, ""), ITEM_COIL(0, 0, ""),
    ESSENTIA_DYNAMO(64, 40000, ""), NODE_DYNAMO(0, 40000, ""), HIPPIE_DYNAMO(0, 40000, "botania"),
    BLOOD_DYNAMO(0, 40000, "bloodmagic"), EXISTENCE_DYNAMO(0, 40000, ""),
    IGNIS_INCINERATOR(64, 0, ""), BOTANICAL_PURIFIER(0, 0, "botania"), SANGUINE_INFUSER(0, 0, "bloodmagic"),
    ELDRITCH_CONSUMER(64, 40000, ""), ENERGY_CONDENSER(64, 40000, ""), ECOLOGIC_TRANSMUTER(0, 40000, ""),
    NODE_FABRICATOR(0, 40000, ""), ORDERLY_LAMP(64, 0, ""), GALVANIZED_BELLOWS(0, 40000, ""),
    ADVANCED_DECONSTRUCTION_TABLE(0, 0, ""), MANA_EXCHANGER(0, 0, "botania"),
    BLOOD_FABRICATOR(0, 40000, "bloodmagic"), MANA_FABRICATOR(0, 40000, "botania"), CREATIVE_JAR(64, 0, ""),
    EARTH_CRYSTAL(0, 0, ""), FIRE_CRYSTAL(0, 0, ""), WATER_CRYSTAL(0, 0, ""), LIGHT_CRYSTAL(0, 0, ""), DARK_CRYSTAL(0, 0, ""),
    EARTH_CATALYST(0, 0, ""), FIRE_CATALYST(0, 0, ""), WATER_CATALYST(0, 0, ""), LIGHT_CATALYST(0, 0, ""), DARK_CATALYST(0, 0, ""),
    EXISTENCE_BURNER(0, 0, ""), DYNAMIC_EXISTENCE_BURNER(0, 0, ""),
    EXISTENCE_PYLON_1(0, 0, ""), EXISTENCE_PYLON_2(0, 0, ""), EXISTENCE_PYLON_3(0, 0, ""),
    EXISTENCE_CROP_FERTILISER(0, 0, ""), EXISTENCE_CROP_HARVESTER(0, 0, ""), EXISTENCE_SEALING_DEVICE(0, 0, "");

    public final int essentiaCapacity;
    public final int energyCapacity;
    /** The mod id the machine works with, or "" when it needs none. */
    public final String dependency;

    MachineKind(int essentiaCapacity, int energyCapacity, String dependency) {
        this.essentiaCapacity = essentiaCapacity;
        this.energyCapacity = energyCapacity;
        this.dependency = dependency;
    }

    /** The registry path of the machine's block and item. */
    public String id() { return name().toLowerCase(Locale.ROOT); }
    public boolean dynamo() { return name().endsWith("_DYNAMO"); }
    public boolean processor() { return this == IGNIS_INCINERATOR || this == BOTANICAL_PURIFIER || this == SANGUINE_INFUSER; }
    public boolean catalyst() { return name().endsWith("_CATALYST"); }
    public boolean crystal() { return name().endsWith("_CRYSTAL"); }
}
