// Stand-in for OpenComputers' ManagedEnvironment: a component that a block offers to computers, with @Callback methods; called members only.
package li.cil.oc.api.network;

public interface ManagedEnvironment {
}
