/*
 * Drives the random block drops mod end to end through a stub server that is started once for the
 * whole class. start deletes the config file and keeps the file the mod writes at startup. Before
 * each test, the file is reset to {} and reloaded, so every test begins from the default settings.
 * Tests send console lines through run, which collects the feedback the command source receives,
 * error messages included. They check results in the saved JSON, the status text or the entities a
 * break spawns. All tests share one server and one config file, so they rely on that reset rather
 * than on their order.
 */
package com.example.randomblockdrops;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs in target/ (see pom.xml); one server for all, since the mod initializes once per process. */
class RandomBlockDropsModTest {
    /**
     * The path is relative, so it resolves against the working directory; start, defaults and
     * saved all use this same file.
     */
    static final Path FILE = Path.of("config/random-block-drops.json");
    static final MinecraftServer server = new MinecraftServer();
    static String fileAfterStart;

    @BeforeAll
    static void start() throws Exception {
        // Deleting first means the file read two lines below is the one the mod itself wrote
        // during start.
        Files.deleteIfExists(FILE);
        server.start();
        fileAfterStart = Files.readString(FILE);
    }

    @BeforeEach
    void defaults() throws Exception {
        Files.writeString(FILE, "{}");
        // An empty object gives every setting its default on reload, as reloadReadsTheFile shows
        // for missing keys, so changes made by earlier tests never carry over.
        run("randomdrops reload");
    }

    static String run(String line) {
        // Level 4 passes every permission check; rulesEveryDropRestsOn uses level 1 to find the
        // commands hidden.
        return run(line, 4);
    }

    static String run(String line, int level) {
        List<String> feedback = new ArrayList<>();
        // Feedback reaches the list through the consumer, including the message of any exception
        // the server catches, so errors can be compared as plain strings.
        server.line(line, new class_2168(level, feedback::add));
        return String.join("\n", feedback);
    }

    static List<class_1297> breakAt(String line) {
        // Clearing first leaves only the entities spawned by this one break.
        server.world.entities.clear();
        // Empty feedback means the break line parsed and the handler threw nothing.
        assertEquals("", run("break " + line));
        // The list is copied so that the next clear doesn't empty the returned list.
        return new ArrayList<>(server.world.entities);
    }

    static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    static class_1799 droppedStack() {
        List<class_1297> spawned = breakAt("1 64 2");
        // Callers set the entity weight to 0 first, so that each break yields exactly one stack
        // entity.
        assertEquals(1, spawned.size());
        return ((class_1542) spawned.get(0)).stack;
    }

    @Test
    void startWritesDefaultConfig() {
        // Gson's lenient parse accepts the unquoted keys, and comparing parsed trees ignores key
        // order and spacing.
        assertEquals(JsonParser.parseString("{itemChance: 33, blockChance: 33, entityChance: 34, enabled: true,"
            + " workInCreative: false, itemMinAmount: 1, itemMaxAmount: 16, blockMinAmount: 1, blockMaxAmount: 64}"),
            JsonParser.parseString(fileAfterStart));
    }

    @Test
    void breakDropsByWeight() {
        run("randomdrops set block 0");
        run("randomdrops set entity 0");
        run("randomdrops amount item min 7");
        run("randomdrops amount item max 7");
        class_1297 item = breakAt("1 64 2").get(0);
        // With block and entity weights at 0, the drop is an item entity at the centre of block 1
        // 64 2, half a block added on each axis. Min and max both at 7 fix its count at 7.
        assertEquals(List.of(1.5, 64.5, 2.5, 7), List.of(item.x, item.y, item.z, ((class_1542) item).stack.count));

        run("randomdrops set item 0");
        run("randomdrops set block 1");
        for (int i = 0; i < 30; i++) {
            class_1792 block = droppedStack().item;
            assertTrue(block instanceof class_1747);
            // The crafter needs the minecraft:update_1_21 flag, which the server world (only
            // minecraft:vanilla) lacks, so it must never be picked.
            assertNotEquals("minecraft:crafter", block.method_7848().getString());
        }

        run("randomdrops set block 0");
        run("randomdrops set entity 1");
        List<class_1297> spawned = new ArrayList<>();
        // A single break may spawn nothing here, so only the total over 30 breaks must be
        // non-empty.
        for (int i = 0; i < 30; i++) spawned.addAll(breakAt("1 64 2"));
        assertFalse(spawned.isEmpty());
        spawned.forEach(entity -> assertNotSame(class_1299.field_6097, entity.type));
    }

    @Test
    void reloadReadsTheFile() throws Exception {
        Files.writeString(FILE, "{\"itemChance\": 5}");
        // Only itemChance is in the file, so block chance comes back as its default of 33.
        assertEquals("§aRandom Block Drops config reloaded!", run("randomdrops reload"));
        assertTrue(run("randomdrops status").contains("Item Chance: §f5\n§eBlock Chance: §f33\n"));

        Files.writeString(FILE, "");
        run("randomdrops reload");
        // An empty file resets every setting, so item chance falls back from 5 to 33.
        assertTrue(run("randomdrops status").contains("Item Chance: §f33\n"));

        run("randomdrops set item 9");
        Files.delete(FILE);
        // With the file gone, reload keeps the current settings and writes them out, so the file
        // reappears holding item chance 9.
        run("randomdrops reload");
        assertEquals(9, saved().get("itemChance").getAsInt());

        Files.writeString(FILE, "{\"itemChance\": 5,");
        // Broken JSON still reports success but leaves the settings as they were, unlike the empty
        // file above.
        assertEquals("§aRandom Block Drops config reloaded!", run("randomdrops reload"));
        assertTrue(run("randomdrops status").contains("Item Chance: §f9\n"));
    }

    @Test
    void setChangesAndSavesAWeight() throws Exception {
        assertEquals("§aBlock drop chance set to 40%", run("randomdrops set block 40"));
        assertEquals(40, saved().get("blockChance").getAsInt());
        // 101 fails the argument's upper bound of 100 before the command runs, so the saved value
        // stays 40.
        assertEquals("Integer must not be more than 100, found 101", run("randomdrops set block 101"));
        assertEquals(40, saved().get("blockChance").getAsInt());
    }

    @Test
    void amountMaxBelowMinGivesMin() throws Exception {
        run("randomdrops set item 0");
        run("randomdrops set entity 0");
        assertEquals("§aBlock min amount set to 10", run("randomdrops amount block min 10"));
        run("randomdrops amount block max 5");
        assertEquals(5, saved().get("blockMaxAmount").getAsInt());
        // A max below the min is saved as given, but the drop uses the min: 10, not 5.
        assertEquals(10, droppedStack().count);
        assertEquals("Integer must not be less than 1, found 0", run("randomdrops amount item max 0"));

        run("randomdrops set item 1");
        run("randomdrops set block 0");
        // A min of 64 is capped by each item's largest stack, so an item whose stack holds 16
        // drops 16.
        run("randomdrops amount item min 64");
        for (int i = 0; i < 30; i++) {
            class_1799 stack = droppedStack();
            assertEquals(stack.item.method_7882(), stack.count);
        }
    }

    @Test
    void toggleTurnsDropsOffAndOn() throws Exception {
        assertEquals("Random Block Drops §cdisabled", run("randomdrops toggle"));
        // While the mod is disabled, a break spawns nothing at all.
        assertEquals(List.of(), breakAt("0 0 0"));
        run("randomdrops toggle");
        // Toggling saves the flag to the file as well.
        assertTrue(saved().get("enabled").getAsBoolean());
        run("randomdrops set entity 0");
        // With the entity weight at 0, an enabled break gives exactly one stack entity.
        assertEquals(1, breakAt("0 0 0").size());
    }

    @Test
    void creativeBreaksDropOnlyWhenTurnedOn() {
        run("randomdrops set entity 0");
        // workInCreative is false by default, so a creative player's break drops nothing.
        assertEquals(List.of(), breakAt("0 0 0 creative"));
        assertEquals("Creative mode drops §aenabled", run("randomdrops creative"));
        assertEquals(1, breakAt("0 0 0 creative").size());
    }

    @Test
    void statusShowsTheSettings() {
        run("randomdrops set entity 12");
        run("randomdrops amount item max 3");
        String status = run("randomdrops status");
        assertTrue(status.contains("§eEntity Chance: §f12\n"), status);
        // Amounts show as min-max.
        assertTrue(status.contains("§eItem Amount: §f1-3\n"), status);
    }

    @Test
    void stoppingTheServerSaves() throws Exception {
        // The change is made in memory only, so the file can get 77 only through the stopping
        // hook.
        RandomBlockDropsMod.getConfig().itemChance = 77;
        // The stub's stop only fires the stopping event, so later tests can keep using the shared
        // server.
        server.stop();
        assertEquals(77, saved().get("itemChance").getAsInt());
    }

    @Test
    void rulesEveryDropRestsOn() throws Exception {
        for (String command : List.of("reload", "set item 1", "amount item min 2", "toggle", "creative", "status")) {
            // At level 1 no subcommand is visible, so each fails as unknown and none runs.
            assertEquals("Unknown or incomplete command: randomdrops " + command, run("randomdrops " + command, 1));
        }
        // The file still holds the {} that defaults wrote, so none of those commands saved
        // anything and the reload didn't rewrite it.
        assertEquals(JsonParser.parseString("{}"), saved());

        class_1937 client = new class_1937(true, new class_7699());
        // The handler is called directly because run only breaks blocks in the server world; a
        // break in a client-side world must spawn nothing.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(client, new class_1657(client, false), new class_2338(0, 0, 0), new class_2680(), null);
        assertEquals(List.of(), client.entities);

        run("randomdrops set item 0");
        run("randomdrops set block 0");
        run("randomdrops set entity 0");
        // With every weight at 0, no kind of drop can be chosen, so nothing spawns.
        assertEquals(List.of(), breakAt("0 0 0"));
    }
}
