// Stand-in for Forestry's BeeChromosomes: the chromosomes of a bee's genome; called members only.
package forestry.api.genetics.alleles;

import forestry.api.apiculture.IFlowerType;

/**
 * Holds the bee chromosome constants as plain records that carry only a string id; each type
 * argument fixes which allele it accepts.
 */
public final class BeeChromosomes {
    public static final IValueChromosome<Float> SPEED = new IValueChromosome<>("speed");
    public static final IValueChromosome<Integer> LIFESPAN = new IValueChromosome<>("lifespan");
    public static final IValueChromosome<Integer> FERTILITY = new IValueChromosome<>("fertility");
    public static final IValueChromosome<int[]> TEMPERATURE_TOLERANCE = new IValueChromosome<>("temperature_tolerance");
    public static final IValueChromosome<int[]> HUMIDITY_TOLERANCE = new IValueChromosome<>("humidity_tolerance");
    public static final IValueChromosome<String> ACTIVITY = new IValueChromosome<>("activity");
    public static final IBooleanChromosome TOLERATES_RAIN = new IBooleanChromosome("tolerates_rain");
    public static final IBooleanChromosome CAVE_DWELLING = new IBooleanChromosome("cave_dwelling");
    public static final IValueChromosome<Integer> POLLINATION = new IValueChromosome<>("pollination");
    public static final IValueChromosome<Integer> TERRITORY = new IValueChromosome<>("territory");
    public static final IRegistryChromosome<Object> EFFECT = new IRegistryChromosome<>("effect");
    public static final IRegistryChromosome<IFlowerType> FLOWER_TYPE = new IRegistryChromosome<>("flower_type");

    private BeeChromosomes() {}
}
