/*
 * The worn gear: shoulders, vambraces, rings and the lucky coin, each worn in its curios slot, and
 * their effects on the game bus. Knockback shoulders keep the knockback-resistance effect up,
 * strength vambraces add to melee hits, haste vambraces speed up digging and the luck ring and
 * coin give luck. registerCrafting lets an arcane kama recipe keep the colour and contents of the
 * cloak it is made from.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.base.api.crafting.ArcaneResultTransforms;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class WGAccessories {
    /** Gear id -> its legacy type name, which also names its texture. */
    public static final Map<String, String> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("shoulders_base", "Shoulders");
        TYPES.put("shoulders_doublejump", "DoubleJump");
        TYPES.put("shoulders_knockback", "Knockback");
        TYPES.put("vambrace_base", "Vambraces");
        TYPES.put("vambrace_haste", "Haste");
        TYPES.put("vambrace_strength", "Strength");
        TYPES.put("ring_luck", "Luck");
        TYPES.put("ring_sniper", "Sniper");
        TYPES.put("lucky_coin", "Coin");
    }

    /** The curios slot a gear id is worn in. */
    public static String slot(String id) {
        return id.startsWith("shoulders") ? "shoulders" : id.startsWith("vambrace") ? "vambraces" : id.startsWith("ring") ? "ring" : "charm";
    }

    /** Whether the entity wears the gadget item of that id in any curios slot. */
    public static boolean wearing(LivingEntity entity, String id) {
        var item = Content.GEAR.containsKey(id) ? Content.GEAR.get(id).get() : null;
        return item != null && CuriosApi.getCuriosInventory(entity).resolve().flatMap(inventory -> inventory.findFirstCurio(item)).isPresent();
    }

    public static class Gear extends Item implements ICurioItem {
        public final String id;
        public Gear(String id) { super(new Item.Properties().m_41487_(1)); this.id = id; }
    }

    public static void registerCrafting() {
        // The kama takes over the cloak's whole tag: its colour and, for storage, its contents.
        ArcaneResultTransforms.register(new ResourceLocation("thaumacont_gadgets", "cloak_to_kama"), (inputs, width, height, registries, base, config) -> {
            ItemStack result = base.m_41777_();
            for (ItemStack input : inputs) if (input.m_41720_() instanceof CloakItem && input.m_41782_()) result.m_41751_(input.m_41783_().m_6426_());
            return result;
        });
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || e.player.m_9236_().f_46443_ || e.player.f_19797_ % 20 != 0) return;
        Player player = e.player;
        if (wearing(player, "shoulders_knockback")) player.m_7292_(new MobEffectInstance(WGMagic.KNOCKBACK.get(), 40, 0, true, false));
        int luck = (wearing(player, "ring_luck") ? 1 : 0) + (wearing(player, "lucky_coin") ? 1 : 0);
        if (luck > 0) player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 40, luck - 1, true, false));
    }

    @SubscribeEvent
    public static void hurt(LivingHurtEvent e) {
        if (e.getSource().m_7640_() instanceof Player player && e.getSource().m_7639_() == player && wearing(player, "vambrace_strength"))
            e.setAmount(e.getAmount() + 2);
    }

    @SubscribeEvent
    public static void dig(PlayerEvent.BreakSpeed e) {
        if (wearing(e.getEntity(), "vambrace_haste")) e.setNewSpeed(e.getNewSpeed() * 1.25F);
    }
}
