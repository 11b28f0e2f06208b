/*
 * Game-test checks for the Botania flowers and the cosmetic collar, each driven by a
 * GameTestHelper. The flower checks share one pattern: they look up a flower block by registry id
 * and place it at relative (3, 2, 3) above a block placed one step below. They cast the block
 * entity at that spot to a Botany flower type and call tickFlower directly rather than waiting on
 * the world. They then assert on mana, spawned items, effects or saved NBT. Each check ends by
 * removing what it placed and calling test.m_177412_(), which is reached only if no assertion
 * failed first.
 */
package me.evrimex.thaumacont.forbidden.compat;

import me.evrimex.thaumacont.base.content.FiniteFluidBlock;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WispEssenceItem;
import me.evrimex.thaumacont.forbidden.Content;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import vazkii.botania.api.item.CosmeticAttachable;

public final class BotanyServerChecks {
    public static void euclidaisy(GameTestHelper test) {
        var level = test.m_177100_();
        var position = test.m_177449_(new BlockPos(3, 2, 3));
        var flowerBlock = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse("thaumacont_forbidden:euclidaisy"));
        level.m_7731_(position.m_7495_(), Blocks.f_50493_.m_49966_(), 3);
        level.m_7731_(position, flowerBlock.m_49966_(), 3);
        var flower = (Botany.Functional)(Object)level.m_7702_(position);

        // 9000 mana is the cost of one essence, so 400 ticks on a full buffer must yield exactly
        // one item and leave zero mana.
        flower.addMana(9000);
        for (int i = 0; i < 400; i++) {
            flower.tickFlower();
        }
        // The search box is the flower's block grown by one in every direction, so an essence
        // dropped on a neighbouring block still counts.
        var spawned = level.m_6443_(ItemEntity.class, new AABB(position).m_82400_(1),
            entity -> entity.m_32055_().m_150930_(TCItems.WISP_ESSENCE.get()));
        test.m_246336_(spawned.size() == 1, "One full mana buffer produces one essence");
        var aspects = ((WispEssenceItem)TCItems.WISP_ESSENCE.get()).storedAspects(spawned.get(0).m_32055_());
        // The essence's stored aspect amounts are summed across all aspects, so any split that
        // totals 2, such as 1 + 1 or 2 + 0, passes.
        test.m_246336_(aspects.view().values().stream().mapToInt(Integer::intValue).sum() == 2,
            "Essence contains two aspect units");
        test.m_246336_(flower.getMana() == 0, "Essence production spends exactly 9000 mana");
        for (int i = 0; i < 400; i++) {
            flower.tickFlower();
        }
        // The search runs again instead of reusing the earlier list, so an essence spawned during
        // the second 400 ticks would raise the count above one.
        test.m_246336_(level.m_6443_(ItemEntity.class, new AABB(position).m_82400_(1),
            entity -> entity.m_32055_().m_150930_(TCItems.WISP_ESSENCE.get())).size() == 1,
            "Empty flower produces nothing");

        spawned.forEach(ItemEntity::m_146870_);
        level.m_7471_(position, false);
        test.m_177412_();
    }

    public static void cosmetics(GameTestHelper test) {
        var collar = new ItemStack(Content.COLLAR.get());
        var bowtie = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("botania:cosmetic_black_bowtie")));
        test.m_246336_(!bowtie.m_41619_(), "Selected Botania cosmetic exists");
        var attachable = (CosmeticAttachable)collar.m_41720_();
        // This marker tag lets the removal check prove that clearing the cosmetic leaves the
        // collar's other tag data alone.
        collar.m_41784_().m_128359_("ownerName", "retained");

        attachable.setCosmeticItem(collar, bowtie);
        // The copy is rebuilt from a saved tag and not from the live stack, so it tests
        // serialization and gives an independent stack to edit.
        var copy = ItemStack.m_41712_(collar.m_41739_(new CompoundTag()));
        test.m_246336_(attachable.getCosmeticItem(copy).m_150930_(bowtie.m_41720_()),
            "Cosmetic survives item serialization");
        attachable.setCosmeticItem(copy, ItemStack.f_41583_);
        test.m_246336_(attachable.getCosmeticItem(copy).m_41619_() && copy.m_41783_().m_128461_("ownerName").equals("retained"),
            "Removal preserves collar data");
        // Only the copy was cleared, so the original must still hold the bowtie.
        test.m_246336_(!attachable.getCosmeticItem(collar).m_41619_(), "Editing copy does not mutate original");
        test.m_177412_();
    }

    public static void bloodthorn(GameTestHelper test) {
        var level = test.m_177100_();
        var position = test.m_177449_(new BlockPos(3, 2, 3));
        var flowerBlock = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse("thaumacont_forbidden:bloodthorn"));
        level.m_7731_(position.m_7495_(), Blocks.f_50493_.m_49966_(), 3);
        level.m_7731_(position, flowerBlock.m_49966_(), 3);
        var flower = (Botany.Functional)(Object)level.m_7702_(position);
        flower.addMana(40);
        var pig = EntityType.f_20510_.m_20615_(level);
        // The +1.5 and +0.5 offsets place the pig on the block next to the flower along x, centred
        // in that block.
        pig.m_7678_(position.m_123341_() + 1.5, position.m_123342_(), position.m_123343_() + 0.5, 0, 0);
        pig.m_21557_(true);
        level.m_7967_(pig);

        flower.tickFlower();
        var effect = pig.m_21124_(MobEffects.f_19613_);
        // Amplifier 2 is the third effect level, and the whole 40 mana must be spent by this
        // single tick.
        test.m_246336_(effect != null && effect.m_19564_() == 2 && flower.getMana() == 0,
            "Bloodthorn spends 40 mana to apply Weakness III");
        flower.addMana(40);
        flower.tickFlower();
        // The pig already has the effect, so the second tick must leave the refilled 40 mana
        // untouched.
        test.m_246336_(flower.getMana() == 40, "Existing weakness is not charged twice");

        pig.m_146870_();
        level.m_7471_(position, false);
        test.m_177412_();
    }

    public static void tainthistle(GameTestHelper test) {
        var level = test.m_177100_();
        var position = test.m_177449_(new BlockPos(3, 2, 3));
        var flowerBlock = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse("thaumacont_forbidden:tainthistle"));
        var flux = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse("thaumacontinuum:flux_goo"));
        level.m_7731_(position.m_7495_(), Blocks.f_50493_.m_49966_(), 3);
        level.m_7731_(position, flowerBlock.m_49966_(), 3);
        var flower = (Botany.Tainthistle)(Object)level.m_7702_(position);
        var fluid = position.m_122030_(2);
        // The flux is placed two blocks from the flower with 4 quanta.
        level.m_7731_(fluid, flux.m_49966_().m_61124_(FiniteFluidBlock.QUANTA, 4), 3);

        for (int i = 0; i < 80; i++) {
            flower.tickFlower();
        }
        test.m_246336_(level.m_8055_(fluid).m_60795_(), "Tainthistle removes nearby flux");
        test.m_246336_(flower.getMana() > 0, "Consumed flux generates mana");
        var saved = new CompoundTag();
        flower.writeToPacketNBT(saved);
        // After 80 ticks some of the consumed flux has not yet become mana, and that remainder
        // must appear as a positive burnTime in the saved tag.
        test.m_246336_(saved.m_128451_("burnTime") > 0, "Unspent flux energy is persisted");
        level.m_7471_(position, false);
        test.m_177412_();
    }
}
