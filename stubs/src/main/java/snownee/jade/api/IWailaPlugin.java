// Stand-in for Jade's IWailaPlugin: a plugin Jade hands its client registration to; called members only.
package snownee.jade.api;

public interface IWailaPlugin {
    default void registerClient(IWailaClientRegistration registration) {}
}
