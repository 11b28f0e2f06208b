// Stand-in for Minecraft's Player: a living entity with a profile, an inventory, abilities and an open menu; called members only.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** The player's own inventory screen; the open menu falls back to it when a container closes. */
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    /** The last messages shown above the hotbar or in chat, newest last. */
    private final java.util.List<Component> messages = new java.util.ArrayList<>();

    public Player(Level level, BlockPos pos, float yaw, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        m_20084_(profile.getId());
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    public GameProfile m_36316_() { return profile; }
    /** Attack strength, 0 to 1: the ticks since the last swing over the ticks a swing takes at the attack speed. */
    public float m_36403_(float partial) { return (float) Math.max(0.0, Math.min(1.0, (f_20922_ + partial) * m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22283_) / 20.0)); }
    public Inventory m_150109_() { return inventory; }
    private final net.minecraft.world.inventory.PlayerEnderChestContainer enderChest = new net.minecraft.world.inventory.PlayerEnderChestContainer();
    /** getEnderChestInventory */
    public net.minecraft.world.inventory.PlayerEnderChestContainer m_36327_() { return enderChest; }
    /** getItemBySlot: the main hand is the selected hotbar slot, the off hand and armour their inventory slots. */
    @Override public ItemStack m_6844_(net.minecraft.world.entity.EquipmentSlot slot) {
        if (inventory == null) return super.m_6844_(slot);
        return slot == net.minecraft.world.entity.EquipmentSlot.MAINHAND ? inventory.m_36056_()
                : slot == net.minecraft.world.entity.EquipmentSlot.OFFHAND ? inventory.f_35976_.get(0) : inventory.f_35975_.get(slot.m_20749_());
    }
    /** setItemSlot: into the same inventory slots. */
    @Override public void m_8061_(net.minecraft.world.entity.EquipmentSlot slot, ItemStack stack) {
        if (inventory == null) { super.m_8061_(slot, stack); return; }
        if (slot == net.minecraft.world.entity.EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == net.minecraft.world.entity.EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }
    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public abstract boolean m_5833_();

    /** Shows a message in chat or, when actionBar is true, above the hotbar. */
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    /** The messages shown to this player so far. */
    public java.util.List<Component> messages() { return messages; }

    /** Puts the stack into the inventory; what does not fit stays in the stack. */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** mayBuild: whether the game mode lets the player change blocks. */
    public boolean m_36326_() { return abilities.f_35938_; }
    /** mayUseItemAt: whether the player may use the stack on that face of the block; here whether the game mode lets the player build. */
    public boolean m_36204_(BlockPos pos, net.minecraft.core.Direction face, ItemStack stack) { return abilities.f_35938_; }
    /** Forge's block reach: 4.5 blocks, half a block more in creative mode. */
    public double getBlockReach() { return m_7500_() ? 5.0 : 4.5; }
    /** isLocalPlayer: only the client's own player is; this one is a server's. */
    public boolean m_7578_() { return false; }
    /** experienceLevel */
    public int f_36078_;
    /** giveExperienceLevels: adds (or with a negative count takes) levels, never below 0. */
    public void m_6749_(int levels) { f_36078_ = Math.max(0, f_36078_ + levels); }
    /** totalExperience: experience points gathered. */
    public int f_36079_;
    /** experienceProgress: the share of the next level gathered. */
    public float f_36080_;
    /** giveExperiencePoints: adds (or takes) points, never below 0, and sets the level and progress they reach. */
    public void m_6756_(int points) {
        f_36079_ = Math.max(0, f_36079_ + points);
        int left = f_36079_;
        f_36078_ = 0;
        int need = 7;
        for (; left >= need; need = f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2) {
            left -= need;
            f_36078_++;
        }
        f_36080_ = (float) left / need;
    }
    /** onUpdateAbilities: the server tells the client the abilities; the stand-in has no connection to send them over. */
    public void m_6885_() {}
    /** sendSystemMessage: shown in the player's chat. */
    public void m_213846_(Component message) { m_5661_(message, false); }
    /** tick: a living entity's tick between the player tick events. */
    @Override public void m_8119_() {
        var side = m_9236_().f_46443_ ? net.minecraftforge.fml.LogicalSide.CLIENT : net.minecraftforge.fml.LogicalSide.SERVER;
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.START, this, side));
        super.m_8119_();
        for (ItemStack armor : inventory.f_35975_) if (!armor.m_41619_()) armor.m_41720_().onArmorTick(armor, m_9236_(), this);
        // aiStep: the inventory's items tick (Inventory.tick), the one in hand as selected.
        for (var list : java.util.List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_))
            for (int slot = 0; slot < list.size(); slot++)
                if (!list.get(slot).m_41619_()) list.get(slot).m_41720_().m_6883_(list.get(slot), m_9236_(), this, slot, list == inventory.f_35974_ && slot == inventory.f_35977_);
        // aiStep: the pickup delay runs down and the entities the player stands in are touched;
        // the blocks the player stands in hear of it, as the moves its client reports would tell them.
        if (f_36101_ > 0) f_36101_--;
        if (!m_9236_().f_46443_) for (net.minecraft.world.entity.Entity touched : m_9236_().m_6249_(this, m_20191_().m_82377_(1.0, 0.5, 1.0), e -> !e.m_213877_())) touched.m_6123_(this);
        if (!m_9236_().f_46443_) m_20101_();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END, this, side));
    }
    /** hasPermissions: a player that no server vouches for has none (see ServerPlayer). */
    public boolean m_20310_(int level) { return level <= 0; }
    /** getMainArm */
    public net.minecraft.world.entity.HumanoidArm m_5737_() { return net.minecraft.world.entity.HumanoidArm.RIGHT; }
    /** canHarmPlayer: not a player it is allied to. */
    public boolean m_7099_(Player other) { return !m_7307_(other); }
    /** attack: hurts the target by the player's attack damage and the held item's enchantment bonus; a hit living target is then handed to the held item (hurtEnemy). */
    public void m_5706_(net.minecraft.world.entity.Entity target) {
        var attribute = net.minecraft.world.entity.ai.attributes.Attributes.f_22281_;
        ItemStack held = m_21205_();
        float bonus = target instanceof LivingEntity living ? net.minecraft.world.item.enchantment.EnchantmentHelper.m_44833_(held, living.m_6336_()) : 0;
        boolean hit = target.m_6469_(m_269291_().m_269075_(this), (m_21051_(attribute) == null ? 1.0F : (float) m_21133_(attribute)) + bonus);
        if (hit && !held.m_41619_() && target instanceof LivingEntity living) held.m_41720_().m_7579_(held, living, this);
    }
    private final net.minecraft.world.food.FoodData foodData = new net.minecraft.world.food.FoodData();
    /** getFoodData */
    public net.minecraft.world.food.FoodData m_36324_() { return foodData; }
    /** causeFoodExhaustion: none in creative mode. */
    public void m_36399_(float exhaustion) { if (!abilities.f_35934_) foodData.m_38703_(exhaustion); }
    private final net.minecraft.world.item.ItemCooldowns cooldowns = new net.minecraft.world.item.ItemCooldowns();
    /** getCooldowns */
    public net.minecraft.world.item.ItemCooldowns m_36335_() { return cooldowns; }

    /** Drops the stack in front of the player as an item entity; null for an empty stack. */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        if (traceItem) item.m_32052_(m_20148_());
        m_9236_().m_7967_(item);
        return item;
    }

    /** Closes the open container and returns to the inventory menu. */
    /** closeContainer: the open menu is told it is removed, then the inventory menu is open again. */
    public void m_6915_() { if (f_36096_ != f_36095_) f_36096_.m_6877_(this); f_36096_ = f_36095_; }
    /** takeXpDelay: ticks before the player can pick up another orb. */
    public int f_36101_;
    private int containerCounter;
    /** openMenu: makes the provider's menu this player's open menu; empty when it gives none. */
    public java.util.OptionalInt m_5893_(net.minecraft.world.MenuProvider provider) {
        if (provider == null) return java.util.OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return java.util.OptionalInt.empty();
        f_36096_ = menu;
        return java.util.OptionalInt.of(containerCounter);
    }

    /** hasCorrectToolForDrops: a block that needs no tool, or a held tool that is faster on it. */
    public boolean m_36298_(net.minecraft.world.level.block.state.BlockState state) {
        return !state.m_60834_() || m_21205_().m_41720_().m_8102_(m_21205_(), state) > 1.0F;
    }
}
