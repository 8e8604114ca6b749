// Stand-in for Minecraft's BlockState (intermediary class_2680): only passed along.
package net.minecraft;

public class class_2680 {
}
