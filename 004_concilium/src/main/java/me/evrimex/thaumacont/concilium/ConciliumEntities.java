/*
 * Declares every Concilium entity type in one deferred register, whose suppliers run only when the
 * entity-type registry event fires, and only once TYPES has been registered on the mod event bus.
 * Each supplier builds from the entity's constructor reference and a mob category, sets a width
 * and height, adds integer and flag settings, and builds under an id that repeats this register's
 * namespace and path. The public RegistryObject fields are the handles other code uses to reach
 * the built types after registration has run.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ConciliumEntities {
    /**
     * The namespace here must stay equal to the prefix in every build id below; each path passed
     * to register() becomes that entity's registry name.
     */
    public static final DeferredRegister<EntityType<?>> TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thaumacont_concilium");
    /**
     * A one-block cube in the MISC category, like most entries; MONSTER is used for the
     * hostile-named mobs and CREATURE only for THAUMATURGE.
     */
    public static final RegistryObject<EntityType<RedPoweredMind>> RED_MIND = TYPES.register("red_powered_mind", () ->
        EntityType.Builder.m_20704_(RedPoweredMind::new, MobCategory.MISC).m_20699_(1f,1f).m_20702_(8).m_20717_(3).m_20712_("thaumacont_concilium:red_powered_mind"));
    /**
     * Registry paths need not match class names: clear_water_bottle builds ClearWaterProjectile
     * and protobody_item builds ProtobodyDrop. The two thrown-bottle types use the lowest first
     * integer (4) and the highest second one (10) in this file, a 10 shared only with
     * PROTOBODY_DROP.
     */
    public static final RegistryObject<EntityType<ClearWaterProjectile>> CLEAR_WATER = TYPES.register("clear_water_bottle", () ->
        EntityType.Builder.m_20704_(ClearWaterProjectile::new, MobCategory.MISC).m_20699_(.25f,.25f).m_20702_(4).m_20717_(10).m_20712_("thaumacont_concilium:clear_water_bottle"));
    public static final RegistryObject<EntityType<ProtobodyDrop>> PROTOBODY_DROP = TYPES.register("protobody_item", () ->
        EntityType.Builder.m_20704_(ProtobodyDrop::new, MobCategory.MISC).m_20699_(.25f,.25f).m_20702_(6).m_20717_(10).m_20712_("thaumacont_concilium:protobody_item"));
    /**
     * Carries the extra no-argument builder flag m_20719_, which appears elsewhere only on PEELER,
     * BRIGHTEST, NETHER_EXPLORER and RIFT.
     */
    public static final RegistryObject<EntityType<Protolimb>> PROTOLIMB = TYPES.register("protolimb", () ->
        EntityType.Builder.m_20704_(Protolimb::new, MobCategory.MONSTER).m_20699_(.6f,.5f).m_20719_().m_20702_(8).m_20717_(3).m_20712_("thaumacont_concilium:protolimb"));
    public static final RegistryObject<EntityType<QuicksilverElemental>> QUICKSILVER_ELEMENTAL = TYPES.register("quicksilver_elemental", () ->
        EntityType.Builder.m_20704_(QuicksilverElemental::new, MobCategory.MONSTER).m_20699_(.6f,1.8f).m_20702_(8).m_20717_(3).m_20712_("thaumacont_concilium:quicksilver_elemental"));
    public static final RegistryObject<EntityType<ShardPowder>> SHARD_POWDER = TYPES.register("shard_powder", () ->
        EntityType.Builder.m_20704_(ShardPowder::new, MobCategory.MISC).m_20699_(.125f,.125f).m_20702_(8).m_20717_(1).m_20712_("thaumacont_concilium:shard_powder"));
    /**
     * The only entry using m_20716_, and with BRIGHTEST the largest footprint at 3 by 3.
     */
    public static final RegistryObject<EntityType<DistortionField>> DISTORTION_FIELD = TYPES.register("distortion_field", () ->
        EntityType.Builder.m_20704_(DistortionField::new, MobCategory.MISC).m_20699_(3f,3f).m_20716_().m_20702_(8).m_20717_(1).m_20712_("thaumacont_concilium:distortion_field"));
    /**
     * Registered as concentrated_warp_charge although the field and class say WarpCharge, so
     * lookups by name must use the longer path.
     */
    public static final RegistryObject<EntityType<WarpCharge>> WARP_CHARGE = TYPES.register("concentrated_warp_charge", () ->
        EntityType.Builder.m_20704_(WarpCharge::new, MobCategory.MISC).m_20699_(1f,1f).m_20702_(8).m_20717_(1).m_20712_("thaumacont_concilium:concentrated_warp_charge"));
    public static final RegistryObject<EntityType<WrathGlyph>> WRATH_GLYPH = TYPES.register("wrath_glyph", () ->
        EntityType.Builder.m_20704_(WrathGlyph::new, MobCategory.MISC).m_20699_(.1f,.1f).m_20702_(8).m_20717_(1).m_20712_("thaumacont_concilium:wrath_glyph"));
    public static final RegistryObject<EntityType<SmartTaintSpider>> SMART_TAINT_SPIDER = TYPES.register("smart_taint_spider", () ->
        EntityType.Builder.m_20704_(SmartTaintSpider::new, MobCategory.MONSTER).m_20699_(.6f,.5f).m_20702_(8).m_20717_(3).m_20712_("thaumacont_concilium:smart_taint_spider"));
    public static final RegistryObject<EntityType<MaterialPeeler>> PEELER = TYPES.register("material_peeler", () ->
        EntityType.Builder.m_20704_(MaterialPeeler::new, MobCategory.MISC).m_20699_(1f,1f).m_20719_().m_20702_(8).m_20717_(3).m_20712_("thaumacont_concilium:material_peeler"));
    public static final RegistryObject<EntityType<BrightestOne>> BRIGHTEST = TYPES.register("brightest_one", () ->
        EntityType.Builder.m_20704_(BrightestOne::new, MobCategory.MONSTER).m_20699_(3f,3f).m_20719_().m_20702_(8).m_20717_(1).m_20712_("thaumacont_concilium:brightest_one"));
    public static final RegistryObject<EntityType<FireShardPowder>> FIRE_POWDER = TYPES.register("fire_shard_powder", () ->
        EntityType.Builder.m_20704_(FireShardPowder::new, MobCategory.MISC).m_20699_(.125f,.125f).m_20702_(8).m_20717_(1).m_20712_("thaumacont_concilium:fire_shard_powder"));
    /**
     * Wide and flat: 2 across but only 0.3 high.
     */
    public static final RegistryObject<EntityType<NetherExplorer>> NETHER_EXPLORER = TYPES.register("nether_explorer", () ->
        EntityType.Builder.m_20704_(NetherExplorer::new, MobCategory.MISC).m_20699_(2f,.3f).m_20719_().m_20702_(8).m_20717_(3).m_20712_("thaumacont_concilium:nether_explorer"));
    /**
     * Its first integer is 10, the highest in this file; most entries use 8.
     */
    public static final RegistryObject<EntityType<RiftEntity>> RIFT = TYPES.register("rift", () ->
        EntityType.Builder.m_20704_(RiftEntity::new, MobCategory.MISC).m_20699_(2f,2f).m_20719_().m_20702_(10).m_20717_(3).m_20712_("thaumacont_concilium:rift"));
    /**
     * The only CREATURE entry; MAD_THAUMATURGE shares its 0.6 by 1.8 size but is a MONSTER.
     */
    public static final RegistryObject<EntityType<Thaumaturge>> THAUMATURGE = TYPES.register("thaumaturge", () ->
        EntityType.Builder.m_20704_(Thaumaturge::new, MobCategory.CREATURE).m_20699_(.6f,1.8f).m_20702_(8).m_20717_(3).m_20712_("thaumacont_concilium:thaumaturge"));
    public static final RegistryObject<EntityType<PositiveBurstOrb>> POSITIVE_ORB = TYPES.register("positive_burst_orb", () ->
        EntityType.Builder.m_20704_(PositiveBurstOrb::new, MobCategory.MISC).m_20699_(.125f,.125f).m_20702_(8).m_20717_(1).m_20712_("thaumacont_concilium:positive_burst_orb"));
    public static final RegistryObject<EntityType<CompressedBlast>> COMPRESSED_BLAST = TYPES.register("compressed_blast", () ->
        EntityType.Builder.m_20704_(CompressedBlast::new, MobCategory.MISC).m_20699_(.25f,.25f).m_20702_(8).m_20717_(1).m_20712_("thaumacont_concilium:compressed_blast"));
    public static final RegistryObject<EntityType<MadThaumaturge>> MAD_THAUMATURGE = TYPES.register("mad_thaumaturge", () ->
        EntityType.Builder.m_20704_(MadThaumaturge::new, MobCategory.MONSTER).m_20699_(.6f,1.8f).m_20702_(8).m_20717_(1).m_20712_("thaumacont_concilium:mad_thaumaturge"));
    public static final RegistryObject<EntityType<ChargedWisp>> CHARGED_WISP = TYPES.register("charged_wisp", () ->
        EntityType.Builder.m_20704_(ChargedWisp::new, MobCategory.MISC).m_20699_(.25f,.25f).m_20702_(8).m_20717_(1).m_20712_("thaumacont_concilium:charged_wisp"));
    /**
     * Repeats CLEAR_WATER's builder settings exactly and differs only in factory and id.
     */
    public static final RegistryObject<EntityType<ThickTaintProjectile>> THICK_TAINT = TYPES.register("thick_taint_bottle", () ->
        EntityType.Builder.m_20704_(ThickTaintProjectile::new, MobCategory.MISC).m_20699_(.25f,.25f).m_20702_(4).m_20717_(10).m_20712_("thaumacont_concilium:thick_taint_bottle"));
    private ConciliumEntities() {}
}
