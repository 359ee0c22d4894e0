package Drop;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new PlayerKillMobEvent(this), this);
    }

    // Points PlayerKillMobEvent.Mob and MobFile at each name of SavingList.Mobs in turn, so they end on the newest
    public void Load() {
        for (String name : getConfig().getStringList("SavingList.Mobs")) {
            PlayerKillMobEvent.Mob = new File(getDataFolder(), "Mobs/" + name + ".yml");
            PlayerKillMobEvent.MobFile = YamlConfiguration.loadConfiguration(PlayerKillMobEvent.Mob);
        }
    }
}
