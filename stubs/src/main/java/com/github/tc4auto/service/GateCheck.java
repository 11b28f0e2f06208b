// Stand-in for TC4AutoResearch's GateCheck and its Context: a target of the legacy research type mixins, which add nothing; no members are called.
package com.github.tc4auto.service;

public class GateCheck {
    public static class Context {}
}
