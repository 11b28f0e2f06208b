/*
 * A loot bag of one tier. Using it opens it: it is used up and gives eight to eleven draws from
 * that tier's loot table, thaumacontinuum:bags/items_<tier> (which addons may edit as it loads),
 * straight into the inventory or dropped at the player's feet when there is no room.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

/**
 * Opening happens in m_7203_, and the tier stored in kind decides both the loot table it reads and
 * the rarity shown on the item. On the client the call only returns the held bag; the server does
 * the draws, plays the sound and consumes the bag.
 */
public class LootBagItem extends Item {
    public enum Kind {
        /**
         * Each tier shows one rarity step above its name, and its metadata (0, 1, 2) selects the
         * loot table.
         */
        COMMON(0, Rarity.UNCOMMON), UNCOMMON(1, Rarity.RARE), RARE(2, Rarity.EPIC);

        public final int metadata;
        public final String path;
        public final Rarity rarity;

        Kind(int metadata, Rarity rarity) {
            this.metadata = metadata;
            // For example, COMMON becomes "common_loot_bag".
            this.path = name().toLowerCase(Locale.ROOT) + "_loot_bag";
            this.rarity = rarity;
        }
    }

    private final Kind kind;

    public LootBagItem(Kind kind) {
        super(new Item.Properties().m_41487_(16).m_41497_(kind.rarity));
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bag = player.m_21120_(hand);
        if (!level.f_46443_) {
            // m_188503_(4) gives 0 to 3, so from 8 to 11 draws.
            int count = 8 + level.f_46441_.m_188503_(4);
            // The table is named by metadata, not by tier name: RARE reads bags/items_2.
            LootTable table = level.m_7654_().m_278653_().m_278676_(new ResourceLocation("thaumacontinuum", "bags/items_" + kind.metadata));
            // Each draw rolls the table again and may give several stacks or none.
            for (int i = 0; i < count; i++)
                for (ItemStack loot : table.m_287195_(new LootParams.Builder((ServerLevel) level).m_287235_(LootContextParamSets.f_81410_)))
                    if (!player.m_150109_().m_36054_(loot)) player.m_36176_(loot, false);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5F, 1.0F);
            // The abilities flag checked here (creative building) leaves the bag in hand.
            if (!player.m_150110_().f_35937_) bag.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(bag, level.f_46443_);
    }
}
