// Stand-in for Minecraft's ItemEntity: a dropped stack with a pickup delay and an age after which it despawns; called members only.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    /**
     * Stays 6000 for every stack; Forge asks the item for its entity lifespan.
     */
    private int lifespan = 6000;
    private UUID thrower;
    private UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_20334_(dx, dy, dz);
        m_32045_(stack);
    }

    @Override protected void m_8097_() {}

    /** Falls, slides, counts its age and vanishes when empty or older than its lifespan. */
    @Override
    public void m_8119_() {
        if (!item.m_41619_() && item.m_41720_().onEntityItemUpdate(item, this)) return;
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        // 0.6 times 0.98 on any ground; Minecraft uses the friction of the block below, so ice
        // slides further.
        double friction = m_20096_() ? 0.588 : 0.98;
        m_20334_(m_20184_().f_82479_ * friction, m_20184_().f_82480_ * 0.98, m_20184_().f_82481_ * friction);
        if (age != -32768) age++;
        // Removed at once at its lifespan, where Forge first posts an expire event that can extend
        // it; nearby stacks never merge here.
        if (!m_9236_().f_46443_ && (item.m_41619_() || age >= lifespan)) m_146870_();
    }

    /** playerTouch: unless the pickup event is cancelled, the player takes what fits and an emptied item goes. */
    public void m_6123_(net.minecraft.world.entity.player.Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0 || m_213877_()) return;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.EntityItemPickupEvent(player, this))) return;
        // Any player may take it: the owner set by m_266426_ is not checked, though Minecraft
        // keeps the item for that owner until 200 ticks before its lifespan ends.
        if (!item.m_41619_()) player.m_150109_().m_36054_(item);
        if (item.m_41619_()) m_146870_();
    }

    private float health = 5.0F;

    /** fireImmune: the stack of a fire-resistant item does not burn. */
    @Override
    public boolean m_5825_() { return item.m_41720_().m_41475_() || super.m_5825_(); }

    /** hurt: fire spares a fire-immune item; other damage wears it down, and with no health left it is gone. */
    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Nether stars still take explosion damage here, unlike Minecraft.
        if (m_6673_(source) || source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268745_) && m_5825_()) return false;
        if (m_9236_().f_46443_) return true;
        health -= amount;
        if (health <= 0) m_146870_();
        return true;
    }

    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { item = stack; }
    public int m_32059_() { return age; }
    public void m_32010_(int delay) { pickupDelay = delay; }
    public void m_32060_() { pickupDelay = 10; }
    public void m_32061_() { pickupDelay = 0; }
    public void m_32064_() { age = -32768; }
    public boolean m_32063_() { return pickupDelay > 0; }
    public void m_32052_(UUID thrower) { this.thrower = thrower; }
    public UUID getThrower() { return thrower; }
    public void m_266426_(UUID owner) { this.target = owner; }
    public void setUnlimitedLifetime() { age = -32768; }
    public int getLifespan() { return lifespan; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128376_("Age", (short) age);
        tag.m_128376_("PickupDelay", (short) pickupDelay);
        tag.m_128405_("Lifespan", lifespan);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128448_("Age");
        pickupDelay = tag.m_128448_("PickupDelay");
        if (tag.m_128441_("Lifespan")) lifespan = tag.m_128451_("Lifespan");
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (item.m_41619_()) m_146870_();
    }
}
