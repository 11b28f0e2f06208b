// Stand-in for Botania's Brew: a potion brew with a colour, a mana cost and its effects; called members only.
package vazkii.botania.api.brew;

import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;

public class Brew {
    private final int color;
    private final int manaCost;
    private final List<MobEffectInstance> effects;
    private boolean bloodPendant = true;

    public Brew(int color, int manaCost, MobEffectInstance... effects) {
        this.color = color;
        this.manaCost = manaCost;
        this.effects = List.of(effects);
    }

    /** Keeps the brew out of the tainted blood pendant. */
    public Brew setNotBloodPendantInfusable() {
        bloodPendant = false;
        return this;
    }
}
