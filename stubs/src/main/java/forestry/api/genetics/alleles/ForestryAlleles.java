// Stand-in for Forestry's ForestryAlleles: Forestry's own alleles of each chromosome; called members only.
package forestry.api.genetics.alleles;

import forestry.api.IForestryApi;
import forestry.api.apiculture.IFlowerType;
import net.minecraft.resources.ResourceLocation;

/**
 * Defines fixed alleles: the value alleles are built directly, each marked not dominant, and the
 * four registry alleles come from the shared IAlleleManager, which makes each on first request and
 * returns that same object when the id repeats.
 */
public final class ForestryAlleles {
    public static final IValueAllele<Float> SPEED_SLOWEST = new IValueAllele<>(0.3F, false);
    public static final IValueAllele<Float> SPEED_SLOWER = new IValueAllele<>(0.6F, false);
    public static final IValueAllele<Float> SPEED_SLOW = new IValueAllele<>(0.8F, false);
    public static final IValueAllele<Float> SPEED_NORMAL = new IValueAllele<>(1.0F, false);
    public static final IValueAllele<Float> SPEED_FAST = new IValueAllele<>(1.2F, false);
    public static final IValueAllele<Float> SPEED_FASTER = new IValueAllele<>(1.4F, false);
    public static final IValueAllele<Float> SPEED_FASTEST = new IValueAllele<>(1.7F, false);
    public static final IValueAllele<Integer> LIFESPAN_SHORTER = new IValueAllele<>(20, false);
    public static final IValueAllele<Integer> LIFESPAN_SHORTENED = new IValueAllele<>(30, false);
    public static final IValueAllele<Integer> LIFESPAN_NORMAL = new IValueAllele<>(40, false);
    public static final IValueAllele<Integer> LIFESPAN_LONG = new IValueAllele<>(50, false);
    public static final IValueAllele<Integer> LIFESPAN_LONGER = new IValueAllele<>(60, false);
    public static final IValueAllele<Integer> FERTILITY_1 = new IValueAllele<>(1, false);
    public static final IValueAllele<Integer> FERTILITY_2 = new IValueAllele<>(2, false);
    public static final IValueAllele<int[]> TOLERANCE_NONE = new IValueAllele<>(new int[]{0, 0}, false);
    public static final IValueAllele<int[]> TOLERANCE_BOTH_1 = new IValueAllele<>(new int[]{-1, 1}, false);
    public static final IValueAllele<int[]> TOLERANCE_DOWN_1 = new IValueAllele<>(new int[]{-1, 0}, false);
    public static final IValueAllele<int[]> TOLERANCE_DOWN_2 = new IValueAllele<>(new int[]{-2, 0}, false);
    public static final IValueAllele<int[]> TOLERANCE_DOWN_3 = new IValueAllele<>(new int[]{-3, 0}, false);
    public static final IValueAllele<int[]> TOLERANCE_UP_1 = new IValueAllele<>(new int[]{0, 1}, false);
    public static final IValueAllele<int[]> TOLERANCE_UP_2 = new IValueAllele<>(new int[]{0, 2}, false);
    public static final IValueAllele<String> ACTIVITY_DIURNAL = new IValueAllele<>("diurnal", false);
    public static final IValueAllele<String> ACTIVITY_CATHEMERAL = new IValueAllele<>("cathemeral", false);
    public static final IValueAllele<Integer> POLLINATION_SLOWEST = new IValueAllele<>(5, false);
    public static final IValueAllele<Integer> POLLINATION_SLOWER = new IValueAllele<>(10, false);
    public static final IValueAllele<Integer> POLLINATION_AVERAGE = new IValueAllele<>(15, false);
    public static final IValueAllele<Integer> POLLINATION_FASTER = new IValueAllele<>(25, false);
    public static final IValueAllele<Integer> POLLINATION_FASTEST = new IValueAllele<>(30, false);
    public static final IValueAllele<Integer> POLLINATION_MAXIMUM = new IValueAllele<>(99, false);
    public static final IValueAllele<Integer> TERRITORY_AVERAGE = new IValueAllele<>(9, false);
    public static final IValueAllele<Integer> TERRITORY_LARGE = new IValueAllele<>(11, false);
    public static final IValueAllele<Integer> TERRITORY_LARGEST = new IValueAllele<>(15, false);
    public static final IRegistryAllele<Object> EFFECT_NONE = IForestryApi.INSTANCE.getAlleleManager().registryAllele(new ResourceLocation("forestry", "effect_none"), BeeChromosomes.EFFECT);
    public static final IRegistryAllele<Object> EFFECT_IGNITION = IForestryApi.INSTANCE.getAlleleManager().registryAllele(new ResourceLocation("forestry", "effect_ignition"), BeeChromosomes.EFFECT);
    public static final IRegistryAllele<Object> EFFECT_GLACIAL = IForestryApi.INSTANCE.getAlleleManager().registryAllele(new ResourceLocation("forestry", "effect_glacial"), BeeChromosomes.EFFECT);
    public static final IRegistryAllele<IFlowerType> FLOWER_TYPE_VANILLA = IForestryApi.INSTANCE.getAlleleManager().registryAllele(new ResourceLocation("forestry", "flower_type_vanilla"), BeeChromosomes.FLOWER_TYPE);

    private ForestryAlleles() {}
}
