// Stand-in for Minecraft's Entity: position, motion, rotation, box, synched data and life state in a level; called members only.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions dimensions;
    private boolean onGround;
    private boolean noGravity;
    private boolean invulnerable;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    public final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    public float f_19789_;
    public boolean f_19794_;
    public boolean f_19812_;
    public boolean f_19864_;
    public int f_19802_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type == null ? EntityDimensions.m_20395_(0.6F, 1.8F) : EntityDimensions.m_20395_(type.m_20678_(), type.m_20679_());
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0, 0, 0);
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public String m_20149_() { return uuid.toString(); }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public SynchedEntityData m_20088_() { return f_19804_; }

    /** handleEntityEvent: what a client's entity does with an event the server broadcast; nothing for a plain entity. */
    public void m_7822_(byte event) { }

    /** One game tick: remembers the old position, counts the tick and runs the base update. */
    public void m_8119_() { m_6075_(); }

    /**
     * Unlike vanilla, burning counts down without damage, no water, lava or portal checks run, and
     * the void line is fixed at -128 rather than following the level's minimum height.
     */
    public void m_6075_() {
        f_19854_ = f_19790_ = m_20185_(); f_19855_ = f_19791_ = m_20186_(); f_19856_ = f_19792_ = m_20189_();
        f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (m_20186_() < -128) m_146870_();
    }

    // ---- position and motion ----
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public double m_20227_(double scale) { return m_20186_() + m_20206_() * scale; }
    public double m_20188_() { return m_20186_() + m_20192_(); }
    public float m_20192_() { return m_6431_(Pose.STANDING, EntityDimensions.m_20395_(m_20205_(), m_20206_())); }
    protected float m_6431_(Pose pose, EntityDimensions size) { return size.f_20378_ * 0.85F; }
    public RandomSource m_217043_() { return f_19796_; }
    public Vec3 m_20182_() { return position; }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }
    public BlockPos m_20097_() { return BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2, m_20189_()); }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float w = dimensions.f_20377_ / 2.0F;
        bb = new AABB(x - w, y, z - w, x + w, y + dimensions.f_20378_, z + w);
    }

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_20219_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public void m_20343_(double x, double y, double z) { position = new Vec3(x, y, z); }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        m_146922_(yaw); m_146926_(pitch);
    }

    public void m_20035_(BlockPos pos, float yaw, float pitch) {
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, pitch);
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void m_5997_(double x, double y, double z) { deltaMovement = deltaMovement.m_82520_(x, y, z); }

    /** Moves by the given offset, stopping against solid blocks on each axis in turn. */
    public void m_6478_(MoverType mover, Vec3 offset) {
        // Unlike vanilla, which sweeps the bounding box against collision shapes and steps up
        // ledges, this tests only single points at the feet, one axis at a time, and never sets
        // horizontalCollision.
        if (f_19794_) { m_6034_(m_20185_() + offset.f_82479_, m_20186_() + offset.f_82480_, m_20189_() + offset.f_82481_); return; }
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        double ny = y + offset.f_82480_;
        boolean blockedY = offset.f_82480_ != 0 && solidAt(x, ny, z);
        if (blockedY) ny = offset.f_82480_ < 0 ? Math.floor(y) : y;
        double nx = x + offset.f_82479_;
        if (solidAt(nx, ny, z)) nx = x;
        double nz = z + offset.f_82481_;
        if (solidAt(nx, ny, nz)) nz = z;
        onGround = blockedY && offset.f_82480_ < 0;
        if (blockedY) deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        m_6034_(nx, ny, nz);
        if (level == null) return;
        BlockPos below = BlockPos.m_274561_(nx, ny - 0.2, nz);
        m_7840_(ny - y, onGround, level.m_8055_(below), below);
        m_20101_();
    }

    /** checkFallDamage: a fall adds up while the entity goes down, and on landing the block below takes it (fallOn, which hurts a living entity). */
    protected void m_7840_(double dy, boolean onGround, net.minecraft.world.level.block.state.BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0.0F) state.m_60734_().m_142072_(level, state, pos, this, f_19789_);
            f_19789_ = 0.0F;
        } else if (dy < 0.0) f_19789_ -= (float) dy;
    }

    /** causeFallDamage: a plain entity takes none. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    /** checkInsideBlocks: each block the entity is inside hears of it (entityInside). */
    protected void m_20101_() {
        AABB box = bb.m_82406_(1.0E-7);
        for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)))
            level.m_8055_(p).m_60682_(level, p.m_7949_(), this);
    }

    private boolean solidAt(double x, double y, double z) {
        if (level == null) return false;
        return level.m_8055_(BlockPos.m_274561_(x, y, z)).m_280296_();
    }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    public float m_146908_() { return yRot; }

    private boolean shiftKeyDown;

    /** setShiftKeyDown. */
    public void m_20260_(boolean down) { shiftKeyDown = down; }

    /** getDirection: the horizontal way the entity faces. */
    public net.minecraft.core.Direction m_6350_() { return net.minecraft.core.Direction.m_122364_(yRot); }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void m_146926_(float pitch) { xRot = pitch; }
    public float m_6080_() { return 0.0F; }

    /** getViewVector: the facing vector; the stand-in has no partial ticks. */
    public Vec3 m_20252_(float partialTick) { return m_20154_(); }

    /** getEyePosition at a partial tick: the eye position. */
    public Vec3 m_20299_(float partialTick) { return m_146892_(); }

    /** pick: the first block outline along the view within the distance, fluids counted when asked. */
    public net.minecraft.world.phys.HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        Vec3 eye = m_20299_(partialTick);
        Vec3 end = eye.m_82549_(m_20252_(partialTick).m_82490_(distance));
        return m_9236_().m_45547_(new net.minecraft.world.level.ClipContext(eye, end, net.minecraft.world.level.ClipContext.Block.OUTLINE,
                fluids ? net.minecraft.world.level.ClipContext.Fluid.ANY : net.minecraft.world.level.ClipContext.Fluid.NONE, this));
    }

    /** The unit vector this entity faces, from its pitch and yaw. */
    public Vec3 m_20154_() {
        double p = Math.toRadians(xRot), yw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }

    // ---- size and box ----
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    /** getDimensions: the type's size; refreshDimensions takes it up and sets the box anew. */
    public EntityDimensions m_6972_(Pose pose) { return type == null ? EntityDimensions.m_20395_(0.6F, 1.8F) : EntityDimensions.m_20395_(type.m_20678_(), type.m_20679_()); }
    public void m_6210_() { dimensions = m_6972_(Pose.STANDING); m_6034_(m_20185_(), m_20186_(), m_20189_()); }
    /** onSyncedDataUpdated: told of each synced value that changes; nothing for a plain entity. */
    public void m_7350_(net.minecraft.network.syncher.EntityDataAccessor<?> key) { }
    public AABB m_20191_() { return bb; }
    public void m_20011_(AABB box) { bb = box; }

    public double m_20280_(Entity other) { return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_()); }
    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- life ----
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    public RemovalReason m_146911_() { return removalReason; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_142687_(RemovalReason reason) { removalReason = reason; }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    /** Forge's hooks for an entity joining and leaving its level. */
    public void onAddedToWorld() {}
    public void onRemovedFromWorld() {}
    public boolean m_7306_(Entity other) { return this == other; }

    /**
     * Vanilla's base hurt marks the entity hurt and returns false; this one marks nothing and
     * returns true whenever the source is not blocked.
     */
    public boolean m_6469_(DamageSource source, float amount) { return !m_6673_(source); }
    /**
     * Only the invulnerable flag counts here; vanilla also blocks removed entities, lets bypassing
     * and creative-player sources through, and blocks fire damage to fire-immune types.
     */
    public boolean m_6673_(DamageSource source) { return invulnerable; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean value) { invulnerable = value; }
    public boolean m_5825_() { return type != null && type.m_20672_(); }

    /**
     * Unlike vanilla, fire-immune types never catch fire here and fire protection does not shorten
     * the burn; the longer of the old and new times is kept.
     */
    public void m_20254_(int seconds) { if (!m_5825_()) remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void m_20095_() { remainingFireTicks = 0; }
    public int m_20094_() { return remainingFireTicks; }
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }

    /**
     * Fluid contact is never tracked in this stub, so the water and lava checks always give false.
     */
    public boolean m_20069_() { return false; }
    public boolean m_20077_() { return false; }
    public boolean m_20071_() { return m_20069_(); }

    public net.minecraft.world.damagesource.DamageSources m_269291_() { return level.m_269111_(); }
    public net.minecraft.server.MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }

    /**
     * Plays nothing here, unlike vanilla, which plays the sound at the entity unless it is silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {}
    private boolean invisible;
    /** isInvisible */
    public boolean m_20145_() { return invisible; }
    /** setInvisible */
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public boolean m_5833_() { return false; }
    /** The packet that spawns this entity on clients. */
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() { return net.minecraftforge.network.NetworkHooks.getEntitySpawningPacket(this); }
    /** horizontalCollision: whether the last move ran into a wall. */
    public boolean f_19862_;
    private int airSupply = 300;
    /** setAirSupply */
    public void m_20301_(int air) { airSupply = air; }
    /** getAirSupply */
    public int m_20146_() { return airSupply; }
    /** getMaxAirSupply */
    public int m_6062_() { return 300; }
    private float maxUpStep = 0.6F;
    /** setMaxUpStep: how high a step the entity walks up without jumping. */
    public void m_274367_(float height) { maxUpStep = height; }
    /** maxUpStep */
    public float m_274421_() { return maxUpStep; }
    /** isInvisibleTo: spectators see everything. */
    public boolean m_20177_(net.minecraft.world.entity.player.Player player) { return !player.m_5833_() && m_20145_(); }
    /** moveRelative: adds the input, scaled to the speed, to the motion, turned by the entity's yaw. */
    public void m_19920_(float speed, Vec3 input) {
        double length = input.m_82556_();
        if (length < 1.0E-7) return;
        Vec3 scaled = (length > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        double sin = Math.sin(yRot * Math.PI / 180.0), cos = Math.cos(yRot * Math.PI / 180.0);
        deltaMovement = deltaMovement.m_82520_(scaled.f_82479_ * cos - scaled.f_82481_ * sin, scaled.f_82480_, scaled.f_82481_ * cos + scaled.f_82479_ * sin);
    }
    public boolean m_6090_() { return false; }
    /** markHurt: tells clients the entity was hurt. */
    protected void m_5834_() { f_19864_ = true; }
    /** Whether a client draws the entity at this squared distance. */
    public boolean m_6783_(double distanceSqr) { return distanceSqr < 64.0 * 64.0; }
    /** moveTowardsClosestSpace: nudges an entity stuck inside blocks up and out of them. */
    protected void m_20314_(double x, double y, double z) {
        // Vanilla pushes toward the nearest open side; here any non-air block only sets upward
        // speed 0.1 and halves the horizontal motion.
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        if (level == null || level.m_8055_(pos).m_60795_()) return;
        m_20334_(deltaMovement.f_82479_ * 0.5, 0.1, deltaMovement.f_82481_ * 0.5);
    }
    /** Whether flowing fluids push the entity. */
    public boolean m_6097_() { return true; }
    /** What moving makes the entity emit: step sounds, game events, both or nothing. */
    protected MovementEmission m_142319_() { return MovementEmission.ALL; }

    public enum MovementEmission { NONE, SOUNDS, EVENTS, ALL }
    public boolean m_6047_() { return false; }
    public boolean m_7307_(Entity other) { return false; }
    /** stopRiding */
    public void m_8127_() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }
    public boolean m_6087_() { return false; }
    /** canBeCollidedWith: whether other entities collide with this one as with a block. */
    public boolean m_5829_() { return false; }
    /** push: moves this entity and the other apart, each by half the push. */
    public void m_7334_(Entity other) {
        // Unlike vanilla, riders of one vehicle, vehicles and no-physics entities are pushed too.
        // The larger axis always gets 0.05: dx 2 and dz 1 give this entity -0.05, -0.025 and the
        // other +0.05, +0.025.
        double dx = other.m_20185_() - m_20185_(), dz = other.m_20189_() - m_20189_(), d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        dx = dx / d * 0.05; dz = dz / d * 0.05;
        m_20256_(m_20184_().m_82520_(-dx, 0, -dz));
        other.m_20256_(other.m_20184_().m_82520_(dx, 0, dz));
    }
    public boolean m_6094_() { return false; }
    public void m_6123_(net.minecraft.world.entity.player.Player player) {}
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }
    public boolean m_6144_() { return shiftKeyDown; }
    private net.minecraft.network.chat.Component customName;
    private net.minecraft.nbt.CompoundTag persistentData;
    public net.minecraft.network.chat.Component m_5446_() { return customName != null ? customName : net.minecraft.network.chat.Component.m_237115_(type == null ? "entity" : type.m_20675_()); }
    public void m_6593_(net.minecraft.network.chat.Component name) { customName = name; }
    public net.minecraft.network.chat.Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }
    private boolean customNameVisible;
    public boolean m_20151_() { return customNameVisible; }
    public void m_20340_(boolean visible) { customNameVisible = visible; }
    /** Forge's per-entity data that mods keep with the entity; saved under "ForgeData". */
    public net.minecraft.nbt.CompoundTag getPersistentData() { if (persistentData == null) persistentData = new net.minecraft.nbt.CompoundTag(); return persistentData; }
    public int m_146903_() { return (int) Math.floor(m_20185_()); }
    public int m_146904_() { return (int) Math.floor(m_20186_()); }
    public int m_146907_() { return (int) Math.floor(m_20189_()); }
    public net.minecraft.network.chat.Component m_7755_() { return m_5446_(); }

    public Set<String> m_19880_() { return tags; }
    /**
     * Vanilla refuses a new tag once an entity holds 1024; there is no limit here, and only a
     * duplicate gives false.
     */
    public boolean m_20137_(String tag) { return tags.add(tag); }

    private Entity vehicle;
    private final List<Entity> passengers = new java.util.ArrayList<>();
    /** startRiding: this entity sits on the vehicle, after leaving any other. */
    public boolean m_20329_(Entity vehicle) { if (vehicle == this || vehicle == null) return false; m_8127_(); this.vehicle = vehicle; vehicle.passengers.add(this); return true; }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    /** isVehicle */
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }

    public net.minecraft.world.entity.item.ItemEntity m_19998_(net.minecraft.world.level.ItemLike item) { return m_19983_(new net.minecraft.world.item.ItemStack(item)); }
    public net.minecraft.world.entity.item.ItemEntity m_19983_(net.minecraft.world.item.ItemStack stack) { return m_5552_(stack, 0.0F); }

    /** Drops the stack as an item entity at this entity's position, raised by the offset. */
    public net.minecraft.world.entity.item.ItemEntity m_5552_(net.minecraft.world.item.ItemStack stack, float offset) {
        if (stack.m_41619_() || level.f_46443_) return null;
        var item = new net.minecraft.world.entity.item.ItemEntity(level, m_20185_(), m_20186_() + offset, m_20189_(), stack);
        item.m_32060_();
        level.m_7967_(item);
        return item;
    }

    // ---- save and load ----
    public CompoundTag m_20240_(CompoundTag tag) {
        // Unlike vanilla, which writes Pos, Motion and Rotation lists and a Tags list, this writes
        // PosX/PosY/PosZ, Yaw and Pitch, joins tags with commas and leaves out motion, fire, air
        // and flags.
        tag.m_128347_("PosX", m_20185_());
        tag.m_128347_("PosY", m_20186_());
        tag.m_128347_("PosZ", m_20189_());
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128362_("UUID", uuid);
        if (!tags.isEmpty()) tag.m_128359_("Tags", String.join(",", tags));
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        if (customName != null) tag.m_128359_("CustomName", net.minecraft.network.chat.Component.Serializer.m_130703_(customName));
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("PosX")) m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        yRot = tag.m_128457_("Yaw");
        xRot = tag.m_128457_("Pitch");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("Tags")) for (String t : tag.m_128461_("Tags").split(",")) if (!t.isEmpty()) tags.add(t);
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128441_("CustomName")) customName = net.minecraft.network.chat.Component.Serializer.m_130701_(tag.m_128461_("CustomName"));
        m_7378_(tag);
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);
        private final boolean destroy;
        RemovalReason(boolean destroy) { this.destroy = destroy; }
        public boolean m_146965_() { return destroy; }
    }

    /** getPickResult: the stack a pick-block gives; none for a plain entity. */
    public net.minecraft.world.item.ItemStack m_142340_() { return null; }
}
