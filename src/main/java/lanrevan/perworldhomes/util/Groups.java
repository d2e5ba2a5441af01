package lanrevan.perworldhomes.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanrevan.perworldhomes.PerWorldHomes;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

public class Groups {
	
	public PerWorldHomes plugin;
	
	public final Map<String, List<String>> groups = new HashMap<>();
	
	public Groups(PerWorldHomes plugin){
		
		this.plugin = plugin;
		
		//Getting groups
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("groups");
        for (String key: section.getKeys(false)) {
        	
            List<String> list = section.getStringList(key);
            // Groups with no worlds are never stored, so getGroup can never return their name.
            if(list.isEmpty()){
            	continue;
            }
            this.groups.put(key, list);
        }
		
	}
	
	public String getGroup(World world){
		
		//If per-world-home is disabled return global as group
		if(!this.plugin.getConfig().getBoolean("per-world-homes")){
			return "global";
		}
		
		// HashMap order is not fixed, so if a world is listed in two groups, which group it gets
		// is undefined.
		for(Map.Entry<String, List<String>> entry : this.groups.entrySet()){
			//For each group
			for(String worldName : entry.getValue()){
				//For each world in each group
				if(worldName.equals(world.getName())){
					return entry.getKey(); //Returning the group name
				}
			}
		}
		
		// An ungrouped world acts as its own group, keyed by its name.
		return world.getName(); //Returning the world name if it isn't in a group
		
	}

}
