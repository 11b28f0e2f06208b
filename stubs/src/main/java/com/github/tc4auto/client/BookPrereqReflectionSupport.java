// Stand-in for TC4AutoResearch's BookPrereqReflectionSupport: a target of the legacy research type mixins, which add nothing; no members are called.
package com.github.tc4auto.client;

public class BookPrereqReflectionSupport {
}
