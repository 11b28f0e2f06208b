/*
 * Adds the vengeful golem to natural monster spawning through a Forge biome modifier driven by a
 * common config. The static block builds SPEC once, and modify reads WEIGHT and BLACKLIST live on
 * each call, so the values come from the loaded config file. modify acts only in the ADD phase,
 * and each added spawner yields groups of one to two golems. placements sets where the spawned
 * golems may stand.
 */
package me.evrimex.thaumacont.concilium;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ConciliumGolemSpawns implements BiomeModifier {
    /**
     * Assigned in the static block below. ConciliumGolems.register hands SPEC to Forge as a common
     * config, and only after that do WEIGHT and BLACKLIST return loaded values.
     */
    public static final ForgeConfigSpec SPEC; public static final ForgeConfigSpec.IntValue WEIGHT; public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST;
    static { var b = new ForgeConfigSpec.Builder(); b.push("mobs");
        // Accepted range is 0 to 1000000. Zero makes modify return early, so no spawner entry is
        // added.
        WEIGHT = b.comment("复仇傀儡自然生成权重，默认5；0禁用，仅 Automagy 存在时启用。","Vengeful golem spawn weight; default 5, zero disables; requires Automagy.").defineInRange("vengefulGolemSpawnChance",5,0,1000000);
        // Entries must parse as resource locations and are compared as exact strings with the
        // biome key. The entry "plains" parses, but it never equals the key string
        // "minecraft:plains", so only full ids match. Biomes without a key are never excluded.
        BLACKLIST = b.comment("禁止自然生成的群系注册名。","Biome registry names excluded from natural spawning.").defineListAllowEmpty("vengefulGolemBiomeBlacklist",List.of(),v -> v instanceof String s && ResourceLocation.m_135820_(s)!=null); b.pop(); SPEC=b.build(); }
    /**
     * Registered on the mod bus by ConciliumGolems.register.
     */
    public static final DeferredRegister<Codec<? extends BiomeModifier>> CODECS=DeferredRegister.create(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS,"thaumacont_concilium");
    /**
     * A unit codec decodes to a fresh modifier that has no fields, so all behaviour comes from the
     * static config.
     */
    public static final RegistryObject<Codec<ConciliumGolemSpawns>> CODEC=CODECS.register("vengeful_golem",()->Codec.unit(ConciliumGolemSpawns::new));
    // Adds the vengeful golem to monster spawns only when Automagy is present, the weight is positive and the biome is not blacklisted
    @Override public void modify(Holder<Biome> biome,Phase phase,ModifiableBiomeInfo.BiomeInfo.Builder builder){ if(phase!=Phase.ADD||!ModList.get().isLoaded("thaumacont_automagy")||WEIGHT.get()<=0||biome.m_203543_().map(b->BLACKLIST.get().contains(b.m_135782_().toString())).orElse(false)) return; builder.getMobSpawnSettings().m_48376_(MobCategory.MONSTER,new MobSpawnSettings.SpawnerData(ConciliumGolems.VENGEFUL.get(),WEIGHT.get(),1,2)); }
    @Override public Codec<? extends BiomeModifier> codec(){ return CODEC.get(); }
    /**
     * REPLACE overrides any placement already registered for this type. Spawns need ground
     * positions on the no-leaves motion-blocking heightmap and must pass the Monster predicate.
     */
    public static void placements(SpawnPlacementRegisterEvent e){ e.register(ConciliumGolems.VENGEFUL.get(),SpawnPlacements.Type.ON_GROUND,Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,Monster::m_219013_,SpawnPlacementRegisterEvent.Operation.REPLACE); }
}
