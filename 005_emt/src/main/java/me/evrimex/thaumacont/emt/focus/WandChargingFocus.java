/*
 * The wand charging focus: a cast turns EU from the electric items the caster carries into vis in
 * the wand, up to one vis of each primal a cast, at the configured EU a centivis. It costs no vis.
 */
package me.evrimex.thaumacont.emt.focus;

import ic2.api.item.ElectricItem;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.emt.energy.EmtFocusConfig;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class WandChargingFocus extends WandFocusItem {
    @Override
    public int color(ItemStack focus) {
        return 0xA0A0FF;
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        // Only the server converts energy; on the client the cast returns at once with the wand as
        // it is, so EU is drained and vis added only once per cast.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(wand);
        // Without a CastingWandItem there is no vis store to fill, so the cast fails before any EU
        // is touched.
        if (!(wand.m_41720_() instanceof CastingWandItem casting)) return InteractionResultHolder.m_19100_(wand);
        // The same price sizes the simulated drain and turns drained EU back into centivis.
        int price = EmtFocusConfig.EU_PER_CENTIVIS.get();
        int gained = 0;
        // Each primal is filled on its own; gained sums the centivis added over all primals, so
        // one primal taking anything makes the cast succeed.
        for (Aspect primal : TCAspects.catalog().primals()) {
            // The simulated receive, capped at 100 centivis, sets how much this primal still
            // wants; the slot loop stops as soon as that reaches zero.
            int wanted = casting.receiveVis(wand, primal, 100, true);
            for (int slot = 0; slot < player.m_150109_().m_6643_() && wanted > 0; slot++) {
                ItemStack source = player.m_150109_().m_8020_(slot);
                // A simulated discharge asks for wanted × price EU (in double, so the product
                // cannot overflow an int) and the result is cut down to whole centivis: price 25,
                // wanted 100 and 1010 EU available gives 40.
                int paid = (int) (ElectricItem.manager.discharge(source, wanted * (double) price, Integer.MAX_VALUE, true, true, true) / price);
                if (paid <= 0) continue;
                // The real discharge takes exactly paid × price (1000 EU in that example), so EU
                // short of one centivis stays in the item.
                ElectricItem.manager.discharge(source, paid * (double) price, Integer.MAX_VALUE, true, true, false);
                casting.receiveVis(wand, primal, paid, false);
                wanted -= paid;
                gained += paid;
            }
        }
        // A cast that added no vis at all, for example with only empty electric items, reports
        // failure.
        return gained > 0 ? InteractionResultHolder.m_19096_(wand) : InteractionResultHolder.m_19100_(wand);
    }
}
