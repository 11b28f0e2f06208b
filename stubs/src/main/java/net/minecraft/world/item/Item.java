// Stand-in for Minecraft's Item: an item type and its properties; called members only.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    /** BASE_ATTACK_DAMAGE_UUID. */
    protected static final java.util.UUID f_41374_ = java.util.UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    /** BASE_ATTACK_SPEED_UUID. */
    protected static final java.util.UUID f_41375_ = java.util.UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    /** getPlayerPOVHitResult: what the player looks at within five blocks, fluids as asked. */
    protected static net.minecraft.world.phys.BlockHitResult m_41435_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.level.ClipContext.Fluid fluid) {
        net.minecraft.world.phys.Vec3 eye = player.m_146892_();
        return level.m_45547_(new net.minecraft.world.level.ClipContext(eye, eye.m_82549_(player.m_20252_(1F).m_82490_(5)), net.minecraft.world.level.ClipContext.Block.OUTLINE, fluid, player));
    }
    private final int maxStackSize;
    private final int maxDamage;
    private final Item craftingRemainingItem;
    private final Rarity rarity;
    private final boolean fireResistant;
    private final boolean canRepair;
    private final net.minecraft.world.food.FoodProperties food;
    String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
        this.canRepair = properties.canRepair;
        this.food = properties.food;
    }

    /** isEdible. */
    public boolean m_41472_() { return food != null; }

    /** getFoodProperties. */
    public net.minecraft.world.food.FoodProperties m_41473_() { return food; }

    /** Forge: the food values of a stack for an eater. */
    public net.minecraft.world.food.FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) { return m_41473_(); }

    @Override
    public Item m_5456_() { return this; }

    /** getMaxStackSize. */
    public int m_41459_() { return maxStackSize; }

    /** getMaxDamage. */
    public int m_41462_() { return maxDamage; }

    /** canBeDepleted. */
    public boolean m_41465_() { return maxDamage > 0; }

    /** isFireResistant. */
    public boolean m_41475_() { return fireResistant; }

    /** getCraftingRemainingItem. */
    public Item m_41469_() { return craftingRemainingItem; }

    /** builtInRegistryHolder: the item registry's holder for this item, which carries its tags. */
    public net.minecraft.core.Holder.Reference<Item> m_204114_() {
        net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(this);
        if (id != null) {
            var holder = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_203636_(
                    net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256913_, id));
            if (holder.isPresent()) return holder.get();
        }
        return new net.minecraft.core.Holder.Reference<>(null, this);
    }

    /** getEnchantmentValue: none by default. */
    public int m_6473_() { return 0; }

    /** isEnchantable: single, damageable items. */
    public boolean m_8120_(ItemStack stack) { return m_41459_() == 1 && m_41465_(); }

    /** getDestroySpeed: no speed-up by default. */
    public float m_8102_(ItemStack stack, net.minecraft.world.level.block.state.BlockState state) { return 1.0F; }

    /** isCorrectToolForDrops: no block by default. */
    public boolean m_8096_(net.minecraft.world.level.block.state.BlockState state) { return false; }

    /** canFitInsideContainerItems. */
    public boolean m_142095_() { return true; }

    /** getDefaultInstance. */
    public ItemStack m_7968_() { return new ItemStack(this); }

    /** getDefaultAttributeModifiers: none by default. */
    public com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> m_7167_(net.minecraft.world.entity.EquipmentSlot slot) {
        return com.google.common.collect.ImmutableMultimap.of();
    }

    /** use: food starts being eaten; anything else does nothing by default. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (m_41472_()) { player.m_6672_(hand); return InteractionResultHolder.m_19096_(player.m_21120_(hand)); }
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** useOn: nothing by default. */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** finishUsingItem: food is eaten, one of the stack, unless by a player in creative. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Eating: a player is fed the food's nutrition and saturation.
        if (m_41472_() && entity instanceof Player eater) eater.m_36324_().m_38707_(food.m_38744_(), food.m_38745_());
        if (m_41472_() && !(entity instanceof Player player && player.m_150110_().f_35937_)) stack.m_41774_(1);
        return stack;
    }

    /** releaseUsing. */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    /** onUseTick. */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {
    }

    /** getUseDuration: 32 ticks to eat food. */
    public int m_8105_(ItemStack stack) { return m_41472_() ? 32 : 0; }

    /** getUseAnimation. */
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    /** inventoryTick. */
    /** onCraftedBy */
    public void m_7836_(ItemStack stack, Level level, net.minecraft.world.entity.player.Player player) { }
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    /** interactLivingEntity. */
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** hurtEnemy. */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    /** mineBlock: after the stack broke a block; tools take damage in their own classes. */
    public boolean m_6813_(ItemStack stack, Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, LivingEntity miner) { return false; }

    /** isValidRepairItem. */
    public boolean m_6832_(ItemStack stack, ItemStack repair) { return false; }

    /** appendHoverText. */
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
    }

    /** isFoil: enchanted stacks glint. */
    public boolean m_5812_(ItemStack stack) { return stack.m_41782_() && stack.m_41783_().m_128441_("Enchantments"); }

    /** getRarity. */
    public Rarity m_41460_(ItemStack stack) { return rarity; }

    /** getDescriptionId: item.namespace.path from the registry name. */
    public String m_5524_() {
        if (descriptionId == null) {
            Object key = net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(this);
            if (key == null) return "item.unregistered";
            descriptionId = "item." + String.valueOf(key).replace(':', '.');
        }
        return descriptionId;
    }

    /** getDescriptionId for a stack. */
    public String m_5671_(ItemStack stack) { return m_5524_(); }

    /** getName. */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

    /** isBarVisible. */
    public boolean m_142522_(ItemStack stack) { return stack.m_41768_(); }

    /** getBarWidth. */
    public int m_142158_(ItemStack stack) {
        return Math.round(13.0F - stack.m_41773_() * 13.0F / Math.max(1, stack.m_41776_()));
    }

    /** getBarColor: green to red as the damage grows. */
    public int m_142159_(ItemStack stack) {
        float health = Math.max(0.0F, (stack.m_41776_() - (float) stack.m_41773_()) / Math.max(1, stack.m_41776_()));
        return java.awt.Color.HSBtoRGB(health / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }

    // Forge's item extensions.

    /** Forge: called before a player's attack on an entity; true stops the attack. */
    public boolean onLeftClickEntity(ItemStack stack, net.minecraft.world.entity.player.Player player, Entity target) { return false; }

    /** Forge: called when a player holding the item is about to break a block; true keeps the block. */
    public boolean onBlockStartBreak(ItemStack stack, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.player.Player player) { return false; }

    public int getMaxStackSize(ItemStack stack) { return m_41459_(); }

    public int getMaxDamage(ItemStack stack) { return m_41462_(); }

    public boolean isDamageable(ItemStack stack) { return m_41465_(); }

    public int getDamage(ItemStack stack) { return stack.m_41782_() ? Math.max(0, stack.m_41783_().m_128451_("Damage")) : 0; }

    public void setDamage(ItemStack stack, int damage) { stack.m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    public boolean isRepairable(ItemStack stack) { return canRepair && isDamageable(stack); }

    public boolean hasCraftingRemainingItem(ItemStack stack) { return craftingRemainingItem != null; }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return hasCraftingRemainingItem(stack) ? new ItemStack(craftingRemainingItem) : ItemStack.f_41583_;
    }

    public CompoundTag getShareTag(ItemStack stack) { return stack.m_41783_(); }

    /** The texture of a worn piece; null keeps the material's own. */
    public String getArmorTexture(ItemStack stack, Entity entity, net.minecraft.world.entity.EquipmentSlot slot, String type) { return null; }

    public boolean isBookEnchantable(ItemStack stack, ItemStack book) { return true; }

    /** Each tick of the worn armour piece (Forge calls it from the player's inventory tick). */
    public void onArmorTick(ItemStack stack, Level level, Player player) {}

    public int getEnchantmentValue(ItemStack stack) { return m_6473_(); }

    public boolean canApplyAtEnchantingTable(ItemStack stack, net.minecraft.world.item.enchantment.Enchantment enchantment) {
        return enchantment.f_44672_.m_7454_(this);
    }

    public com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> getAttributeModifiers(net.minecraft.world.entity.EquipmentSlot slot, ItemStack stack) {
        return m_7167_(slot);
    }

    /** Client rendering extensions; nothing is drawn here. */
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
    }

    /** Forge: runs each tick of the stack as a dropped item entity; true skips the entity's own tick. */
    public boolean onEntityItemUpdate(ItemStack stack, net.minecraft.world.entity.item.ItemEntity entity) { return false; }

    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) { return InteractionResult.PASS; }
    /** Forge: whether the item, dropped, is an entity of its own (createEntity). */
    public boolean hasCustomEntity(ItemStack stack) { return false; }
    public net.minecraft.world.entity.Entity createEntity(net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity location, ItemStack stack) { return null; }

    /** Forge: true lets a sneaking player's click reach this item before the block's use. */
    public boolean doesSneakBypassUse(ItemStack stack, net.minecraft.world.level.LevelReader level, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.player.Player player) { return false; }

    @Override
    public String toString() { return m_5524_(); }

    /** Item settings. */
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Item craftingRemainingItem;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;
        boolean canRepair = true;
        net.minecraft.world.food.FoodProperties food;

        /** food. */
        public Properties m_41489_(net.minecraft.world.food.FoodProperties food) {
            this.food = food;
            return this;
        }

        /** stacksTo. */
        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new IllegalStateException("Unable to have damage AND stack.");
            maxStackSize = size;
            return this;
        }

        /** defaultDurability. */
        public Properties m_41499_(int durability) { return maxDamage == 0 ? m_41503_(durability) : this; }

        /** durability. */
        public Properties m_41503_(int durability) {
            maxDamage = durability;
            maxStackSize = 1;
            return this;
        }

        /** craftRemainder. */
        public Properties m_41495_(Item item) {
            craftingRemainingItem = item;
            return this;
        }

        /** rarity. */
        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        /** fireResistant. */
        public Properties m_41486_() {
            fireResistant = true;
            return this;
        }

        public Properties setNoRepair() {
            canRepair = false;
            return this;
        }
    }

    /** Forge: the capabilities a stack of this item carries, none by default. */
    public net.minecraftforge.common.capabilities.ICapabilityProvider initCapabilities(ItemStack stack, net.minecraft.nbt.CompoundTag nbt) { return null; }
    /** getEntityLifespan: ticks a dropped stack lasts. */
    public int getEntityLifespan(ItemStack stack, net.minecraft.world.level.Level level) { return 6000; }

    /** Forge: ticks one item burns as furnace fuel; -1 leaves it to the vanilla fuel table. */
    public int getBurnTime(ItemStack stack, net.minecraft.world.item.crafting.RecipeType<?> type) { return -1; }
}
