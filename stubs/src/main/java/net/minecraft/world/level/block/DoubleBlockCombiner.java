// Stand-in for Minecraft's DoubleBlockCombiner: the halves of a two-block container seen together; called members only.
package net.minecraft.world.level.block;

public class DoubleBlockCombiner {
    public interface Combiner<S, T> {
        T m_6959_(S first, S second);
        T m_7693_(S single);
        T m_6502_();
    }
    public interface NeighborCombineResult<S> {
        <T> T m_5649_(Combiner<? super S, T> combiner);
    }
}
