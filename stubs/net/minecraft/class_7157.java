// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157): only handed to the registration callback.
package net.minecraft;

public class class_7157 {
}
