// Stand-in for Botania's PetalApothecary: the apothecary's fluid state, as block entities expose it; called members only.
package vazkii.botania.api.block;

public interface PetalApothecary {
    enum State { EMPTY, WATER, LAVA }

    State getFluid();

    void setFluid(State fluid);
}
