/*
 * The One Ring, worn in a Curios ring slot by players only. Put on, it makes the wearer invisible
 * and invulnerable, and a mob that would choose the wearer as its new target is left with none.
 * Each tick worn adds one to the wearer's corruption (kept in the player's persistent data); the ring cannot be taken off
 * until corruption passes 600 ticks, and past that, every 200 ticks it lashes out with one of its
 * effects: a launch into the air that ends invulnerability, or a long, strong wither. Taking it off
 * ends invisibility and invulnerability, clears the corruption and leaves the wearer nauseous.
 */
package me.evrimex.thaumacont.emt.item;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mod.EventBusSubscriber(modid = ElectroMagicTools.MOD_ID)
public class OneRing extends Item implements ICurioItem {
    public static final String CORRUPTION = "thaumacont_emt_one_ring_corruption";
    public static final int LOCKED_TICKS = 600;

    public OneRing() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.GOLD);
    }

    public static int corruption(Player player) {
        return player.getPersistentData().m_128451_(CORRUPTION);
    }

    @Override
    public boolean canEquip(SlotContext context, ItemStack stack) {
        return context.entity() instanceof Player;
    }

    @Override
    public void onEquip(SlotContext context, ItemStack previous, ItemStack stack) {
        if (!(context.entity() instanceof Player player)) return;
        player.getPersistentData().m_128405_(CORRUPTION, 0);
        player.m_6842_(true);
        player.m_150110_().f_35934_ = true;
    }

    @Override
    public void curioTick(SlotContext context, ItemStack stack) {
        if (!(context.entity() instanceof Player player) || player.m_9236_().f_46443_) return;
        int corruption = corruption(player) + 1;
        player.getPersistentData().m_128405_(CORRUPTION, corruption);
        player.m_6842_(true);
        if (corruption > LOCKED_TICKS && corruption % 200 == 0) applyEffect(player, player.m_217043_().m_188499_() ? "launch" : "wither");
    }

    @Override
    public boolean canUnequip(SlotContext context, ItemStack stack) {
        return !(context.entity() instanceof Player player) || corruption(player) > LOCKED_TICKS;
    }

    @Override
    public void onUnequip(SlotContext context, ItemStack next, ItemStack stack) {
        if (!(context.entity() instanceof Player player)) return;
        player.getPersistentData().m_128473_(CORRUPTION);
        player.m_6842_(false);
        player.m_150110_().f_35934_ = player.m_150110_().f_35937_;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 500));
    }

    /** One of the ring's lashes: "launch" throws the wearer up and ends invulnerability; "wither" withers. */
    public static void applyEffect(Player player, String effect) {
        switch (effect) {
            case "launch" -> {
                player.m_20256_(player.m_20184_().m_82520_(0, 2, 0));
                player.m_150110_().f_35934_ = false;
            }
            case "wither" -> player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 5000, 4));
            default -> throw new IllegalArgumentException("No ring effect " + effect);
        }
    }

    /** A mob cannot take a wearer of the ring as its new target: it is left with none. */
    @SubscribeEvent
    public static void target(LivingChangeTargetEvent event) {
        if (event.getNewTarget() instanceof Player player && CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(inventory -> inventory.findFirstCurio(ElectroMagicTools.CONTENT.get("one_ring").get())).isPresent())
            event.setNewTarget(null);
    }
}
