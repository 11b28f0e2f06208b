// Stand-in for FML's IModStateProvider: a service that adds loading steps.
package net.minecraftforge.fml;

import java.util.List;

public interface IModStateProvider {
    List<IModLoadingState> getAllStates();
}
