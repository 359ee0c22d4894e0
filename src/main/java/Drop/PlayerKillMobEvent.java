/*
 * Grants configurable rewards when a player kills a mob that is not a player. onDeath records the
 * mob's name in the main config's SavingList.Mobs, loads the per-mob file Mobs/<name>.yml and
 * calls IntCheck, which repairs NumberOfRewards and saves through Save. It then rereads the file,
 * draws one reward number and, for each matching world entry, may send a message, give or drop an
 * item and run a console command. The static Mob and MobFile fields hold the file for the current
 * death, so IntCheck has to run before the reward keys are read.
 */
package Drop;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerKillMobEvent implements Listener {

    /**
     * These are shared by every call. Mob and MobFile are overwritten on each death and by
     * IntCheck and Main.Load.
     */
    public static Main plugin;
    public static File Mob;
    public static FileConfiguration MobFile;

    /**
     * Every instance writes the same static field, so the plugin seen by all instances is the one
     * given last.
     */
    public PlayerKillMobEvent(Main instance) {
        plugin = instance;
    }

    // Resets NumberOfRewards to 6 when it is out of range
    public void IntCheck(EntityDeathEvent e) {

        // Together these bounds accept 1 to 999999999; anything else becomes 6.
        int minInt = 0;
        int maxInt = 999999999;

        // The file is named after the entity's current name, and this points the shared Mob and
        // MobFile at it.
        Mob = new File(plugin.getDataFolder(), "Mobs/" + e.getEntity().getName() + ".yml");
        MobFile = YamlConfiguration.loadConfiguration(Mob);

        // getInt gives 0 when the key is absent, so a file with no NumberOfRewards is caught by
        // the zero check below and set to 6.
        int numberOfRewards = MobFile.getInt("NumberOfRewards");

        // Any int from 1000000000 up to 2147483647 lands here.
        if(maxInt < numberOfRewards){
            MobFile.set("NumberOfRewards", 6);
            Save(e);
        }

        if(minInt == numberOfRewards ){
            MobFile.set("NumberOfRewards", 6);
            Save(e);
        }

        // The three checks are separate, but a value can meet only one of them, so at most one
        // save happens.
        if(minInt > numberOfRewards){
            MobFile.set("NumberOfRewards", 6);
            Save(e);
        }
    }

    /**
     * This writes MobFile, as its caller changed it, to Mob. Write failures are printed and not
     * rethrown, so the death handling carries on.
     */
    public static void Save(EntityDeathEvent e){
        try
        {
            MobFile.save(Mob);
        }
        catch (Exception ed)
        {
            ed.printStackTrace();
        }
    }

    /**
     * HIGHEST priority runs this handler after listeners at lower priorities have handled the same
     * death.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDeath(EntityDeathEvent e) {
        // getKiller is null unless a player caused the death, and null fails the instanceof test
        // below, so deaths by any other cause do nothing.
        final Player killer = e.getEntity().getKiller();
        final Entity entity = e.getEntity();
        // Both lists are read fresh from the main config on every death.
        final List<String> load = this.plugin.getConfig().getStringList("SavingList.Mobs");
        final List<String> enabledMobs = this.plugin.getConfig().getStringList("Enabled-Mobs");
        if (killer instanceof Player) {
            // With the custom name cleared, getName below returns the entity's default name, so a
            // named mob uses the same Mobs file as an unnamed one of its type.
            entity.setCustomName(null);
            if (!(entity.getType().equals(EntityType.PLAYER))) {
                // A mob name seen for the first time is appended to SavingList.Mobs and the config
                // is written before plugin.Load runs.
                if ((!load.contains(e.getEntity().getName()))) {
                    load.add(e.getEntity().getName());
                    this.plugin.getConfig().set("SavingList.Mobs", load);
                    this.plugin.saveConfig();
                    this.plugin.saveConfig();
                    plugin.Load();
                    plugin.saveConfig();
                    if (!(Mob.exists())) {
                        // The false argument makes saveResource keep an existing file instead of
                        // replacing it with the bundled copy.
                        this.plugin.saveResource("Mobs/" + e.getEntity().getName() + ".yml", false);
                    }
                }
                load.contains(e.getEntity().getName());
                IntCheck(e);
                // Rereading after IntCheck means a NumberOfRewards that IntCheck reset and saved
                // as 6 is read here as 6.
                Mob = new File(plugin.getDataFolder(), "Mobs/" + e.getEntity().getName() + ".yml");
                MobFile = YamlConfiguration.loadConfiguration(Mob);
                // This keeps the file as loaded here, after IntCheck, for the rewards below.
                final FileConfiguration config = MobFile;
                for (int counter = 1; counter <= 1; counter++) {
                    Random random = new Random();
                    int numberOfRewards = config.getInt("NumberOfRewards");
                    // IntCheck has put NumberOfRewards in 1 to 999999999. The draw is uniform over
                    // 1 to NumberOfRewards, so a value of 6 picks reward 1 to 6.
                    int reward = 1 + random.nextInt(numberOfRewards);
                    // A mob is enabled when an Enabled-Mobs entry equals its name, ignoring case.
                    if (enabledMobs.stream().anyMatch(entity.getName()::equalsIgnoreCase)) {
                        if (!(reward == 0)) {
                            // The killer's world, not the mob's, is matched against this list. A
                            // world named twice in the list grants the reward twice.
                            for (String s : MobFile.getStringList("Enabled-Mob-Worlds")) {
                                if (killer.getLocation().getWorld().getName().equalsIgnoreCase(s)) {
                                    // Amount is read as an int for the item and again as a string
                                    // for the presence check and the message.
                                    final int amount = config.getInt("OnMonsterDeath.Reward." + reward + ".Give.Amount");
                                    final String material = config.getString("OnMonsterDeath.Reward." + reward + ".Give.Material");
                                    final String cmd = config.getString("OnMonsterDeath.Reward." + reward + ".Command");
                                    // A reward is skipped for this world entry if any of its
                                    // section, Message, Give.Material, Give.Amount or Command keys
                                    // is missing. When Debug is on, the kill is still logged.
                                    if ((config.getString("OnMonsterDeath.Reward." + reward) == null) || config.getString("OnMonsterDeath.Reward." + reward + ".Message") == null || material == null || config.getString("OnMonsterDeath.Reward." + reward + ".Give.Amount") == null || cmd == null) {
                                        if (config.getBoolean("Debug")) {
                                            plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type " + reward);
                                        }
                                        continue;
                                    }
                                    if ((config.getString("OnMonsterDeath.Reward." + reward) != null)) {
                                        // The message is sent only when it is not "false", empty
                                        // or "[]".
                                        if (!(config.getString("OnMonsterDeath.Reward." + reward + ".Message").equals("false") || config.getString("OnMonsterDeath.Reward." + reward + ".Message").equals("") || config.getString("OnMonsterDeath.Reward." + reward + ".Message").equals("[]")) && !(config.getString("OnMonsterDeath.Reward." + reward + ".Message").equals("false")) && !(config.getString("OnMonsterDeath.Reward." + reward + ".Message").equals("")) && !(config.getString("OnMonsterDeath.Reward." + reward + ".Message").equals("[]"))) {
                                            // When Give.Material is "false", the message is sent
                                            // with %item% and %amount% blanked. In every message,
                                            // underscores become spaces.
                                            if (config.getString("OnMonsterDeath.Reward." + reward + ".Give.Material").equals("false") && config.getString("OnMonsterDeath.Reward." + reward + ".Give.Material").equals("false")) {
                                                killer.sendMessage(Colors.chat(config.getString("OnMonsterDeath.Reward." + reward + ".Message").replaceAll("%player%", killer.getName()).replaceAll("%playername%", killer.getDisplayName()).replaceAll("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
                                            } else if (!(config.getString("OnMonsterDeath.Reward." + reward + ".Give.Material").equals("false")) && !(config.getString("OnMonsterDeath.Reward." + reward + ".Give.Material").equals("false"))) {
                                                killer.sendMessage(Colors.chat(config.getString("OnMonsterDeath.Reward." + reward + ".Message").replaceAll("%playername%", killer.getDisplayName()).replaceAll("%player%", killer.getName()).replaceAll("%mob%", entity.getName()).replaceAll("%item%", config.getString("OnMonsterDeath.Reward." + reward + ".Give.Material")).replaceAll("%amount%", config.getString("OnMonsterDeath.Reward." + reward + ".Give.Amount")).replaceAll("_", " ")));
                                            }
                                        }
                                        // An item is handed out only when neither Give.Material
                                        // nor Give.Amount is "false".
                                        if ((!(config.getString("OnMonsterDeath.Reward." + reward + ".Give.Material").equals("false")) || !(config.getString("OnMonsterDeath.Reward." + reward + ".Give.Amount").equals("false"))) && !(config.getString("OnMonsterDeath.Reward." + reward + ".Give.Material").equals("false")) && !(config.getString("OnMonsterDeath.Reward." + reward + ".Give.Amount").equals("false"))) {
                                            if (!(config.getBoolean("DropItemInNormalWay"))) {
                                                // firstEmpty returns -1 when no slot is empty, and
                                                // then the item is dropped at the killer's feet
                                                // instead of being added to the inventory.
                                                if (killer.getInventory().firstEmpty() == -1) {
                                                    if (material == null) {
                                                        continue;
                                                    }
                                                    killer.getWorld().dropItemNaturally(killer.getLocation(), new ItemStack(Material.matchMaterial(material), amount));
                                                } else {
                                                    if (material == null) {
                                                        continue;
                                                    }
                                                    killer.getInventory().addItem(new ItemStack(Material.matchMaterial(material), amount));
                                                }
                                            } else if (config.getBoolean("DropItemInNormalWay")) {
                                                if (material == null) {
                                                    continue;
                                                }
                                                entity.getWorld().dropItemNaturally(entity.getLocation(), new ItemStack(Material.matchMaterial(material), amount));
                                            }
                                        }
                                        // The command runs only when it is not "false", empty or
                                        // "[]".
                                        if (!(config.getString("OnMonsterDeath.Reward." + reward + ".Command").equals("false") || config.getString("OnMonsterDeath.Reward." + reward + ".Command").equals("") || config.getString("OnMonsterDeath.Reward." + reward + ".Command").equals("[]")) && !(config.getString("OnMonsterDeath.Reward." + reward + ".Command").equals("false")) && !(config.getString("OnMonsterDeath.Reward." + reward + ".Command").equals("")) && !(config.getString("OnMonsterDeath.Reward." + reward + ".Command").equals("[]"))) {
                                            // runTask schedules the command on the server's main
                                            // thread for the next tick, so it runs after this
                                            // handler returns.
                                            new BukkitRunnable() {
                                                @Override
                                                public void run() {
                                                    // The command is sent as the console, with the same
                                                    // placeholders filled as in the message. %amount%
                                                    // here uses the int value, so a missing or
                                                    // non-numeric amount becomes 0.
                                                    Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(cmd.replaceAll("%playername%", killer.getDisplayName()).replaceAll("%player%", killer.getName()).replaceAll("%mob%", entity.getName()).replaceAll("%item%", material).replaceAll("%amount%", String.valueOf(amount))));
                                                }
                                            }.runTask(plugin);
                                        }
                                        // With Debug on, the log lists the reward number, its
                                        // command and its give line, with the word "false" removed
                                        // so that unused parts show as blank.
                                        if (config.getBoolean("Debug")) {
                                            plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type " + reward);
                                            plugin.getLogger().info("Rewards Are: ");
                                            plugin.getLogger().info(" Command: " + config.getString("OnMonsterDeath.Reward." + reward + ".Command").replaceAll("false", ""));
                                            // Spaces are stripped from the amount and material, so
                                            // a value of "false" for either appears as nothing
                                            // after "Give:".
                                            plugin.getLogger().info(" Give: " + config.getString("OnMonsterDeath.Reward." + reward + ".Give.Amount").replaceAll("false", "").replaceAll(" ", "") + " " + config.getString("OnMonsterDeath.Reward." + reward + ".Give.Material").replaceAll("false", "").replaceAll(" ", ""));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
