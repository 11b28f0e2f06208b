// Stand-in for Minecraft's RealmsClient: the Realms service client handed to the first screen; no members are called.
package com.mojang.realmsclient.client;

public class RealmsClient {
}
