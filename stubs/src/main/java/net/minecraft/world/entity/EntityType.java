// Stand-in for Minecraft's EntityType: a factory, a category and the size of one kind of entity, built by its Builder; called members only.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> f_20501_ = vanilla("zombie", net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<net.minecraft.world.entity.monster.Husk> f_20458_ = vanilla("husk", net.minecraft.world.entity.monster.Husk::new, MobCategory.MONSTER, 0.6F, 1.95F);
    /** Zombified piglin; the stand-in builds it as a zombie. */
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> f_20531_ = vanilla("zombified_piglin", net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F);
    /** Piglin; the stand-in builds it as a zombie. */
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> f_20511_ = vanilla("piglin", net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<net.minecraft.world.entity.monster.Creeper> f_20558_ = vanilla("creeper", net.minecraft.world.entity.monster.Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F);
    public static final EntityType<net.minecraft.world.entity.monster.EnderMan> f_20566_ = vanilla("enderman", net.minecraft.world.entity.monster.EnderMan::new, MobCategory.MONSTER, 0.6F, 2.9F);
    public static final EntityType<net.minecraft.world.entity.animal.Pig> f_20510_ = vanilla("pig", net.minecraft.world.entity.animal.Pig::new, MobCategory.CREATURE, 0.9F, 0.9F);
    public static final EntityType<net.minecraft.world.entity.animal.Cow> f_20557_ = vanilla("cow", net.minecraft.world.entity.animal.Cow::new, MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<net.minecraft.world.entity.animal.Sheep> f_20520_ = vanilla("sheep", net.minecraft.world.entity.animal.Sheep::new, MobCategory.CREATURE, 0.9F, 1.3F);
    public static final EntityType<net.minecraft.world.entity.npc.Villager> f_20492_ = vanilla("villager", net.minecraft.world.entity.npc.Villager::new, MobCategory.MISC, 0.6F, 1.95F);
    /** Zombie villager; the stand-in builds it as a zombie. */
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> f_20530_ = vanilla("zombie_villager", net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ = vanilla("item", net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<LightningBolt> f_20465_ = vanilla("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0.0F, 0.0F);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final boolean summonable;
    private final int trackingRange;
    private final int updateInterval;
    private final String descriptionId;

    private EntityType(Builder<T> builder, String id) {
        this.factory = builder.factory;
        this.category = builder.category;
        this.width = builder.width;
        this.height = builder.height;
        this.fireImmune = builder.fireImmune;
        this.summonable = builder.summonable;
        this.trackingRange = builder.trackingRange;
        this.updateInterval = builder.updateInterval;
        this.descriptionId = "entity." + id.replace(':', '.');
    }

    /** PLAYER: players join through the server, never through the factory. */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = vanilla("player", (type, level) -> null, MobCategory.MISC, 0.6F, 1.8F);

    /**
     * Every type made here keeps the builder's defaults: tracking range 5, update interval 3, and
     * not fire-immune. Minecraft sets these per type, so the zombified piglin, blaze and ghast are
     * fire-immune there but not in this stub.
     */
    private static <T extends Entity> EntityType<T> vanilla(String id, EntityFactory<T> factory, MobCategory category, float w, float h) {
        EntityType<T> type = Builder.m_20704_(factory, category).m_20699_(w, h).m_20712_("minecraft:" + id);
        // Registered under minecraft: as the class loads, as the game's bootstrap does, unless the registry is already locked.
        if (!(net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES instanceof net.minecraftforge.registries.ForgeRegistry<EntityType<?>> registry) || !registry.isLocked())
            net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.register("minecraft:" + id, type);
        return type;
    }
    /** The other vanilla types that the shipped data names; the stand-in makes no entity of them. */
    static {
        for (String id : ("bat blaze boat cat cave_spider chest_minecart chicken end_crystal ender_dragon experience_orb furnace_minecart ghast giant hopper_minecart horse "
                + "iron_golem item_frame magma_cube minecart mooshroom mule ocelot painting donkey silverfish skeleton skeleton_horse slime snow_golem spawner_minecart spider "
                + "squid tnt_minecart witch wither wither_skeleton wolf zombie_horse").split(" "))
            vanilla(id, (type, level) -> null, MobCategory.MISC, 0.6F, 1.8F);
    }

    /** A new entity of this type in the level, or null when the factory makes none. */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public MobCategory m_20674_() { return category; }
    public float m_20678_() { return width; }
    public float m_20679_() { return height; }
    public boolean m_20672_() { return fireImmune; }
    public boolean m_20654_() { return summonable; }
    public int m_20681_() { return trackingRange; }
    public int m_20682_() { return updateInterval; }
    public String m_20675_() { return descriptionId; }
    public net.minecraft.network.chat.Component m_20676_() { return net.minecraft.network.chat.Component.m_237115_(descriptionId); }

    private net.minecraft.core.Holder.Reference<EntityType<?>> holder;

    /** The type's holder in the entity type registry, keyed by its registered id. */
    public net.minecraft.core.Holder.Reference<EntityType<?>> m_204041_() {
        if (holder == null) holder = new net.minecraft.core.Holder.Reference<>(null, this);
        var id = m_20613_(this);
        if (id != null && holder.m_203543_().isEmpty()) holder.bindKey(net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256939_, id));
        return holder;
    }

    /** Whether the type is in the tag. */
    public boolean m_204039_(net.minecraft.tags.TagKey<EntityType<?>> tag) {
        return net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.tags().getTag(tag).contains(this);
    }

    public static net.minecraft.resources.ResourceLocation m_20613_(EntityType<?> type) {
        return net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;
        private boolean summonable = true;
        private int trackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> m_20702_(int range) { this.trackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { this.updateInterval = interval; return this; }
        public Builder<T> m_20719_() { this.fireImmune = true; return this; }
        public Builder<T> m_20716_() { this.summonable = false; return this; }
        /**
         * The argument is ignored in this stub, unlike Forge's builder, which stores it for the
         * built type.
         */
        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(this, id); }
    }
}
