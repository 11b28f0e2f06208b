/*
 * Weighs a machine recipe's aspect requirements against the machine's aspect ports: what the input
 * ports hold and the room the output ports have. fits says whether every requirement acting at a
 * stage can be met for that many parallel runs; limit lowers a parallel count to what the ports
 * can pay for; apply takes or stores one requirement's aspects.
 */
package me.evrimex.thaumacont.futures.compat.machinery;

import java.util.List;

import com.reborn.modularmachinery.machine.HatchCollection;
import com.reborn.modularmachinery.recipe.IOType;
import com.reborn.modularmachinery.recipe.MachineRecipe;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.futures.FutureFeatures;

public final class AspectRecipeBudget {
    public static boolean fits(MachineRecipe recipe, HatchCollection ports, int stage, int parallel) {
        for (var raw : recipe.requirements())
            if (raw instanceof AspectRequirement requirement && requirement.acts(stage)
                    && (!FutureFeatures.Group.MACHINERY.enabled() || available(requirement, ports) < need(requirement, parallel)))
                return false;
        return true;
    }

    /** The largest count up to parallel whose start the ports can pay for. */
    public static int limit(MachineRecipe recipe, HatchCollection ports, int parallel) {
        int n = parallel;
        while (n > 0 && !fits(recipe, ports, 0, n)) n--;
        return n;
    }

    static int need(AspectRequirement requirement, int parallel) {
        return requirement.isParallelizeUnaffected() ? requirement.amount : requirement.amount * parallel;
    }

    /** What the ports can give (inputs) or take (outputs) of the requirement's aspect. */
    static int available(AspectRequirement requirement, HatchCollection ports) {
        Aspect aspect = TCAspects.catalog().require(requirement.aspectTag);
        int total = 0;
        for (AspectPort port : ports(requirement, ports))
            total += requirement.ioType() == IOType.INPUT ? port.amount(aspect) : port.room(aspect);
        return total;
    }

    static boolean apply(AspectRequirement requirement, HatchCollection ports, int amount) {
        Aspect aspect = TCAspects.catalog().require(requirement.aspectTag);
        int left = amount;
        for (AspectPort port : ports(requirement, ports))
            left -= requirement.ioType() == IOType.INPUT ? port.take(aspect, left) : port.put(aspect, left);
        return left <= 0;
    }

    private static List<AspectPort> ports(AspectRequirement requirement, HatchCollection hatches) {
        return hatches.get(AspectPort.class).stream()
                .filter(port -> port.kind().essentia() != requirement.vis && port.kind().input() == (requirement.ioType() == IOType.INPUT))
                .toList();
    }

    private AspectRecipeBudget() {}
}
