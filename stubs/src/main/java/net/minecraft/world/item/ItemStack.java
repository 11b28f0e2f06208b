// Stand-in for Minecraft's ItemStack: an item, a count and a tag; called members only.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** ATTRIBUTE_MODIFIER_FORMAT. */
    public static final java.text.DecimalFormat f_41584_ = new java.text.DecimalFormat("#.##");
    /** The empty stack (EMPTY). */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) { this(item, count, null); }

    /**
     * capNbt is ignored and the tag stays null, unlike Forge, which uses capNbt to set up the
     * stack's capabilities when the stack is built.
     */
    public ItemStack(ItemLike item, int count, CompoundTag capNbt) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** getItem: air for an empty stack. */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    /** getItem, under its development name. */
    public Item getItem() { return m_41720_(); }

    /** getTag, under its development name. */
    public CompoundTag getTag() { return m_41783_(); }

    /** hasTag, under its development name. */
    public boolean hasTag() { return m_41782_(); }

    /** isEmpty, under its development name. */
    public boolean isEmpty() { return m_41619_(); }

    /** isEmpty. */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    /** is(Item). */
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    /** isCorrectToolForDrops: whether the item harvests the block. */
    public boolean m_41735_(net.minecraft.world.level.block.state.BlockState state) { return m_41720_().m_8096_(state); }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void m_41764_(int count) { this.count = count; }

    /** grow. */
    public void m_41769_(int amount) { m_41764_(count + amount); }

    /** shrink. */
    public void m_41774_(int amount) { m_41769_(-amount); }

    /** split: takes up to amount into a new stack. */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_255036_(taken);
        m_41774_(taken);
        return part;
    }

    /** copy. */
    public ItemStack m_41777_() { return m_255036_(m_41613_()); }

    /** copyWithCount. */
    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** getMaxStackSize. */
    public int m_41741_() { return m_41720_().getMaxStackSize(this); }

    /** isStackable. */
    public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }

    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(CompoundTag tag) { this.tag = tag; }

    /** getTagElement. */
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, Tag.TAG_COMPOUND) ? tag.m_128469_(key) : null;
    }

    /** addTagElement: puts the element under the key of the stack's tag. */
    public void m_41700_(String key, net.minecraft.nbt.Tag element) { m_41784_().m_128365_(key, element); }

    /** getOrCreateTagElement. */
    public CompoundTag m_41698_(String key) {
        if (tag != null && tag.m_128425_(key, Tag.TAG_COMPOUND)) return tag.m_128469_(key);
        CompoundTag element = new CompoundTag();
        m_41784_().m_128365_(key, element);
        return element;
    }

    /** removeTagKey. */
    public void m_41749_(String key) {
        if (tag != null) {
            tag.m_128473_(key);
            if (tag.m_128456_()) tag = null;
        }
    }

    /** isDamageableItem: a damageable item without the Unbreakable flag. */
    public boolean m_41763_() {
        return !m_41619_() && m_41720_().isDamageable(this) && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    /** isDamaged. */
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }

    /** getDamageValue. */
    public int m_41773_() { return m_41720_().getDamage(this); }

    /** setDamageValue. */
    public void m_41721_(int damage) { m_41720_().setDamage(this, damage); }

    /** getMaxDamage. */
    public int m_41776_() { return m_41720_().getMaxDamage(this); }

    /** hurtAndBreak: damages the stack and empties it when it breaks, telling onBroken. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // No Unbreaking roll, creative-player or client-side skip and no Forge damageItem hook
        // happen here, so a damageable stack takes the full positive amount.
        if (!m_41763_() || amount <= 0) return;
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            if (onBroken != null) onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /** getDescriptionId. */
    public String m_41778_() { return m_41720_().m_5671_(this); }

    /** getUseDuration. */
    public int m_41779_() { return m_41720_().m_8105_(this); }

    public boolean hasCraftingRemainingItem() { return m_41720_().hasCraftingRemainingItem(this); }

    public ItemStack getCraftingRemainingItem() { return m_41720_().getCraftingRemainingItem(this); }

    public CompoundTag getShareTag() { return m_41720_().getShareTag(this); }

    /** save: the item's id, the count and the tag. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) m_41613_());
        // Capabilities are not written under ForgeCaps as Forge does.
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** of: reads a saved stack; an unknown id gives the empty stack. */
    public static ItemStack m_41712_(CompoundTag in) {
        Items.VANILLA.size();
        // A runtime error while reading is not caught and ForgeCaps is not read, unlike
        // Minecraft's of, which returns the empty stack on such an error.
        Item item = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128425_("tag", Tag.TAG_COMPOUND)) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    /** getHoverName: the custom name from the display tag, else the item's name. */
    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        if (display != null && display.m_128425_("Name", Tag.TAG_STRING)) {
            try {
                // A null from the parser is returned as is; Minecraft drops the Name entry and
                // falls back to the item's name in that case.
                return Component.Serializer.m_130701_(display.m_128461_("Name"));
            } catch (RuntimeException e) {
                display.m_128473_("Name");
            }
        }
        return m_41720_().m_7626_(this);
    }

    /** setHoverName: null clears the custom name. */
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41698_("display");
        if (name != null) display.m_128359_("Name", Component.Serializer.m_130703_(name));
        else display.m_128473_("Name");
        return this;
    }

    /** hasCustomHoverName. */
    public boolean m_41788_() {
        CompoundTag display = m_41737_("display");
        return display != null && display.m_128425_("Name", Tag.TAG_STRING);
    }

    /** getTags. */
    public java.util.stream.Stream<net.minecraft.tags.TagKey<Item>> m_204131_() { return m_41720_().m_204114_().m_203616_(); }

    /** useOn. */
    public net.minecraft.world.InteractionResult m_41661_(net.minecraft.world.item.context.UseOnContext context) {
        // As Forge does, a block that a player's item set is posted as that player's placement.
        Item used = m_41720_();
        net.minecraft.core.BlockPos placed = used instanceof BlockItem ? new net.minecraft.world.item.context.BlockPlaceContext(context).m_8083_() : null;
        net.minecraft.world.InteractionResult result = used.m_6225_(context);
        net.minecraft.world.level.Level level = context.m_43725_();
        // The result of onBlockPlace is ignored, so a cancelled event leaves the block in place,
        // unlike Forge, which restores the snapshot on cancel.
        if (placed != null && result.m_19077_() && context.m_43723_() != null && !level.f_46443_ && level.m_8055_(placed).m_60734_() == ((BlockItem) used).m_40614_())
            net.minecraftforge.event.ForgeEventFactory.onBlockPlace(context.m_43723_(), net.minecraftforge.common.util.BlockSnapshot.create(level.m_46472_(), level, placed), context.m_43719_());
        return result;
    }

    /** Forge's level of an enchantment on the stack. */
    public int getEnchantmentLevel(net.minecraft.world.item.enchantment.Enchantment enchantment) { return net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(enchantment, this); }

    /** releaseUsing. */
    public void m_41674_(net.minecraft.world.level.Level level, LivingEntity entity, int timeLeft) { m_41720_().m_5551_(this, level, entity, timeLeft); }

    /** getUseAnimation. */
    public UseAnim m_41780_() { return m_41720_().m_6164_(this); }

    /** getTooltipLines: the name, then what the item adds. */
    public java.util.List<Component> m_41651_(net.minecraft.world.entity.player.Player player, TooltipFlag flag) {
        java.util.List<Component> lines = new java.util.ArrayList<>();
        lines.add(m_41786_());
        // No enchantment, attribute or advanced lines are added and no tooltip event is posted,
        // unlike the game.
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    public net.minecraft.world.food.FoodProperties getFoodProperties(LivingEntity entity) { return m_41720_().getFoodProperties(this, entity); }

    public int getEnchantmentValue() { return m_41720_().getEnchantmentValue(this); }

    /** getAttributeModifiers for a slot. */
    public com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> m_41638_(net.minecraft.world.entity.EquipmentSlot slot) {
        // An AttributeModifiers list in the stack's tag is not read, unlike Minecraft, where it
        // replaces the item's own modifiers.
        var event = new net.minecraftforge.event.ItemAttributeModifierEvent(this, slot, m_41720_().getAttributeModifiers(slot, this));
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }

    /** isSameItem. */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }

    /** isSameItemSameTags. */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        // Capabilities are not compared, unlike Forge, and an empty tag counts the same as no tag.
        return m_41656_(a, b) && Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null);
    }

    /** matches: same item, tag and count. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }

    /** Whether the item is in the item tag. */
    public boolean m_204117_(net.minecraft.tags.TagKey<Item> tag) { return !m_41619_() && net.minecraftforge.registries.ForgeRegistries.ITEMS.tags().getTag(tag).contains(m_41720_()); }

    private net.minecraftforge.common.capabilities.ICapabilityProvider capabilities;
    /** Forge capabilities: those the item attaches to this stack through initCapabilities. */
    public <T> net.minecraftforge.common.util.LazyOptional<T> getCapability(net.minecraftforge.common.capabilities.Capability<T> cap) { return getCapability(cap, null); }
    public <T> net.minecraftforge.common.util.LazyOptional<T> getCapability(net.minecraftforge.common.capabilities.Capability<T> cap, net.minecraft.core.Direction side) {
        if (m_41619_()) return net.minecraftforge.common.util.LazyOptional.empty();
        // Only the item's initCapabilities supplies capabilities, lazily and with null NBT; Forge
        // also posts AttachCapabilitiesEvent when the stack is made.
        if (capabilities == null) capabilities = m_41720_().initCapabilities(this, null);
        return capabilities == null ? net.minecraftforge.common.util.LazyOptional.empty() : capabilities.getCapability(cap, side);
    }
}
