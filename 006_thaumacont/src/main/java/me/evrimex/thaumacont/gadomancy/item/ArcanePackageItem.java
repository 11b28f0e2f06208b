/*
 * Item whose tag holds a serialized item list under "items": setContents fills it through
 * PackageCodec.encode, and m_7203_ decodes it, removes one bag and spawns each stored stack at the
 * player's position with a coin sound. A disguised instance presents itself as a loot bag, picking
 * the uncommon or common key from the boolean "essentia_wrapper" tag, and shows no info tooltip.
 */
package me.evrimex.thaumacont.gadomancy.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ArcanePackageItem extends Item {
    /**
     * Disguised as bags
     */
    private final boolean disguised;

    public ArcanePackageItem(boolean disguised) {
        super(new Item.Properties());
        this.disguised = disguised;
    }

    @Override
    public String m_5524_() {
        return this.disguised ? "item.ItemLootbag.0.name" : "item.ItemArcanePackage.name";
    }

    @Override
    public Component m_7626_(ItemStack pStack) {
        return disguised ? Component.m_237115_(pStack.m_41782_() && pStack.m_41783_().m_128471_("essentia_wrapper") ? "item.thaumacontinuum.uncommon_loot_bag" : "item.thaumacontinuum.common_loot_bag") : super.m_7626_(pStack);
    }

    /**
     * Returns false and leaves the bag's tag unchanged when the codec yields no value for the
     * list; otherwise it writes the bytes, creating the tag if the stack has none.
     */
    public boolean setContents(ItemStack bag, List<ItemStack> items) {
        var p = PackageCodec.encode(items);
        if (p.isEmpty()) {
            return false;
        }
        bag.m_41784_().m_128382_("items", p.get());
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        var bag = player.m_21120_(hand);
        // A stack without a tag is decoded from an empty byte array; if decoding yields nothing,
        // the use fails and the bag is handed back unchanged.
        var contents = PackageCodec.decode(bag.m_41783_() == null ? new byte[0] : bag.m_41783_().m_128463_("items"));
        if (contents.isEmpty()) {
            return InteractionResultHolder.m_19100_(bag);
        }

        // Shrinking the stack, spawning the items and playing the sound only happen when f_46443_
        // is false, while the result below is built in both cases with f_46443_ as its flag.
        if (!world.f_46443_) {
            bag.m_41774_(1);
            for (var item : contents.get()) {
                world.m_7967_(new ItemEntity(world, player.m_20185_(), player.m_20186_(), player.m_20189_(), item));
            }
            world.m_5594_(null, player.m_20183_(), SoundEvent.m_262824_(new ResourceLocation("thaumacontinuum", "coins")), SoundSource.PLAYERS, 0.75F, 1);
        }

        return InteractionResultHolder.m_19092_(bag, world.f_46443_);
    }

    public void m_7373_(ItemStack bag, Level world, List<Component> tip, TooltipFlag flags) {
        if (!disguised) {
            tip.add(Component.m_237115_("thaumacont_gadomancy.info.ArcanePackage"));
        }
    }
}
