/*
 * The spawn eggs of the add-on's creatures, one <name>_spawn_egg each, and the attributes every
 * living creature type is given on the mod bus. register() is empty and only forces the static
 * registrations.
 */
package me.evrimex.thaumacont.horizons.creature;

import java.util.List;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.content.TaintedSpawnEggItem;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * The static block runs when the class loads, so calling the empty register() early is what puts
 * the eggs into Horizons.ITEMS before that register is used.
 */
@Mod.EventBusSubscriber(modid = Horizons.ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class HorizonsSpawnEggs {
    /**
     * Pairs an entity type's registry object with the factory for its attribute builder. The one
     * list drives both the eggs and the attributes, so every listed type gets both.
     */
    private record Creature(RegistryObject<? extends EntityType<? extends LivingEntity>> type, Supplier<AttributeSupplier.Builder> attributes) {}

    /**
     * There are eighteen entries. Each infused family shares its class's attributes method: three
     * cats, four horses, three wolves, two sheep and two chickens.
     */
    private static final List<Creature> CREATURES = List.of(
            new Creature(Horizons.GUARDIAN_PANTHER, InfusedCat::attributes), new Creature(Horizons.GRAVEKEEPER, InfusedCat::attributes),
            new Creature(Horizons.FAMILIAR, InfusedCat::attributes), new Creature(Horizons.NIGHTMARE, InfusedHorse::attributes),
            new Creature(Horizons.ENDERSTEED, InfusedHorse::attributes), new Creature(Horizons.UNDEAD_HORSE, InfusedHorse::attributes),
            new Creature(Horizons.SKELETAL_HORSE, InfusedHorse::attributes), new Creature(Horizons.SEAWOLF, InfusedWolf::attributes),
            new Creature(Horizons.LUNAR_WOLF, InfusedWolf::attributes), new Creature(Horizons.NETHER_HOUND, InfusedWolf::attributes),
            new Creature(Horizons.SHEEDER, Sheeder::attributes), new Creature(Horizons.TAINT_EATER_PIG, TaintEaterPig::attributes),
            new Creature(Horizons.ORE_PIG, OrePig::attributes), new Creature(Horizons.CHOCOLATE_COW, ChocolateCow::attributes),
            new Creature(Horizons.CHROMATIC_SHEEP, InfusedSheep::attributes), new Creature(Horizons.SELF_SHEARING_SHEEP, InfusedSheep::attributes),
            new Creature(Horizons.SCHOLAR_CHICKEN, InfusedChicken::attributes), new Creature(Horizons.GOLD_CHICKEN, InfusedChicken::attributes));

    static {
        // Egg names come from the path of the type's registry id: the type lunar_wolf gets
        // lunar_wolf_spawn_egg. Every egg uses the same two colours.
        for (Creature creature : CREATURES)
            Horizons.ITEMS.register(creature.type().getId().m_135815_() + "_spawn_egg",
                    () -> new TaintedSpawnEggItem(creature.type(), 0x5A4A7A, 0xC8B070));
    }

    private HorizonsSpawnEggs() {}

    public static void register() {}

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Each listed type gets its builder built fresh from its own supplier.
        for (Creature creature : CREATURES) event.put(creature.type().get(), creature.attributes().get().m_22265_());
        // Planar slimes are absent from CREATURES, so they get attributes here but no egg. All
        // kinds share 16 health and 0.3 movement speed.
        for (var slime : PlanarSlimes.TYPES.values())
            event.put(slime.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 16.0).m_22268_(Attributes.f_22279_, 0.3).m_22265_());
    }
}
