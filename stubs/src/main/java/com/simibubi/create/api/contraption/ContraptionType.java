// Stand-in for Create's ContraptionType: a kind of contraption and how to make an empty one; called members only.
package com.simibubi.create.api.contraption;

import java.util.function.Supplier;

import com.simibubi.create.content.contraptions.Contraption;

public class ContraptionType {
    private final Supplier<? extends Contraption> factory;

    public ContraptionType(Supplier<? extends Contraption> factory) { this.factory = factory; }

    public Contraption create() { return factory.get(); }
}
