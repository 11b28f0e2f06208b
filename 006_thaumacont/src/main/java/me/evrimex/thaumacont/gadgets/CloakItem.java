/*
 * The traveller's cloaks and kamas. A cloak is worn in the cloak slot and a kama in the belt slot;
 * the cloak and kama keys activate them (WGNetwork.Activate). The storage kind opens eighteen slots
 * kept in its tag, the spectral kind switches its wearer's invisibility on and off, and the raven
 * kind lets its wearer glide down. Cloaks are dyeable; the plain one is the base of recipes.
 */
package me.evrimex.thaumacont.gadgets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class CloakItem extends Item implements ICurioItem {
    /** plain, standard, storage, wolf, raven or spectral. */
    public final String kind;
    public final boolean kama;

    public CloakItem(String kind, boolean kama) {
        super(new Item.Properties().m_41487_(1));
        this.kind = kind;
        this.kama = kama;
    }

    public static String slot(boolean kama) { return kama ? "belt" : "cloak"; }

    /** The cloak (or kama) the player wears, or an empty stack. */
    public static ItemStack worn(Player player, boolean kama) {
        return CuriosApi.getCuriosInventory(player).resolve().flatMap(inventory -> inventory.getStacksHandler(slot(kama)))
                .map(handler -> {
                    for (int i = 0; i < handler.getStacks().getSlots(); i++)
                        if (handler.getStacks().getStackInSlot(i).m_41720_() instanceof CloakItem) return handler.getStacks().getStackInSlot(i);
                    return ItemStack.f_41583_;
                }).orElse(ItemStack.f_41583_);
    }

    /** Whether the player wears a spectral cloak or kama that is switched on. */
    public static boolean spectral(Player player) {
        for (boolean kama : new boolean[] {false, true}) {
            ItemStack stack = worn(player, kama);
            if (stack.m_41720_() instanceof CloakItem cloak && cloak.kind.equals("spectral") && stack.m_41782_() && stack.m_41783_().m_128471_("Active")) return true;
        }
        return false;
    }

    /** The key press: storage opens its slots, spectral switches itself on or off. */
    public void activate(ServerPlayer player, ItemStack stack) {
        if (kind.equals("storage"))
            NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inv, p) -> new CloakMenu(id, inv, kama), stack.m_41786_()), buf -> buf.writeBoolean(kama));
        else if (kind.equals("spectral")) {
            CompoundTag tag = stack.m_41784_();
            tag.m_128379_("Active", !tag.m_128471_("Active"));
            if (!tag.m_128471_("Active")) player.m_21195_(MobEffects.f_19609_);
        }
    }

    @Override
    public void curioTick(SlotContext context, ItemStack stack) {
        if (!(context.entity() instanceof Player player) || player.m_9236_().f_46443_) return;
        if (kind.equals("spectral") && spectral(player)) player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 40, 0, true, false));
        if (kind.equals("raven") && !player.m_20096_() && player.m_20184_().f_82480_ < 0 && player.m_6144_())
            player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 10, 0, true, false));
    }

    public int getColor(ItemStack stack) {
        CompoundTag display = stack.m_41737_("display");
        return display != null && display.m_128425_("color", 99) ? display.m_128451_("color") : 0xFFFFFF;
    }
}
