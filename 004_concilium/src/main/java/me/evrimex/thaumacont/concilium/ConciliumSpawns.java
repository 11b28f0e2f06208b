/*
 * Adds four mob spawners to biomes through a codec-backed BiomeModifier, registers their ground
 * spawn placement rules and turns some finalizing BrainyZombieEntity spawns into mad thaumaturges.
 * The modifier holds no state, since Codec.unit builds a new instance each time. It reads weights
 * and blacklists from ConciliumMobConfig whenever modify runs. A mob is skipped when its weight is
 * zero or below, or when the biome's id string is on its blacklist. The ranger also requires
 * CrimsonContent.dyes().
 */
package me.evrimex.thaumacont.concilium;

import com.mojang.serialization.Codec;

import me.evrimex.thaumacont.base.content.BrainyZombieEntity;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "thaumacont_concilium")
public final class ConciliumSpawns implements BiomeModifier {
    public static final DeferredRegister<Codec<? extends BiomeModifier>> CODECS = DeferredRegister
            .create(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, "thaumacont_concilium");
    /**
     * The serializer id is thaumacont_concilium:mobs.
     */
    public static final RegistryObject<Codec<ConciliumSpawns>> CODEC = CODECS.register("mobs",
            () -> Codec.unit(ConciliumSpawns::new));

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // Only the ADD phase changes anything, so other phases never add the spawners a second
        // time.
        if (phase != Phase.ADD) return;
        int ranger = ConciliumMobConfig.RANGER_WEIGHT.get();
        // Matches the full id string, such as "minecraft:plains". A biome holder with no key
        // counts as not blacklisted.
        if (ranger > 0 && CrimsonContent.dyes() && !biome.m_203543_()
                .map(key -> ConciliumMobConfig.RANGER_BIOME_BLACKLIST.get()
                        .contains(key.m_135782_().toString())).orElse(false)) {
            // Ranger: MONSTER category, groups of 1 to 2.
            builder.getMobSpawnSettings().m_48376_(MobCategory.MONSTER,
                    new MobSpawnSettings.SpawnerData(CrimsonContent.RANGER.get(), ranger, 1, 2));
        }
        int quicksilver = ConciliumMobConfig.QUICKSILVER_WEIGHT.get();
        if (quicksilver > 0 && !biome.m_203543_().map(key -> ConciliumMobConfig.QUICKSILVER_BIOME_BLACKLIST
                .get().contains(key.m_135782_().toString())).orElse(false)) {
            // Quicksilver elemental: MONSTER category, groups of 1 to 2, with no dye requirement.
            builder.getMobSpawnSettings().m_48376_(MobCategory.MONSTER,
                    new MobSpawnSettings.SpawnerData(ConciliumEntities.QUICKSILVER_ELEMENTAL.get(), quicksilver, 1, 2));
        }
        int regular = ConciliumMobConfig.THAUMATURGE_WEIGHT.get();
        if (regular > 0 && !biome.m_203543_().map(key -> ConciliumMobConfig.THAUMATURGE_BIOME_BLACKLIST
                .get().contains(key.m_135782_().toString())).orElse(false)) {
            // Unlike the others, the thaumaturge goes in CREATURE, with groups of 1 to 3.
            builder.getMobSpawnSettings().m_48376_(MobCategory.CREATURE,
                    new MobSpawnSettings.SpawnerData(ConciliumEntities.THAUMATURGE.get(), regular, 1, 3));
        }
        int weight = ConciliumMobConfig.MAD_WEIGHT.get();
        if (weight > 0 && !biome.m_203543_().map(key -> ConciliumMobConfig.MAD_BIOME_BLACKLIST
                .get().contains(key.m_135782_().toString())).orElse(false)) {
            // Mad thaumaturge: MONSTER category, groups of 1 to 3.
            builder.getMobSpawnSettings().m_48376_(MobCategory.MONSTER,
                    new MobSpawnSettings.SpawnerData(ConciliumEntities.MAD_THAUMATURGE.get(), weight, 1, 3));
        }
    }

    @Override
    public Codec<? extends BiomeModifier> codec() {
        return CODEC.get();
    }

    public static void placements(SpawnPlacementRegisterEvent event) {
        // REPLACE overrides any earlier placement predicate for each type. The thaumaturge uses
        // Mob::m_217057_, and the three monsters use Monster::m_219013_.
        event.register(CrimsonContent.RANGER.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219013_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(ConciliumEntities.QUICKSILVER_ELEMENTAL.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219013_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(ConciliumEntities.THAUMATURGE.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mob::m_217057_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(ConciliumEntities.MAD_THAUMATURGE.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219013_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
    }

    @SubscribeEvent
    public static void replaceBrainy(MobSpawnEvent.FinalizeSpawn event) {
        // Stops for other entities, for spawns that are already cancelled, and when the zombie's
        // m_188503_(100) roll is not below MAD_REPLACEMENT.
        if (!(event.getEntity() instanceof BrainyZombieEntity zombie) || event.isSpawnCancelled()
                || zombie.m_217043_().m_188503_(100) >= ConciliumMobConfig.MAD_REPLACEMENT.get()) return;
        var level = event.getLevel().m_6018_();
        var replacement = ConciliumEntities.MAD_THAUMATURGE.get().m_20615_(level);
        // If creation fails, the zombie spawns unchanged.
        if (replacement == null) return;
        // Copies the zombie's position and both rotation values, then passes m_7770_ to m_6593_
        // and m_20151_ to m_20340_.
        replacement.m_7678_(zombie.m_20185_(), zombie.m_20186_(), zombie.m_20189_(),
                zombie.m_146908_(), zombie.m_146909_());
        replacement.m_6593_(zombie.m_7770_());
        replacement.m_20340_(zombie.m_20151_());
        // Run with the event's level, difficulty and spawn type, and null for the last two
        // arguments.
        replacement.m_6518_(event.getLevel(), event.getDifficulty(), event.getSpawnType(), null, null);
        // The zombie's spawn is cancelled only when adding the replacement succeeds, so a failed
        // add leaves the zombie in place.
        if (level.m_7967_(replacement)) event.setSpawnCancelled(true);
    }
}
