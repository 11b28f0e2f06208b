/*
 * Runs a trade with a Thaumaturge. One offer slot and four take-only output slots sit above the
 * player's inventory. Pressing the screen's button sends button 0 to m_6366_ on the server. That
 * method inspects or scores the offered item, consumes one of it and fills the output slots from a
 * weighted reward table, giving any overflow straight to the player. The merchant's customer field
 * ties the menu to one player: m_6875_ keeps checking it, and m_6877_ releases it and passes the
 * container to m_150411_ on close.
 */
package me.evrimex.thaumacont.concilium;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.ResearchNotesItem;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchDefinition;
import me.evrimex.thaumacont.base.research.ResearchNote;
import me.evrimex.thaumacont.base.research.ResearchNoteNbt;
import me.evrimex.thaumacont.base.research.ResearchNotes;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.AbstractSkullBlock;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ThaumaturgeMenu extends AbstractContainerMenu {
   /**
    * Holds this mod's menu types, which exist only after ThaumicConcilium registers this on the
    * mod event bus.
    */
   public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "thaumacont_concilium");
   public static final RegistryObject<MenuType<ThaumaturgeMenu>> TYPE = MENUS.register(
      "thaumaturge", () -> IForgeMenuType.create(ThaumaturgeMenu::new)
   );
   /**
    * Null when the client constructor cannot resolve the entity, and m_6875_ then rejects the
    * menu.
    */
   private final Thaumaturge merchant;
   private final Player owner;
   /**
    * Index 0 holds the offer and indices 1 to 4 hold rewards.
    */
   private final SimpleContainer contents = new SimpleContainer(5);

   public ThaumaturgeMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
      // On the client the buffer carries the merchant's entity id as an int, which is looked up in
      // the player's level; any entity that is not a Thaumaturge gives a null merchant.
      this(id, inventory, inventory.f_35978_.m_9236_().m_6815_(buffer.readInt()) instanceof Thaumaturge mob ? mob : null);
   }

   public ThaumaturgeMenu(int id, Inventory inventory, Thaumaturge merchant) {
      super(TYPE.get(), id);
      this.merchant = merchant;
      this.owner = inventory.f_35978_;
      // Menu slot 0 is the offer slot, the only trade slot players can place into.
      this.m_38897_(new Slot(this.contents, 0, 36, 29));

      // Menu slots 1 to 4 form a 2 by 2 grid where i % 2 picks the column and i / 2 the row, so i
      // = 3 sits at x 124, y 38; m_5857_ returning false means only mergeReward fills them.
      for(int i = 0; i < 4; ++i) {
         this.m_38897_(new Slot(this.contents, i + 1, 106 + i % 2 * 18, 20 + i / 2 * 18) {
            public boolean m_5857_(ItemStack stack) {
               return false;
            }
         });
      }

      // Menu slots 5 to 31 map to inventory indices 9 to 35 and slots 32 to 40 to indices 0 to 8;
      // m_7648_ relies on the 5 to 41 range.
      for(int row = 0; row < 3; ++row) {
         for(int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
         }
      }

      for(int col = 0; col < 9; ++col) {
         this.m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
      }
   }

   /**
    * Scores an offer, which decides both ready() and the payout odds: empty or unlisted items 0,
    * mana bean 1, skull block items, casting wands and Items.f_42612_ 3, Items.f_42690_ 5.
    * Research notes score -1, which is non-zero, so ready() accepts them.
    */
   private static int value(ItemStack stack) {
      if (stack.m_41619_()) {
         return 0;
      } else if (stack.m_150930_((Item)TCItems.MANA_BEAN.get())) {
         return 1;
      } else if (stack.m_41720_() instanceof StandingAndWallBlockItem block && block.m_40614_() instanceof AbstractSkullBlock) {
         return 3;
      } else if (!(stack.m_41720_() instanceof CastingWandItem) && !stack.m_150930_(Items.f_42612_)) {
         if (stack.m_150930_(Items.f_42690_)) {
            return 5;
         } else {
            return stack.m_41720_() instanceof ResearchNotesItem ? -1 : 0;
         }
      } else {
         return 3;
      }
   }

   /**
    * Requires a non-zero offer score and four empty output slots, so a trade never lands on
    * uncollected rewards; the server check and the screen's button highlight both use it.
    */
   public boolean ready() {
      if (value(this.contents.m_8020_(0)) == 0) {
         return false;
      } else {
         for(int i = 1; i < 5; ++i) {
            if (!this.contents.m_8020_(i).m_41619_()) {
               return false;
            }
         }

         return true;
      }
   }

   public boolean m_6875_(Player player) {
      // Besides a live merchant with zero anger in the same level within 64 by m_20280_, the
      // server also requires that the merchant's customer is this player; the client skips that
      // check.
      return this.merchant != null && this.merchant.m_6084_() && this.merchant.anger() == 0 && this.merchant.m_9236_() == player.m_9236_() && player.m_20280_(this.merchant) <= 64.0D && (player.m_9236_().f_46443_ || this.merchant.customer == player);
   }

   /**
    * Builds a fresh table on each call, in the fixed order the roll walks: mana bean 9, each shard
    * except BALANCED 10, knowledge fragment twice at 7, each crystal cluster 2, focus pouch 1,
    * fire focus 1, lesser vis amulet 4, and the profane rod 1 only when it resolves to something
    * other than Items.f_41852_.
    */
   private static List<ThaumaturgeMenu.Reward> rewards() {
      ArrayList<ThaumaturgeMenu.Reward> result = new ArrayList<>();
      result.add(new ThaumaturgeMenu.Reward(9, new ItemStack((ItemLike)TCItems.MANA_BEAN.get())));

      for(ShardType shard : ShardType.values()) {
         if (shard != ShardType.BALANCED) {
            result.add(new ThaumaturgeMenu.Reward(10, new ItemStack(TCItems.shard(shard))));
         }
      }

      result.add(new ThaumaturgeMenu.Reward(7, new ItemStack((ItemLike)TCItems.KNOWLEDGE_FRAGMENT.get())));
      result.add(new ThaumaturgeMenu.Reward(7, new ItemStack((ItemLike)TCItems.KNOWLEDGE_FRAGMENT.get())));

      for(ShardType shard : ShardType.values()) {
         result.add(
            new ThaumaturgeMenu.Reward(
               2,
               new ItemStack(
                  (ItemLike)ForgeRegistries.ITEMS
                     .getValue(new ResourceLocation("thaumacontinuum", shard.crystalClusterPath()))
               )
            )
         );
      }

      result.add(new ThaumaturgeMenu.Reward(1, new ItemStack((ItemLike)TCItems.FOCUS_POUCH.get())));
      result.add(new ThaumaturgeMenu.Reward(1, new ItemStack((ItemLike)TCItems.FIRE_FOCUS.get())));
      result.add(new ThaumaturgeMenu.Reward(4, new ItemStack((ItemLike)TCItems.LESSER_VIS_AMULET.get())));
      Item profane = (Item)ForgeRegistries.ITEMS
         .getValue(new ResourceLocation("thaumacont_forbidden", "wand_rod_profane"));
      if (profane != null && profane != Items.f_41852_) {
         result.add(new ThaumaturgeMenu.Reward(1, new ItemStack(profane)));
      }

      return result;
   }

   /**
    * Accepts only button 0 from the owner, on the server, while this is the player's open menu,
    * still valid and ready; otherwise it returns false with nothing changed.
    */
   public boolean m_6366_(Player player, int button) {
      if (button == 0 && player == this.owner && !player.m_9236_().f_46443_ && player.f_36096_ == this && this.m_6875_(player) && this.ready()) {
         ItemStack offer = this.contents.m_8020_(0);
         RandomSource random = this.merchant.m_217043_();
         // Notes take this path only when they parse without problems and are complete; other
         // notes fall through to the scored path with value -1.
         if (offer.m_41720_() instanceof ResearchNotesItem) {
            ResearchNoteNbt.ReadResult read = ResearchNoteNbt.read(offer.m_41783_(), TCAspects.catalog());
            if (read.problems().isEmpty() && read.note().filter(ResearchNote::complete).isPresent()) {
               int roll = random.m_188503_(4);
               // A roll of 0 picks VISCONDUCTOR and 3 picks IMPULSEFOCI, while 1 or 2 both pick
               // POSITIVEBURSTFOCI, giving it twice the odds of each of the others.
               String key = roll == 0 ? "VISCONDUCTOR" : (roll == 3 ? "IMPULSEFOCI" : "POSITIVEBURSTFOCI");
               Optional<ResearchDefinition> definition = ResearchCatalogs.catalog()
                  .find("thaumacont_concilium:" + key);
               Optional<ResearchNote> note = definition.flatMap(
                  research -> new ResearchNotes(TCAspects.catalog())
                     .generate(research, random::m_188503_, TCConfig.SERVER.randomizedResearchNotes.get())
               );
               // If the research is missing or no note can be generated, the trade is refused and
               // the offer is kept.
               if (note.isEmpty()) {
                  return false;
               }

               ItemStack reward = ResearchNotesItem.create(note.get());
               reward.m_41784_()
                  .m_128379_(
                     roll == 0 ? "VISCONDUCTOR_HINT" : (roll == 3 ? "IMPULSE_HINT" : "POSITIVE_BURST_HINT"), true
                  );
               // ready() has already proven slot 1 empty, so the reward is set directly.
               this.contents.m_6836_(1, reward);
               this.contents.m_7407_(0, 1);
               player.m_213846_(
                  Component.m_237115_("tc.thaumaturge.trade." + (1 + random.m_188503_(3)))
                     .m_130940_(ChatFormatting.DARK_PURPLE)
               );
               this.m_38946_();
               return true;
            }
         }

         int value = value(offer);
         // One time in five the score gains 0 or 1; otherwise, half the time, it loses 0 or 1, so
         // a score of 5 ends as 4, 5 or 6.
         if (random.m_188503_(5) == 0) {
            value += random.m_188503_(2);
         } else if (random.m_188499_()) {
            value -= random.m_188503_(2);
         }

         List<ThaumaturgeMenu.Reward> rewards = rewards();
         // The roll falls between 0 and the total weight minus 1. One offer item is consumed
         // before any payout, so a score of 0 or below still uses it up and yields nothing.
         int roll = random.m_188503_(rewards.stream().mapToInt(ThaumaturgeMenu.Reward::weight).sum());
         this.contents.m_7407_(0, 1);

         // roll drops by every entry's weight, paid or not, so from the rolled entry to the end of
         // the table every entry qualifies. Each pays when value beats a fresh draw from 0 to 9,
         // and each payout ends the walk when value is below another draw. With value 5, each
         // candidate pays half the time, and each payout stops the walk four times in ten.
         for(ThaumaturgeMenu.Reward reward : rewards) {
            if (roll < reward.weight() && value > random.m_188503_(10)) {
               // Copied because mergeReward shrinks what it is given; the leftover goes to the
               // player.
               ItemStack stack = reward.stack().m_41777_();
               this.mergeReward(stack);
               if (!stack.m_41619_()) {
                  ItemHandlerHelper.giveItemToPlayer(player, stack);
               }

               if (value < random.m_188503_(10)) {
                  break;
               }
            }

            roll -= reward.weight();
         }

         this.m_38946_();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Tops up matching stacks in slots 1 to 4 up to their max size, then splits the rest into empty
    * slots one max-size stack at a time, leaving any remainder in stack for the caller.
    */
   private void mergeReward(ItemStack stack) {
      for(int i = 1; i < 5 && !stack.m_41619_(); ++i) {
         ItemStack existing = this.contents.m_8020_(i);
         if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack)) {
            // For example, 60 of a max 64 with 10 incoming moves 4 and leaves 6.
            int count = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
            existing.m_41769_(count);
            stack.m_41774_(count);
         }
      }

      for(int i = 1; i < 5 && !stack.m_41619_(); ++i) {
         if (this.contents.m_8020_(i).m_41619_()) {
            this.contents.m_6836_(i, stack.m_41620_(stack.m_41741_()));
         }
      }

      this.contents.m_6596_();
   }

   /**
    * Items from the five trade slots move to player slots 5 to 40 with the reverse flag set, and
    * items from the player move only into offer slot 0; it returns a copy of the original stack,
    * or empty when nothing moved.
    */
   public ItemStack m_7648_(Player player, int index) {
      if (index >= 0 && index < this.f_38839_.size()) {
         Slot slot = (Slot)this.f_38839_.get(index);
         ItemStack stack = slot.m_7993_();
         if (stack.m_41619_()) {
            return ItemStack.f_41583_;
         } else {
            ItemStack original = stack.m_41777_();
            if (index < 5) {
               if (!this.m_38903_(stack, 5, 41, true)) {
                  return ItemStack.f_41583_;
               }
            } else if (!this.m_38903_(stack, 0, 1, true)) {
               return ItemStack.f_41583_;
            }

            if (stack.m_41619_()) {
               slot.m_5852_(ItemStack.f_41583_);
            } else {
               slot.m_6654_();
            }

            slot.m_142406_(player, stack);
            return original;
         }
      } else {
         return ItemStack.f_41583_;
      }
   }

   /**
    * Frees the merchant only if this player holds it, and hands the contents to m_150411_ on the
    * server alone, so they are handled once.
    */
   public void m_6877_(Player player) {
      super.m_6877_(player);
      if (this.merchant != null && this.merchant.customer == player) {
         this.merchant.customer = null;
      }

      if (!player.m_9236_().f_46443_) {
         this.m_150411_(player, this.contents);
      }
   }

   /**
    * weight adds to the total the roll is drawn from, and stack is a template copied for each
    * payout.
    */
   private static record Reward(int weight, ItemStack stack) {
   }
}
