/*
 * Game test for the shield focus. It casts the focus from a real wand held by a fake player, then
 * drives the focus's hold tick and the spawned ShieldEntity's collision and tick directly. The
 * order matters: cast spawns the shield and pays vis, holding pays again and clears effects, and
 * releasing use lets the next shield tick remove it.
 */
package me.evrimex.thaumacont.emt.test;

import java.util.List;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.emt.ElectroMagicTools;
import me.evrimex.thaumacont.emt.focus.ShieldEntity;
import me.evrimex.thaumacont.emt.focus.ShieldFocus;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacont_emt") @PrefixGameTestTemplate(false)
public class ShieldFocusServerTests {
    @GameTest(templateNamespace = "thaumacont_emt", template = "test_empty")
    public static void shieldVisPurificationCollisionAndRelease(GameTestHelper test) {
        ServerLevel level = test.m_177100_(); FakePlayer player = GogglesServerTests.player(test); player.m_150110_().f_35937_ = false;
        // Places the player at the centre of the test-relative block (3, 3, 3), so the shield and
        // mob positions below are inside the test area.
        player.m_20219_(test.m_177449_(new BlockPos(3, 3, 3)).m_252807_());
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        // Greatwood rod with gold caps. The expected cost of 5 ordo vis per cast is tied to the
        // gold caps.
        ItemStack stack = wand.create(WandParts.Rod.GREATWOOD, WandParts.Cap.GOLD, false, true);
        ShieldFocus focus = (ShieldFocus) ElectroMagicTools.CONTENT.get("shield_focus").get();
        WandFocusItem.attach(stack, new ItemStack(focus)); player.m_21008_(InteractionHand.MAIN_HAND, stack);
        // Ordo vis is read before casting, so both later checks measure total spend from this one
        // baseline.
        Aspect order = TCAspects.catalog().require("ordo"); int before = wand.vis(stack, order);
        focus.cast(stack, level, player, InteractionHand.MAIN_HAND, null);
        // Looks for shields in the player's bounding box grown by 5 blocks. Exactly one must
        // exist, owned by this player.
        List<ShieldEntity> shields = level.m_45976_(ShieldEntity.class, player.m_20191_().m_82400_(5));
        test.m_246336_(shields.size() == 1 && shields.get(0).owner() == player, "One live shield follows real owner");
        test.m_246336_(before - wand.vis(stack, order) == 5, "Cast consumes original centivis with gold caps");
        // Two effects are added so the hold tick can be shown to clear both the beneficial and the
        // harmful kind.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 300));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 300));
        focus.usingTick(stack, player, 100);
        test.m_246336_(player.m_21220_().isEmpty(), "Original shield removes beneficial and harmful effects");
        // The total spend of 10 is the cast's 5 plus 5 for the single hold tick, so holding costs
        // the same as casting.
        test.m_246336_(before - wand.vis(stack, order) == 10, "Hold pays same cost every tick");
        ShieldEntity shield = shields.get(0);
        // The zombie is placed one block along x from the player. The shield's push must leave it
        // with x velocity above 0.19.
        Zombie mob = EntityType.f_20501_.m_20615_(level); mob.m_6027_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        shield.m_7334_(mob);
        test.m_246336_(mob.m_20184_().f_82479_ > .19 && shield.m_6087_() && shield.m_5829_(),
            "Physical shield pushes nearby entities and intercepts hits");
        // The player stops using the item, then the shield ticks once. That tick alone must remove
        // the shield.
        player.m_5810_(); shield.m_8119_();
        test.m_246336_(!shield.m_6084_(), "Shield disappears after release");
        test.m_177412_();
    }
}
