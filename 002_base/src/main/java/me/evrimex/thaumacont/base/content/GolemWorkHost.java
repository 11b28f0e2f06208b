/*
 * Something a golem can work for besides its home block, such as a machine that a golem drives:
 * it hands the golem the configuration to work under.
 */
package me.evrimex.thaumacont.base.content;

public interface GolemWorkHost {
    GolemConfiguration configuration();
}
