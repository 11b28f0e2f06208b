/*
 * Declares every entity type of the thaumacontinuum namespace through one deferred register, and
 * wires their attribute sets and spawn rules to the mod event bus. Each static RegistryObject
 * field holds a supplier that builds an EntityType from a constructor reference, a MobCategory and
 * a chain of builder calls. Nothing is built until the entity registry fires. register(bus) must
 * be called once with the mod bus: it attaches the deferred register, then adds listeners for
 * EntityAttributeCreationEvent and SpawnPlacementRegisterEvent that resolve the registry objects
 * with get() when those events arrive. taintedAnimal maps the TaintedAnimalEntity.Kind enum back
 * to the registered types, so a single loop can give attributes to every kind.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entity type registrations, together with their attributes and spawn placements.
 */
public class TCEntities {
	/**
	 * Only static members are used; the private constructor keeps the holder from being
	 * instantiated.
	 */
	private TCEntities() {}

	/**
	 * Shared by every field below and by register(bus). Each name passed to register becomes an id
	 * under the thaumacontinuum namespace; for example "wisp" becomes thaumacontinuum:wisp, so
	 * names must stay distinct within this register.
	 */
	private static final DeferredRegister<EntityType<?>> ENTITIES =
			DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thaumacontinuum");

	/**
	 * The supplier runs only when the entity registry fires, so the builder chain is not evaluated
	 * at class load. The string given to m_20712_ repeats the namespace and the registry name. Its
	 * attributes and ON_GROUND placement are added in register(bus) together with
	 * GIANT_BRAINY_ZOMBIE and WISP.
	 */
	public static final RegistryObject<EntityType<BrainyZombieEntity>> BRAINY_ZOMBIE = ENTITIES.register("brainy_zombie",
			() -> EntityType.Builder.m_20704_(BrainyZombieEntity::new, MobCategory.MONSTER)
					.m_20699_(0.6F, 1.8F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:brainy_zombie"));

	/**
	 * Uses the same builder values as BRAINY_ZOMBIE (0.6F, 1.8F, 4, 3); only the constructor and
	 * the name differ, and both use EerieSpawning::zombie as their placement test.
	 */
	public static final RegistryObject<EntityType<GiantBrainyZombieEntity>> GIANT_BRAINY_ZOMBIE = ENTITIES.register("giant_brainy_zombie",
			() -> EntityType.Builder.m_20704_(GiantBrainyZombieEntity::new, MobCategory.MONSTER)
					.m_20699_(0.6F, 1.8F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:giant_brainy_zombie"));

	/**
	 * Takes 0.9F for both m_20699_ arguments. It is placed with NO_RESTRICTIONS rather than
	 * ON_GROUND, with EerieSpawning::wisp as its test.
	 */
	public static final RegistryObject<EntityType<WispEntity>> WISP = ENTITIES.register("wisp",
			() -> EntityType.Builder.m_20704_(WispEntity::new, MobCategory.MONSTER)
					.m_20699_(0.9F, 0.9F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:wisp"));

	/**
	 * Registered on its own with TaintedCreeperEntity::new instead of through tainted().
	 * taintedAnimal still returns it for Kind.CREEPER, so the attribute loop in register(bus)
	 * gives it TaintedAnimalEntity.attributes(CREEPER).
	 */
	public static final RegistryObject<EntityType<TaintedCreeperEntity>> TAINTED_CREEPER = ENTITIES.register("tainted_creeper",
			() -> EntityType.Builder.m_20704_(TaintedCreeperEntity::new, MobCategory.MONSTER)
					.m_20699_(0.6F, 1.8F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:tainted_creeper"));

	/**
	 * Five Kind constants go through tainted(). Each call registers a separate EntityType that
	 * shares the TaintedAnimalEntity class and differs only in the captured kind, its id, and its
	 * width and height fields.
	 */
	public static final RegistryObject<EntityType<TaintedAnimalEntity>> TAINTED_CHICKEN = tainted(TaintedAnimalEntity.Kind.CHICKEN);
	public static final RegistryObject<EntityType<TaintedAnimalEntity>> TAINTED_COW = tainted(TaintedAnimalEntity.Kind.COW);
	public static final RegistryObject<EntityType<TaintedAnimalEntity>> TAINTED_PIG = tainted(TaintedAnimalEntity.Kind.PIG);
	public static final RegistryObject<EntityType<TaintedAnimalEntity>> TAINTED_SHEEP = tainted(TaintedAnimalEntity.Kind.SHEEP);
	public static final RegistryObject<EntityType<TaintedAnimalEntity>> TAINTED_VILLAGER = tainted(TaintedAnimalEntity.Kind.VILLAGER);

	/**
	 * Builds one registration per kind. The registry name comes from kind.id(), the factory lambda
	 * captures kind so every entity this type creates is constructed with it, and kind.width and
	 * kind.height feed m_20699_. The explicit type witness on m_20704_ is needed because T cannot
	 * be inferred from the implicit lambda through the chained calls, and the result must be
	 * EntityType<TaintedAnimalEntity>.
	 */
	private static RegistryObject<EntityType<TaintedAnimalEntity>> tainted(TaintedAnimalEntity.Kind kind) {
		return ENTITIES.register(kind.id(), () -> EntityType.Builder.<TaintedAnimalEntity>m_20704_(
						(t, l) -> new TaintedAnimalEntity(t, l, kind), MobCategory.MONSTER)
				.m_20699_(kind.width, kind.height).m_20702_(4).m_20717_(3)
				.m_20712_("thaumacontinuum:" + kind.id()));
	}

	/**
	 * Maps a kind back to its registered type. Because it calls get(), it works only after entity
	 * registration, which is why it is used inside the attribute listener and not at class load.
	 * The switch has no default, so it compiles only while it names every Kind constant: adding a
	 * kind means adding a case here as well as a registration.
	 */
	public static EntityType<? extends TaintedAnimalEntity> taintedAnimal(TaintedAnimalEntity.Kind kind) {
		return switch (kind) {
			case CHICKEN -> TAINTED_CHICKEN.get();
			case COW -> TAINTED_COW.get();
			case PIG -> TAINTED_PIG.get();
			case SHEEP -> TAINTED_SHEEP.get();
			case VILLAGER -> TAINTED_VILLAGER.get();
			// CREEPER resolves to the separately built TAINTED_CREEPER; its type parameter
			// TaintedCreeperEntity has to fit the wildcard return type for this to compile.
			case CREEPER -> TAINTED_CREEPER.get();
		};
	}

	/**
	 * The only MONSTER type that takes 20 for m_20717_, and the only type here that calls
	 * setShouldReceiveVelocityUpdates(false).
	 */
	public static final RegistryObject<EntityType<TaintHiveEntity>> TAINT_HIVE = ENTITIES.register("taint_hive",
			() -> EntityType.Builder.m_20704_(TaintHiveEntity::new, MobCategory.MONSTER)
					.m_20699_(1F, 1F).m_20702_(4).m_20717_(20)
					.setShouldReceiveVelocityUpdates(false)
					.m_20712_("thaumacontinuum:taint_hive"));

	/**
	 * Its placement test is TaintSwarmEntity::maySpawn with NO_RESTRICTIONS, registered in the
	 * second listener of register(bus).
	 */
	public static final RegistryObject<EntityType<TaintSwarmEntity>> TAINT_SWARM = ENTITIES.register("taint_swarm",
			() -> EntityType.Builder.m_20704_(TaintSwarmEntity::new, MobCategory.MONSTER)
					.m_20699_(2F, 2F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:taint_swarm"));

	/**
	 * Call once with the mod event bus, before registries fire. The first statement hooks the
	 * deferred register. The listeners run only when their events are posted, after the entity
	 * types exist, so every get() inside them finds a value. Each put and each placement names a
	 * different type, so the order of the listeners does not change the outcome.
	 */
	public static void register(IEventBus bus) {
		ENTITIES.register(bus);

		// Each attribute listener passes the built result of the matching class's static
		// attributes(). Every MONSTER and CREATURE type in this class gets exactly one put across
		// these listeners, and no MISC type gets any.
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			// TAINT_HIVE gets attributes but no spawn placement; TAINT_SWARM gets both.
			event.put(TAINT_HIVE.get(), TaintHiveEntity.attributes().m_22265_());
			event.put(TAINT_SWARM.get(), TaintSwarmEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.SpawnPlacementRegisterEvent event) -> {
			// REPLACE overrides any placement already registered for the type instead of combining
			// with it.
			event.register(TAINT_SWARM.get(),
					net.minecraft.world.entity.SpawnPlacements.Type.NO_RESTRICTIONS,
					net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					TaintSwarmEntity::maySpawn,
					net.minecraftforge.event.entity.SpawnPlacementRegisterEvent.Operation.REPLACE);
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			// Iterates all six Kind constants, so through taintedAnimal this also covers
			// TAINTED_CREEPER. For example, Kind.COW resolves to TAINTED_COW and receives
			// TaintedAnimalEntity.attributes(COW).
			for (TaintedAnimalEntity.Kind kind : TaintedAnimalEntity.Kind.values())
				event.put(taintedAnimal(kind), TaintedAnimalEntity.attributes(kind).m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.SpawnPlacementRegisterEvent event) -> {
			// Only the regular TAINTACLE gets a placement; the small and giant variants receive
			// attributes in the next listener but no spawn rule.
			event.register(TAINTACLE.get(),
					net.minecraft.world.entity.SpawnPlacements.Type.NO_RESTRICTIONS,
					net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					TaintacleSpawning::maySpawn,
					net.minecraftforge.event.entity.SpawnPlacementRegisterEvent.Operation.REPLACE);
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(TAINTACLE.get(), TaintacleEntity.attributes().m_22265_());
			event.put(TAINTACLE_SMALL.get(), SmallTaintacleEntity.attributes().m_22265_());
			event.put(TAINTACLE_GIANT.get(), GiantTaintacleEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(CULTIST_PORTAL.get(), CultistPortalEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(CULTIST_KNIGHT.get(), CultistKnightEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(CULTIST_CLERIC.get(), CultistClericEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(CULTIST_LEADER.get(), CultistLeaderEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(INHABITED_ZOMBIE.get(), InhabitedZombieEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.SpawnPlacementRegisterEvent event) -> {
			// The test short-circuits left to right. EerieSpawning.legacyDarkness runs first, then
			// Mob.m_217057_, and the area is queried only when both pass. A spawn succeeds only if
			// no InhabitedZombieEntity is found in the box built from pos with the values 32, 16
			// and 32.
			event.register(INHABITED_ZOMBIE.get(),
					net.minecraft.world.entity.SpawnPlacements.Type.ON_GROUND,
					net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					(entity, level, reason, pos, random) ->
							EerieSpawning.legacyDarkness(level, pos, random)
									&& Mob.m_217057_(entity, level, reason, pos, random)
									&& level.m_6018_().m_45976_(InhabitedZombieEntity.class,
											new net.minecraft.world.phys.AABB(pos).m_82377_(32.0, 16.0, 32.0)).isEmpty(),
					net.minecraftforge.event.entity.SpawnPlacementRegisterEvent.Operation.REPLACE);
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(ELDRITCH_GOLEM.get(), EldritchGolemEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(GOLEM.get(), GolemEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(TRAVELING_TRUNK.get(), TravelingTrunkEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(ELDRITCH_WARDEN.get(), EldritchWardenEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(ELDRITCH_CRAB.get(), EldritchCrabEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(ELDRITCH_GUARDIAN.get(), EldritchGuardianEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.SpawnPlacementRegisterEvent event) -> {
			// Same shape as the inhabited zombie rule, except that the first check refuses spawns
			// while m_46791_ reports PEACEFUL. The area query looks for other
			// EldritchGuardianEntity instances instead.
			event.register(ELDRITCH_GUARDIAN.get(),
					net.minecraft.world.entity.SpawnPlacements.Type.ON_GROUND,
					net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					(entity, level, reason, pos, random) ->
							level.m_46791_() != net.minecraft.world.Difficulty.PEACEFUL
									&& Mob.m_217057_(entity, level, reason, pos, random)
									&& level.m_6018_().m_45976_(EldritchGuardianEntity.class,
											new net.minecraft.world.phys.AABB(pos).m_82377_(32.0, 16.0, 32.0)).isEmpty(),
					net.minecraftforge.event.entity.SpawnPlacementRegisterEvent.Operation.REPLACE);
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(BRAINY_ZOMBIE.get(), BrainyZombieEntity.attributes().m_22265_());
			event.put(GIANT_BRAINY_ZOMBIE.get(), GiantBrainyZombieEntity.attributes().m_22265_());
			event.put(WISP.get(), WispEntity.attributes().m_22265_());
		});
		// The heightmap and operation locals are shared by four registrations. FIRE_BAT's
		// placement lives here, although its attributes are put in the last listener.
		bus.addListener((net.minecraftforge.event.entity.SpawnPlacementRegisterEvent event) -> {
			var height = net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;
			var op = net.minecraftforge.event.entity.SpawnPlacementRegisterEvent.Operation.REPLACE;
			event.register(BRAINY_ZOMBIE.get(), net.minecraft.world.entity.SpawnPlacements.Type.ON_GROUND,
					height, EerieSpawning::zombie, op);
			event.register(GIANT_BRAINY_ZOMBIE.get(), net.minecraft.world.entity.SpawnPlacements.Type.ON_GROUND,
					height, EerieSpawning::zombie, op);
			// WISP is the only type in this group placed with NO_RESTRICTIONS.
			event.register(WISP.get(), net.minecraft.world.entity.SpawnPlacements.Type.NO_RESTRICTIONS,
					height, EerieSpawning::wisp, op);
			event.register(FIRE_BAT.get(), net.minecraft.world.entity.SpawnPlacements.Type.ON_GROUND,
					height, FireBatSpawning::maySpawn, op);
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(PECH.get(), PechEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.SpawnPlacementRegisterEvent event) -> {
			// PECH is placed ON_GROUND with PechSpawning::maySpawn as its test.
			event.register(PECH.get(),
					net.minecraft.world.entity.SpawnPlacements.Type.ON_GROUND,
					net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					PechSpawning::maySpawn,
					net.minecraftforge.event.entity.SpawnPlacementRegisterEvent.Operation.REPLACE);
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(TAINT_SPORE.get(), TaintSporeEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(TAINT_SPIDER.get(), TaintSpiderEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(MIND_SPIDER.get(), MindSpiderEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(THAUMIC_SLIME.get(), ThaumicSlimeEntity.attributes().m_22265_());
		});
		bus.addListener((net.minecraftforge.event.entity.EntityAttributeCreationEvent event) -> {
			event.put(FIRE_BAT.get(), FireBatEntity.attributes().m_22265_());
		});
	}

	/**
	 * The types from here on appear after register(bus) in the source. Static initialisers run in
	 * textual order during class initialisation, before register can be called, so these fields
	 * are already set when the listener lambdas above read them.
	 */
	public static final RegistryObject<EntityType<TaintBottleEntity>> TAINT_BOTTLE =
			ENTITIES.register("taint_bottle", () -> EntityType.Builder
					.<TaintBottleEntity>m_20704_(TaintBottleEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:taint_bottle"));

	/**
	 * Like the other MISC types, it gets no attribute put and no spawn placement in register(bus).
	 */
	public static final RegistryObject<EntityType<PrimalArrowEntity>> PRIMAL_ARROW =
			ENTITIES.register("primal_arrow", () -> EntityType.Builder
					.<PrimalArrowEntity>m_20704_(PrimalArrowEntity::new, MobCategory.MISC)
					.m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20)
					.m_20712_("thaumacontinuum:primal_arrow"));

	/**
	 * TRAVELING_TRUNK and GOLEM are the only CREATURE types, and both take 8 for m_20702_.
	 */
	public static final RegistryObject<EntityType<TravelingTrunkEntity>> TRAVELING_TRUNK =
			ENTITIES.register("traveling_trunk", () -> EntityType.Builder
					.<TravelingTrunkEntity>m_20704_(TravelingTrunkEntity::new, MobCategory.CREATURE)
					.m_20699_(0.8F, 0.8F).m_20702_(8).m_20717_(3)
					.m_20712_("thaumacontinuum:traveling_trunk"));

	public static final RegistryObject<EntityType<GolemDartEntity>> GOLEM_DART =
			ENTITIES.register("golem_dart", () -> EntityType.Builder
					.<GolemDartEntity>m_20704_(GolemDartEntity::new, MobCategory.MISC)
					.m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:golem_dart"));

	public static final RegistryObject<EntityType<GolemEntity>> GOLEM =
			ENTITIES.register("golem", () -> EntityType.Builder
					.<GolemEntity>m_20704_(GolemEntity::new, MobCategory.CREATURE)
					.m_20699_(0.4F, 0.95F).m_20702_(8).m_20717_(3)
					.m_20712_("thaumacontinuum:golem"));

	public static final RegistryObject<EntityType<GolemBobberEntity>> GOLEM_BOBBER =
			ENTITIES.register("golem_bobber", () -> EntityType.Builder
					.<GolemBobberEntity>m_20704_(GolemBobberEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:golem_bobber"));

	/**
	 * FOLLOWING_ITEM, SPECIAL_ITEM and PERMANENT_ITEM take 6 for m_20702_, while GRATE_ITEM takes
	 * 4. SPECIAL_ITEM, GRATE_ITEM and PERMANENT_ITEM take 20 for m_20717_.
	 */
	public static final RegistryObject<EntityType<FollowingItemEntity>> FOLLOWING_ITEM =
			ENTITIES.register("following_item", () -> EntityType.Builder
					.<FollowingItemEntity>m_20704_(FollowingItemEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(3)
					.m_20712_("thaumacontinuum:following_item"));

	public static final RegistryObject<EntityType<SpecialItemEntity>> SPECIAL_ITEM =
			ENTITIES.register("special_item", () -> EntityType.Builder
					.<SpecialItemEntity>m_20704_(SpecialItemEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20)
					.m_20712_("thaumacontinuum:special_item"));

	public static final RegistryObject<EntityType<GrateItemEntity>> GRATE_ITEM =
			ENTITIES.register("grate_item", () -> EntityType.Builder
					.<GrateItemEntity>m_20704_(GrateItemEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(20)
					.m_20712_("thaumacontinuum:grate_item"));

	/**
	 * Uses the MONSTER category and the common 0.6F, 1.8F builder values. Its attributes and its
	 * ON_GROUND placement are both added in register(bus).
	 */
	public static final RegistryObject<EntityType<PechEntity>> PECH =
			ENTITIES.register("pech", () -> EntityType.Builder
					.<PechEntity>m_20704_(PechEntity::new, MobCategory.MONSTER)
					.m_20699_(0.6F, 1.8F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:pech"));

	/**
	 * Gets attributes only; no spawn placement is registered for MIND_SPIDER.
	 */
	public static final RegistryObject<EntityType<MindSpiderEntity>> MIND_SPIDER =
			ENTITIES.register("mind_spider", () -> EntityType.Builder
					.<MindSpiderEntity>m_20704_(MindSpiderEntity::new, MobCategory.MONSTER)
					.m_20699_(0.3F, 0.3F).m_20702_(6).m_20717_(3)
					.m_20712_("thaumacontinuum:mind_spider"));

	public static final RegistryObject<EntityType<PermanentItemEntity>> PERMANENT_ITEM =
			ENTITIES.register("permanent_item", () -> EntityType.Builder
					.<PermanentItemEntity>m_20704_(PermanentItemEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20)
					.m_20712_("thaumacontinuum:permanent_item"));

	// ---- taintacles ---------------------------------------------------------
	public static final RegistryObject<EntityType<TaintacleEntity>> TAINTACLE =
			ENTITIES.register("taintacle", () -> EntityType.Builder
					.<TaintacleEntity>m_20704_(TaintacleEntity::new, MobCategory.MONSTER)
					.m_20699_(0.66F, 3.0F).m_20702_(8).m_20717_(3)
					.m_20712_("thaumacontinuum:taintacle"));
	/**
	 * The builder values scale with the variant: small takes 0.22F by 1.0F, regular 0.66F by 3.0F,
	 * and giant 1.1F by 6.0F. m_20702_ rises 6, 8, 10 in the same order.
	 */
	public static final RegistryObject<EntityType<SmallTaintacleEntity>> TAINTACLE_SMALL =
			ENTITIES.register("taintacle_small", () -> EntityType.Builder
					.<SmallTaintacleEntity>m_20704_(SmallTaintacleEntity::new, MobCategory.MONSTER)
					.m_20699_(0.22F, 1.0F).m_20702_(6).m_20717_(3)
					.m_20712_("thaumacontinuum:taintacle_small"));
	public static final RegistryObject<EntityType<GiantTaintacleEntity>> TAINTACLE_GIANT =
			ENTITIES.register("taintacle_giant", () -> EntityType.Builder
					.<GiantTaintacleEntity>m_20704_(GiantTaintacleEntity::new, MobCategory.MONSTER)
					.m_20699_(1.1F, 6.0F).m_20702_(10).m_20717_(3)
					.m_20712_("thaumacontinuum:taintacle_giant"));

	// ---- cultist portal and cultists ----------------------------------------
	public static final RegistryObject<EntityType<CultistPortalEntity>> CULTIST_PORTAL =
			ENTITIES.register("cultist_portal", () -> EntityType.Builder
					.<CultistPortalEntity>m_20704_(CultistPortalEntity::new, MobCategory.MONSTER)
					.m_20699_(1.5F, 3.0F).m_20719_().m_20702_(8).m_20717_(3)
					.m_20712_("thaumacontinuum:cultist_portal"));
	/**
	 * The three cultist types share MONSTER and 6 for m_20702_. Each gets its own attribute
	 * listener, and none gets a spawn placement here.
	 */
	public static final RegistryObject<EntityType<CultistKnightEntity>> CULTIST_KNIGHT =
			ENTITIES.register("cultist_knight", () -> EntityType.Builder
					.<CultistKnightEntity>m_20704_(CultistKnightEntity::new, MobCategory.MONSTER)
					.m_20699_(0.6F, 1.8F).m_20702_(6).m_20717_(3)
					.m_20712_("thaumacontinuum:cultist_knight"));
	public static final RegistryObject<EntityType<CultistClericEntity>> CULTIST_CLERIC =
			ENTITIES.register("cultist_cleric", () -> EntityType.Builder
					.<CultistClericEntity>m_20704_(CultistClericEntity::new, MobCategory.MONSTER)
					.m_20699_(0.6F, 1.8F).m_20702_(6).m_20717_(3)
					.m_20712_("thaumacontinuum:cultist_cleric"));
	/**
	 * CULTIST_LEADER takes 0.75F by 2.25F, against 0.6F by 1.8F for the knight and the cleric.
	 */
	public static final RegistryObject<EntityType<CultistLeaderEntity>> CULTIST_LEADER =
			ENTITIES.register("cultist_leader", () -> EntityType.Builder
					.<CultistLeaderEntity>m_20704_(CultistLeaderEntity::new, MobCategory.MONSTER)
					.m_20699_(0.75F, 2.25F).m_20702_(6).m_20717_(3)
					.m_20712_("thaumacontinuum:cultist_leader"));
	/**
	 * Its placement rule in register(bus) combines EerieSpawning.legacyDarkness with an area check
	 * against other inhabited zombies.
	 */
	public static final RegistryObject<EntityType<InhabitedZombieEntity>> INHABITED_ZOMBIE =
			ENTITIES.register("inhabited_zombie", () -> EntityType.Builder
					.<InhabitedZombieEntity>m_20704_(InhabitedZombieEntity::new, MobCategory.MONSTER)
					.m_20699_(0.6F, 1.8F).m_20702_(6).m_20717_(3)
					.m_20712_("thaumacontinuum:inhabited_zombie"));
	/**
	 * One of three types whose chain includes m_20719_, together with CULTIST_PORTAL and FIRE_BAT.
	 * In each of them the call sits between m_20699_ and m_20702_.
	 */
	public static final RegistryObject<EntityType<EldritchGolemEntity>> ELDRITCH_GOLEM =
			ENTITIES.register("eldritch_golem", () -> EntityType.Builder
					.<EldritchGolemEntity>m_20704_(EldritchGolemEntity::new, MobCategory.MONSTER)
					.m_20699_(1.75F, 3.5F).m_20719_().m_20702_(8).m_20717_(3)
					.m_20712_("thaumacontinuum:eldritch_golem"));
	/**
	 * GOLEM_ORB, like ELDRITCH_ORB below, is MISC and receives no attributes.
	 */
	public static final RegistryObject<EntityType<GolemOrbEntity>> GOLEM_ORB =
			ENTITIES.register("golem_orb", () -> EntityType.Builder
					.<GolemOrbEntity>m_20704_(GolemOrbEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:golem_orb"));
	public static final RegistryObject<EntityType<EldritchWardenEntity>> ELDRITCH_WARDEN =
			ENTITIES.register("eldritch_warden", () -> EntityType.Builder
					.<EldritchWardenEntity>m_20704_(EldritchWardenEntity::new, MobCategory.MONSTER)
					.m_20699_(1.5F, 3.5F).m_20702_(8).m_20717_(3)
					.m_20712_("thaumacontinuum:eldritch_warden"));
	public static final RegistryObject<EntityType<EldritchCrabEntity>> ELDRITCH_CRAB =
			ENTITIES.register("eldritch_crab", () -> EntityType.Builder
					.<EldritchCrabEntity>m_20704_(EldritchCrabEntity::new, MobCategory.MONSTER)
					.m_20699_(0.8F, 0.6F).m_20702_(5).m_20717_(3)
					.m_20712_("thaumacontinuum:eldritch_crab"));
	/**
	 * ELDRITCH_GUARDIAN is the only eldritch type with a spawn placement.
	 */
	public static final RegistryObject<EntityType<EldritchGuardianEntity>> ELDRITCH_GUARDIAN =
			ENTITIES.register("eldritch_guardian", () -> EntityType.Builder
					.<EldritchGuardianEntity>m_20704_(EldritchGuardianEntity::new, MobCategory.MONSTER)
					.m_20699_(0.8F, 2.25F).m_20702_(6).m_20717_(3)
					.m_20712_("thaumacontinuum:eldritch_guardian"));
	public static final RegistryObject<EntityType<EldritchOrbEntity>> ELDRITCH_ORB =
			ENTITIES.register("eldritch_orb", () -> EntityType.Builder
					.<EldritchOrbEntity>m_20704_(EldritchOrbEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:eldritch_orb"));

	/**
	 * ALUMENTUM takes 20 for m_20717_, while PRIMAL_ORB just below takes 3.
	 */
	public static final RegistryObject<EntityType<AlumentumEntity>> ALUMENTUM =
			ENTITIES.register("alumentum", () -> EntityType.Builder
					.<AlumentumEntity>m_20704_(AlumentumEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(20)
					.m_20712_("thaumacontinuum:alumentum"));
	public static final RegistryObject<EntityType<PrimalOrbEntity>> PRIMAL_ORB =
			ENTITIES.register("primal_orb", () -> EntityType.Builder
					.<PrimalOrbEntity>m_20704_(PrimalOrbEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:primal_orb"));

	/**
	 * FALLING_TAINT uses 0.98F for both m_20699_ arguments, unlike the 0.25F of most MISC types.
	 */
	public static final RegistryObject<EntityType<FallingTaintEntity>> FALLING_TAINT =
			ENTITIES.register("falling_taint", () -> EntityType.Builder
					.<FallingTaintEntity>m_20704_(FallingTaintEntity::new, MobCategory.MISC)
					.m_20699_(0.98F, 0.98F).m_20702_(5).m_20717_(3)
					.m_20712_("thaumacontinuum:falling_taint"));

	/**
	 * TAINT_SPORE, TAINT_SPIDER and THAUMIC_SLIME all take 5 for m_20702_, and each gets a
	 * separate attribute listener.
	 */
	public static final RegistryObject<EntityType<TaintSporeEntity>> TAINT_SPORE =
			ENTITIES.register("taint_spore", () -> EntityType.Builder
					.<TaintSporeEntity>m_20704_(TaintSporeEntity::new, MobCategory.MONSTER)
					.m_20699_(0.5F, 0.5F).m_20702_(5).m_20717_(3)
					.m_20712_("thaumacontinuum:taint_spore"));
	public static final RegistryObject<EntityType<TaintSpiderEntity>> TAINT_SPIDER =
			ENTITIES.register("taint_spider", () -> EntityType.Builder
					.<TaintSpiderEntity>m_20704_(TaintSpiderEntity::new, MobCategory.MONSTER)
					.m_20699_(0.4F, 0.3F).m_20702_(5).m_20717_(3)
					.m_20712_("thaumacontinuum:taint_spider"));
	public static final RegistryObject<EntityType<ThaumicSlimeEntity>> THAUMIC_SLIME =
			ENTITIES.register("thaumic_slime", () -> EntityType.Builder
					.<ThaumicSlimeEntity>m_20704_(ThaumicSlimeEntity::new, MobCategory.MONSTER)
					.m_20699_(0.5F, 0.5F).m_20702_(5).m_20717_(3)
					.m_20712_("thaumacontinuum:thaumic_slime"));
	/**
	 * Its attributes come from the last listener in register(bus); its placement comes from the
	 * grouped listener with the brainy zombies and the wisp, using FireBatSpawning::maySpawn.
	 */
	public static final RegistryObject<EntityType<FireBatEntity>> FIRE_BAT =
			ENTITIES.register("fire_bat", () -> EntityType.Builder
					.<FireBatEntity>m_20704_(FireBatEntity::new, MobCategory.MONSTER)
					.m_20699_(0.5F, 0.9F).m_20719_().m_20702_(5).m_20717_(3)
					.m_20712_("thaumacontinuum:fire_bat"));

	/**
	 * PECH_BLAST and the MISC types after it share 0.25F, 4 and 3, except ASPECT_ORB. None of them
	 * is referenced in register(bus).
	 */
	public static final RegistryObject<EntityType<PechBlastEntity>> PECH_BLAST =
			ENTITIES.register("pech_blast", () -> EntityType.Builder
					.<PechBlastEntity>m_20704_(PechBlastEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:pech_blast"));

	public static final RegistryObject<EntityType<FrostShardEntity>> FROST_SHARD =
			ENTITIES.register("frost_shard", () -> EntityType.Builder
					.<FrostShardEntity>m_20704_(FrostShardEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:frost_shard"));

	public static final RegistryObject<EntityType<EmberEntity>> EMBER =
			ENTITIES.register("ember", () -> EntityType.Builder
					.<EmberEntity>m_20704_(EmberEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:ember"));

	public static final RegistryObject<EntityType<ExplosiveOrbEntity>> EXPLOSIVE_ORB =
			ENTITIES.register("explosive_orb", () -> EntityType.Builder
					.<ExplosiveOrbEntity>m_20704_(ExplosiveOrbEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:explosive_orb"));

	public static final RegistryObject<EntityType<ShockOrbEntity>> SHOCK_ORB =
			ENTITIES.register("shock_orb", () -> EntityType.Builder
					.<ShockOrbEntity>m_20704_(ShockOrbEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(3)
					.m_20712_("thaumacontinuum:shock_orb"));

	/**
	 * ASPECT_ORB has the smallest m_20699_ arguments in this class, 0.125F, and takes 20 for
	 * m_20717_.
	 */
	public static final RegistryObject<EntityType<AspectOrbEntity>> ASPECT_ORB =
			ENTITIES.register("aspect_orb", () -> EntityType.Builder
					.<AspectOrbEntity>m_20704_(AspectOrbEntity::new, MobCategory.MISC)
					.m_20699_(0.125F, 0.125F).m_20702_(4).m_20717_(20)
					.m_20712_("thaumacontinuum:aspect_orb"));
}
