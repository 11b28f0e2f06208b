/*
 * Adds custom living-entity attributes (vis cost, potency, warp, runic shield and one vis cost per
 * primal aspect) and keeps their modifiers in step with equipment and status effects. register
 * attaches the mod-bus listeners, while the annotated static handlers run on the Forge event bus.
 * Held and worn items, and a few curio slots, feed modifiers through equipment and modifier, which
 * give each slot and attribute pair a stable UUID so re-sent modifiers replace earlier ones. A
 * per-tick handler rewrites a single shared EXHAUSTION modifier from the two vis-exhaust effects.
 */
package me.evrimex.thaumacont.base.content;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import me.evrimex.thaumacont.base.aspect.AspectDefinitions;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.NewRegistryEvent;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public class TCAttributes {
    /**
     * Every attribute, including the per-aspect ones added later, is registered through this one
     * deferred register.
     */
    private static final DeferredRegister<Attribute> TYPES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "thaumacontinuum");
    /**
     * Base 1.0 makes vis cost a multiplier-like value that discounts push below 1 and exhaustion
     * pushes above it. The -100 to 100 clamp allows negative results.
     */
    public static final RegistryObject<Attribute> VIS_COST = attribute("vis_cost", 1.0D, -100.0D, 100.0D);
    public static final RegistryObject<Attribute> POTENCY = attribute("potency", 0.0D, 0.0D, 1024.0D);
    public static final RegistryObject<Attribute> WARP = attribute("warp", 0.0D, 0.0D, 100000.0D);
    public static final RegistryObject<Attribute> RUNIC_SHIELD = attribute("runic_shield", 0.0D, 0.0D, 100000.0D);
    /**
     * Maps an aspect tag to its attribute. It stays empty until registerAspectAttributes runs, and
     * attach reads it, so aspect attributes are attached only if that listener ran first.
     */
    public static final Map<String, RegistryObject<Attribute>> ASPECT_COSTS = new LinkedHashMap<>();
    /**
     * One fixed modifier id shared by the effect setup in register and by disease, so both address
     * the same modifier on the vis cost attribute.
     */
    public static final UUID EXHAUSTION = UUID.fromString("09bed956-f36d-4186-a09c-a8d958dcd8ee");

    /**
     * Runs on NewRegistryEvent, so the per-aspect attributes join TYPES before its entries are
     * registered. A tag such as "a:b" becomes the name "a.b_vis_cost".
     */
    private static void registerAspectAttributes(NewRegistryEvent event) {
        for (var aspect : AspectDefinitions.bundled().primals()) {
            ASPECT_COSTS.put(aspect.tag(), attribute(aspect.tag().replace(':', '.') + "_vis_cost", 0.0D, -100.0D, 100.0D));
        }
    }

    private TCAttributes() {}

    private static RegistryObject<Attribute> attribute(String name, double base, double min, double max) {
        // Each attribute gets a translation key under attribute.name.thaumacontinuum and is
        // flagged with m_22084_(true) before registration.
        return TYPES.register(name, () -> new RangedAttribute("attribute.name.thaumacontinuum." + name, base, min, max).m_22084_(true));
    }

    public static void register(IEventBus bus) {
        TYPES.register(bus);
        bus.addListener(TCAttributes::registerAspectAttributes);
        bus.addListener(TCAttributes::attach);
        // The effect modifiers are attached to the effects inside enqueueWork during common setup,
        // after the effect registry objects can be resolved.
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            for (MobEffect effect : List.of(TCEffects.VIS_EXHAUST.get(), TCEffects.INFECTIOUS_VIS_EXHAUST.get())) {
                effect.m_19472_(VIS_COST.get(), EXHAUSTION.toString(), 0.1D, AttributeModifier.Operation.ADDITION);
            }
        }));
    }

    /**
     * Adds every custom attribute to every entity type the event reports, so m_21051_ in disease
     * and equipment modifiers always find an instance on players.
     */
    private static void attach(EntityAttributeModificationEvent event) {
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            event.add(type, VIS_COST.get());
            event.add(type, POTENCY.get());
            event.add(type, WARP.get());
            event.add(type, RUNIC_SHIELD.get());
            for (RegistryObject<Attribute> attribute : ASPECT_COSTS.values()) event.add(type, attribute.get());
        }
    }

    private static void modifier(java.util.function.BiConsumer<Attribute, AttributeModifier> add, String slot, Attribute attribute, double amount) {
        // A zero amount adds nothing. This drops, for example, armour with no toughness or a
        // discount equal to the general one.
        if (amount == 0.0D) return;
        // Stable per-slot id so the same modifier replaces itself instead of stacking
        UUID id = UUID.nameUUIDFromBytes(("thaumacontinuum:" + slot + ":" + attribute.m_22087_()).getBytes(StandardCharsets.UTF_8));
        add.accept(attribute, new AttributeModifier(id, "Thaumcraft equipment", amount, AttributeModifier.Operation.ADDITION));
    }

    /**
     * Warp applies in any slot where the item is WarpingGear. Runic shield and vis discounts apply
     * only when wearable, and discounts also need discount and a VisDiscountGear item. All values
     * go through modifier with the given slot string.
     */
    private static void equipment(ItemStack stack, net.minecraft.world.entity.player.Player player, String slot, boolean wearable, boolean discount, java.util.function.BiConsumer<Attribute, AttributeModifier> add) {
        if (stack.m_41720_() instanceof WarpingGear gear) modifier(add, slot, WARP.get(), gear.warp(stack, player));
        if (!wearable) return;
        modifier(add, slot, RUNIC_SHIELD.get(), RunicGear.charge(stack));
        if (discount && stack.m_41720_() instanceof VisDiscountGear discountGear) {
            int general = discountGear.visDiscount(stack, player, null);
            // Discounts are whole percents turned into negative additions. A general discount of
            // 10 gives -0.1 on vis cost.
            modifier(add, slot, VIS_COST.get(), -general / 100.0D);
            // Per-aspect attributes only carry the part beyond the general discount
            for (var entry : ASPECT_COSTS.entrySet()) {
                int specific = discountGear.visDiscount(stack, player, TCAspects.catalog().require(entry.getKey()));
                // Example: a specific discount of 15 with a general discount of 10 adds -0.05 to
                // that aspect. Equal values give 0 and add nothing.
                modifier(add, slot, entry.getValue().get(), -(specific - general) / 100.0D);
            }
        }
    }

    @SubscribeEvent public static void item(ItemAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        EquipmentSlot slot = event.getSlotType();
        // A stack counts as armour only when its armour slot matches the event slot.
        boolean armor = stack.m_41720_() instanceof net.minecraft.world.item.ArmorItem item && item.m_40402_() == slot;
        // Processing continues only for armour in its own slot or for a non-armour item in a hand
        // slot. Armour held in a hand, or placed in a different armour slot, is skipped.
        if (!armor && (stack.m_41720_() instanceof net.minecraft.world.item.ArmorItem || slot.m_20743_() != EquipmentSlot.Type.HAND)) return;
        // Stacks with explicit attribute modifiers keep only those
        if (stack.m_41782_() && stack.m_41783_().m_128425_("AttributeModifiers", 9)) return;
        // A casting wand whose rod has runes adds 1 potency while held.
        if (slot.m_20743_() == EquipmentSlot.Type.HAND && stack.m_41720_() instanceof CastingWandItem wand && wand.rod(stack).runes())
            modifier(event::addModifier, slot.m_20751_(), POTENCY.get(), 1.0D);
        if (armor && TCConfig.SERVER.revival.armorToughness.get()) {
            Item armorItem = stack.m_41720_();
            // Fortress armour gives 3, void armour and void robes give 2, and a cultist leader
            // piece gives 1. Every other piece gives 0, which modifier skips.
            double toughness = armorItem instanceof FortressArmorItem ? 3.0D : armorItem instanceof VoidArmorItem || armorItem instanceof VoidRobeArmorItem ? 2.0D
                    : armorItem instanceof CultistArmorItem cultist && cultist.definition().style == CultistEquipment.Style.LEADER ? 1.0D : 0.0D;
            modifier(event::addModifier, slot.m_20751_(), Attributes.f_22285_, toughness);
        }
        // Armour gets the full set of modifiers. Hand items are not wearable, so they can only add
        // warp. No player is available here, so the gear methods receive null.
        equipment(stack, null, slot.m_20751_(), armor, armor, (attribute, modifier) -> {
            // Warp from gear is suppressed in slots where the gear says it does not apply.
            if (attribute == WARP.get() && stack.m_41720_() instanceof WarpingGear gear && !gear.warpAppliesInSlot(stack, slot)) return;
            event.addModifier(attribute, modifier);
        });
    }

    /**
     * Curio slots get their own slot strings such as "curio:ring:1", so each slot's modifiers have
     * distinct ids. Cosmetic slots never add anything.
     */
    @SubscribeEvent public static void curio(CurioAttributeModifierEvent event) {
        SlotContext context = event.getSlotContext();
        if (context.cosmetic()) return;
        ItemStack stack = event.getItemStack();
        // Goggles in the head slot give only runic shield, and only if they can be equipped there.
        // They then stop, so they never reach equipment.
        if (context.identifier().equals("head") && stack.m_41720_() instanceof GogglesItem goggles) {
            if (goggles.canEquip(context, stack))
                modifier(event::addModifier, "curio:head:" + context.index(), RUNIC_SHIELD.get(), RunicGear.charge(stack));
            return;
        }
        if (!List.of("necklace", "ring", "belt").contains(context.identifier())) return;
        // Only ring slots 0 and 1 and slot 0 of necklace and belt count. Any further slots of
        // those types are ignored.
        int limit = context.identifier().equals("ring") ? 2 : 1;
        if (context.index() >= limit) return;
        equipment(stack, context.entity() instanceof net.minecraft.world.entity.player.Player player ? player : null,
                "curio:" + context.identifier() + ":" + context.index(), true, true, (attribute, modifier) -> {
            // For curios, the gear decides whether warp applies as if the item sat in the chest
            // slot.
            if (attribute == WARP.get() && stack.m_41720_() instanceof WarpingGear gear && !gear.warpAppliesInSlot(stack, EquipmentSlot.CHEST)) return;
            event.addModifier(attribute, modifier);
        });
    }

    /**
     * Runs only on the server and only for players.
     */
    @SubscribeEvent public static void disease(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_ || !(entity instanceof net.minecraft.world.entity.player.Player)) return;
        AttributeInstance attribute = entity.m_21051_(VIS_COST.get());
        if (attribute == null) return;
        MobEffectInstance flu = entity.m_21124_(TCEffects.VIS_EXHAUST.get());
        MobEffectInstance phage = entity.m_21124_(TCEffects.INFECTIOUS_VIS_EXHAUST.get());
        // Each effect level adds 0.1 to the vis cost; the stronger effect wins
        double penalty = flu == null && phage == null ? 0.0D : (Math.max(flu == null ? -1 : flu.m_19564_(),
                phage == null ? -1 : phage.m_19564_()) + 1) / 10.0D;
        AttributeModifier old = attribute.m_22111_(EXHAUSTION);
        // When the current amount already matches, nothing changes, so an unchanged penalty is not
        // removed and re-added every tick.
        if (old != null && old.m_22218_() == penalty) return;
        if (old != null) attribute.m_22120_(EXHAUSTION);
        // The modifier is removed first because the attribute holds only one modifier per UUID. A
        // zero penalty leaves it removed.
        if (penalty != 0.0D) attribute.m_22118_(new AttributeModifier(EXHAUSTION, "Thaumcraft vis exhaustion",
                penalty, AttributeModifier.Operation.ADDITION));
    }
}
