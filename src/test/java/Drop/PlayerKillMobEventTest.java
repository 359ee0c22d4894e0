/*
 * Checks the kill-reward plug-in end to end. Each test loads a new server with the plug-in enabled
 * in a temporary folder, writes per-mob YAML files under Mobs/, then has entities die with Steve
 * as killer. Each death fires the event and then runs one server tick, so queued tasks have run
 * before any assertion. Results are read back from Steve's inventory and messages, the world's
 * drop list, the commands the server recorded, captured log lines and the YAML files on disk.
 */
package Drop;

import static org.bukkit.entity.EntityType.COW;
import static org.bukkit.entity.EntityType.SKELETON;
import static org.bukkit.entity.EntityType.ZOMBIE;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerKillMobEventTest {

    /**
     * With one reward configured, the tests expect reward 1 to be given, as the debug test's log
     * line shows.
     */
    static final String ONE = "NumberOfRewards: 1";
    /**
     * A reward with message and command turned off that gives three bones; the bones stack below
     * is how it should arrive.
     */
    static final String BONES = "{Message: false, Give: {Material: BONE, Amount: 3}, Command: false}";
    static final ItemStack bones = new ItemStack(Material.BONE, 3);

    /**
     * JUnit makes a new empty folder for every test, so config.yml and mob files never carry over
     * between tests.
     */
    @TempDir
    File plugins;
    Main plugin;
    World world = new World("world");
    Player steve = new Player("Steve", new Location(world, 0, 64, 0), null);
    /**
     * Mobs die three blocks from Steve, so a drop at the killer's feet and one where the mob died
     * compare unequal.
     */
    Location mobPlace = new Location(world, 3, 64, 0);

    @BeforeEach
    void start() throws Exception {
        // Loading also replaces the server, so commands and tasks recorded by an earlier test are
        // gone.
        plugin = (Main) StandInServer.load(plugins);
    }

    File file(String path) {
        return new File(plugin.getDataFolder(), path);
    }

    String bundled(String path) throws IOException {
        return new String(getClass().getResourceAsStream("/" + path).readAllBytes());
    }

    String read(String path) throws IOException {
        return Files.readString(file(path).toPath());
    }

    // Writes Mobs/<mob>.yml for the world "world" with reward 1 only
    void mobFile(String mob, String settings, String reward) throws IOException {
        file("Mobs").mkdirs();
        // The reward key 1 loads as an integer; the configuration matches keys by their text, so
        // the key can still be read as 1.
        Files.writeString(file("Mobs/" + mob + ".yml").toPath(), "Enabled-Mob-Worlds: [world]\n" + settings + "\nOnMonsterDeath: {Reward: {1: " + reward + "}}\n");
    }

    void kill(EntityType type) {
        StandInServer.kill(new LivingEntity(type, mobPlace, steve));
    }

    @Test
    void startWritesConfigAndRegistersListener() throws Exception {
        // The copied config.yml must match the bundled one byte for byte.
        assertEquals(bundled("config.yml"), read("config.yml"));
        kill(ZOMBIE);
        // A first zombie kill adds Zombie to SavingList.Mobs in the live configuration.
        assertEquals(List.of("Zombie"), plugin.getConfig().getStringList("SavingList.Mobs"));
    }

    @Test
    void newMobIsSavedOnceAndItsTemplateCopiedOverNoFile() throws Exception {
        mobFile("Skeleton", ONE, BONES);
        String skeleton = read("Mobs/Skeleton.yml");
        kill(ZOMBIE);
        kill(SKELETON);
        kill(ZOMBIE);
        // Read from disk rather than getConfig, so the list must have been saved; the second
        // zombie kill must not add Zombie again.
        assertEquals(List.of("Zombie", "Skeleton"), YamlConfiguration.loadConfiguration(file("config.yml")).getStringList("SavingList.Mobs"));
        // Zombie had no file, so the bundled template is copied; Skeleton's existing file must
        // stay as written.
        assertEquals(bundled("Mobs/Zombie.yml"), read("Mobs/Zombie.yml"));
        assertEquals(skeleton, read("Mobs/Skeleton.yml"));
    }

    @Test
    void itemGoesToInventoryElseKillersFeetElseWhereMobDied() throws Exception {
        mobFile("Zombie", ONE, BONES);
        kill(ZOMBIE);
        assertEquals(bones, steve.getInventory().getContents().get(0));
        // Slot 0 holds the bones, so slots 1 to 35 fill all 36 and the next reward finds no room.
        for (int i = 1; i < 36; i++) {
            steve.getInventory().addItem(new ItemStack(Material.LEATHER, 1));
        }
        // With the inventory full, the bones are expected at Steve's location.
        kill(ZOMBIE);
        // DropItemInNormalWay sends the bones to where the mob died.
        mobFile("Zombie", ONE + "\nDropItemInNormalWay: true", BONES);
        kill(ZOMBIE);
        // A Material of false, or an Amount of false (getInt gives 0 for it), must give no item,
        // so only two drops are expected.
        mobFile("Zombie", ONE, BONES.replace("BONE", "false"));
        kill(ZOMBIE);
        mobFile("Zombie", ONE, BONES.replace("3", "false"));
        kill(ZOMBIE);
        assertEquals(List.of(List.of(bones, steve.getLocation()), List.of(bones, mobPlace)), world.drops);
    }

    @Test
    void messageHasColoursAndPlaceholders() throws Exception {
        mobFile("Zombie", ONE, "{Message: '&aHi_%player%,_%playername%:_%mob%_%amount%_%item%&z', Give: {Material: ROTTEN_FLESH, Amount: 2}, Command: false}");
        kill(ZOMBIE);
        mobFile("Zombie", ONE, "{Message: '%mob%:%amount%%item%', Give: {Material: false, Amount: 2}, Command: false}");
        kill(ZOMBIE);
        // &a becomes the colour sign while &z, not a code, stays; underscores become spaces in the
        // text and the item name, and %player% and %playername% both give Steve. With no material,
        // %amount% and %item% come out empty, leaving Zombie:.
        assertEquals(List.of("§aHi Steve, Steve: Zombie 2 ROTTEN FLESH&z", "Zombie:"), steve.messages);
    }

    @Test
    void commandRunsAsConsoleOnNextTick() throws Exception {
        mobFile("Zombie", ONE, "{Message: false, Give: {Material: BONE, Amount: 3}, Command: 'give_%player% %playername% %mob% %item% %amount%'}");
        // Fired without a tick, so the test can see that the command has not run yet.
        Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent(new LivingEntity(ZOMBIE, mobPlace, steve)));
        assertEquals(List.of(), Bukkit.getServer().commands);
        Bukkit.getServer().tick();
        // Placeholders are filled, but underscores stay, unlike in messages.
        assertEquals(List.of("give_Steve Steve Zombie BONE 3"), Bukkit.getServer().commands);
    }

    @Test
    void debugLogsKillRewardAndMissingReward() throws Exception {
        List<String> lines = new ArrayList<>();
        Logger logger = Logger.getLogger("Drop");
        // The filter only records: lines.add returns true, so the records are still logged.
        logger.setFilter(record -> lines.add(record.getMessage()));
        mobFile("Zombie", ONE + "\nDebug: true", "{Message: false, Give: {Material: BONE, Amount: 3}, Command: say hi}");
        kill(ZOMBIE);
        mobFile("Zombie", ONE + "\nDebug: true", "null");
        kill(ZOMBIE);
        // The logger outlives the test, so the capturing filter is removed.
        logger.setFilter(null);
        // A null reward logs only the kill line, with no reward lines after it.
        assertEquals(List.of("Steve kill Zombie and get reward type 1", "Rewards Are: ", " Command: say hi", " Give: 3 BONE", "Steve kill Zombie and get reward type 1"), lines);
    }

    @Test
    void noRewardWithoutPlayerKillerEnabledMobListedWorldOrDrawnReward() throws Exception {
        // Alex is in world_nether, which the mob files do not list, though the zombie he kills
        // dies in world.
        Player alex = new Player("Alex", new Location(new World("world_nether"), 0, 64, 0), null);
        mobFile("Zombie", ONE, BONES);
        mobFile("Cow", ONE, BONES);
        StandInServer.kill(new LivingEntity(ZOMBIE, mobPlace, null));
        // The victim here is a player.
        StandInServer.kill(new Player("Alex", mobPlace, steve));
        // Cow has a mob file but must still give nothing under the bundled settings.
        kill(COW);
        StandInServer.kill(new LivingEntity(ZOMBIE, mobPlace, alex));
        mobFile("Zombie", ONE, "null");
        kill(ZOMBIE);
        // A reward with no Amount, Message or Command must give nothing either.
        mobFile("Zombie", ONE, "{Give: {Material: BONE}}");
        kill(ZOMBIE);
        // A firstEmpty of 0 means slot 0 is still empty.
        assertEquals(0, steve.getInventory().firstEmpty());
        assertEquals(0, alex.getInventory().firstEmpty());
        assertEquals(List.of(), steve.messages);
        assertEquals(List.of(), world.drops);
        assertEquals(List.of(), Bukkit.getServer().commands);
    }

    @Test
    void numberOfRewardsOutOfRangeIsWrittenBackAs6() throws Exception {
        // Zero, negative and very large counts must each be written back to the file as 6 after
        // one kill.
        for (String n : List.of("0", "-5", "1000000000")) {
            mobFile("Zombie", "NumberOfRewards: " + n, BONES);
            kill(ZOMBIE);
            assertEquals(6, YamlConfiguration.loadConfiguration(file("Mobs/Zombie.yml")).getInt("NumberOfRewards"));
        }
    }

    @Test
    void enabledMobMatchesWholeNameIgnoringCase() throws Exception {
        // Set in memory only; MushroomCow contains Cow but is not a whole-name match, while zombie
        // matches Zombie despite case.
        plugin.getConfig().set("Enabled-Mobs", List.of("MushroomCow", "zombie"));
        mobFile("Cow", ONE, BONES);
        mobFile("Zombie", ONE, BONES);
        kill(COW);
        assertEquals(0, steve.getInventory().firstEmpty());
        kill(ZOMBIE);
        assertEquals(bones, steve.getInventory().getContents().get(0));
    }
}
