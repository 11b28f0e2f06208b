// Stand-in for Productive Bees' ConfigurableBee: a bee whose kind is a data-defined type id; called members only.
package cy.jdkdigital.productivebees.common.entity.bee;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.level.Level;

public class ConfigurableBee extends Bee {
    private final String beeType = "";

    public ConfigurableBee(EntityType<? extends Bee> type, Level level) { super(type, level); }

    public String getBeeType() { return beeType; }
}
