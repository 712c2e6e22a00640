package me.galbedor.advancedreport;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AdvancedReport extends JavaPlugin {
	
	@Override
	public void onEnable() {
		System.out.println("[AR] Plugin erfolgreich aktiviert");
		Bukkit.getPluginManager();
	}
	@Override
	public void onDisable() {
		System.out.println("[AR] Plugin erfolgreich deaktiviert");
	}
	
	/**
	 * Loaded once, when the plugin object is created. A missing file gives an empty configuration.
	 * Every later change edits this copy and then rewrites the whole file.
	 */
	File file = new File("plugins/AdvancedReport", "Reports.yml");
    FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
    
    	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { 
    		if(!(sender instanceof Player)) {
    			sender.sendMessage("§2[AR] §cDiesen Befehl können nur Spieler ausführen!"); //Nachricht wenn der Befehl von der Konsole kommt
    			return true;
    		}
    		Player p = (Player) sender;
    		
    		if(cmd.getName().equalsIgnoreCase("report")) { //Report
    			if(args.length >= 2) {
    				if(Bukkit.getPlayer(args[0]) != null) {
    					// Compares the player objects, so a player cannot report themselves.
    					if(p != Bukkit.getPlayer(args[0])) {
    					args[0] = Bukkit.getPlayer(args[0]).getName();
        		String grund = "";
        		// Joins the remaining words, each followed by a space. For example, "/report Steve
        		// fly hack" gives the reason "fly hack ".
        		for(int i = 1; i < args.length; i++) {
        			grund = grund + args[i] + " ";
        		}
        		// Every entry lives under the reported player's real name, with keys built as
        		// name + "." + ".Key". All other commands must build keys the same way and be
        		// given that spelling, or they will not find the entry.
        		if(!cfg.isSet(args[0] + "." + ".Spielername")) {
            		for(Player players : Bukkit.getOnlinePlayers()) { //Checkt ob Spieler ar.get perms hat und sendet ihm Report meldung
                		if(players.hasPermission("ar.get")) {
                			players.sendMessage("§2[AR] §6Der Spieler §3" + p.getName() + "§6 hat den Spieler §3" + args[0] + "§6 reported");
                			players.sendMessage("§2[AR] §6Grund: §c" + grund); 
                		}
                	} 
                	p.sendMessage("§2[AR] §6Report ticket erstellt");
                	String name = Bukkit.getPlayer(args[0]).getName();
                	String von = p.getName();
                	// A new ticket starts as not being worked on, with no one assigned.
                	String bea = "Nein";
                	String bead = "";
                	
                	cfg.set(args[0] + "." + ".Spielername", name); //Eintrag in der Yml-Datei für den Spieler vornehmen
                	cfg.set(args[0] + "." + ".Grund", grund);
                	cfg.set(args[0] + "." + ".Von", von);
                	cfg.set(args[0] + "." + ".Bearbeitung", bea);
                	cfg.set(args[0] + "." + ".Durch", bead);
                	
                	try {   //Die cfg-datei wird gespeichert
        				cfg.save(file);
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        		else  {
        			p.sendMessage("§2[AR] §6Dieser Spieler wurde schon von jemandem reported");
        			p.sendMessage("§2[AR] §6Unser Team wird sich bald das Report Ticket ansehen"); //Nachricht bei doppeltem Report
        		}
        		}
        		else {
        			p.sendMessage("§2[AR] §cDu kannst dich nicht selbst reporten!"); //Nachricht dass man sich nicht selbst reporten kann
        		}
    				}
    				else {
    					p.sendMessage("§2[AR] §6Dieser Spieler ist nicht online!"); //Nachricht wenn man einen Spieler reportet, der gar nicht online ist
    				}
        		}
    			
        		else {
    				p.sendMessage("§2[AR] §6Versuchs mal mit §3/report <name> <grund>"); //Nachricht bei wrong syntax
    			}
    		}
    		if(cmd.getName().equalsIgnoreCase("remreport")) {
    			if(p.hasPermission("ar.remove")) {
    				if(args.length == 1) {
    					if(!cfg.isSet(args[0] + "." + ".Spielername")) {
    						p.sendMessage("§2[AR] §6Der Spieler §3" + args[0] + " §6ist nicht reported!"); //Nachricht wenn der gereportete Spieler nicht von jemandem reported wurde
    					}
    					else {
    						// Setting the name's path to null removes the whole entry with all its
    						// fields.
    						cfg.set(args[0], null);
    						try {
								cfg.save(file);
							} catch (IOException e) {
								e.printStackTrace();
							} //Spielereintrag wird aus der yml-datei gelöscht
    						p.sendMessage("§2[AR] §6Report erfolgreich entfernt!"); //Nachricht nach erfolgreicher wegnahme des Reports
    					}
    				}
    				else {
    					p.sendMessage("§2[AR] §6Versuchs mal mit §3/remreport <Spielername des Reporteten Spielers>"); //Nachricht bei wrong syntax
    				}
    			}
    			else {
    				p.sendMessage("§2[AR] §cDu hast leider nicht genügend Rechte um einen Report zu entfernen!"); //Nachricht bei no perms cmd remreport
    			}
    		}
    		if(cmd.getName().equalsIgnoreCase("seereport")) { //Der Befehl das man sich einen Report einer Person ansehen kann
    			if(p.hasPermission("ar.see")) {
    				if(args.length == 1) {
    					// getString on the name returns a value whenever anything is stored under
    					// it, so the null check below serves as the existence test.
    					String see = cfg.getString(args[0]);
    					String sname = cfg.getString(args[0] + "." + ".Spielername");
    					String sgrund = cfg.getString(args[0] + "." + ".Grund");
    					String svon = cfg.getString(args[0] + "." + ".Von");
    					String sbea = cfg.getString(args[0] + "." + ".Bearbeitung");
    					if(see != null) {
    					p.sendMessage("§aEintrag zu: §5" + args[0]);
    					p.sendMessage("§2Name des Spielers: §3" + sname);
    					p.sendMessage("§2Grund des Reports: §3" + sgrund);
    					p.sendMessage("§2Spieler reported von: §3" + svon);
    					p.sendMessage("§cWird bearbeitet: §3" + sbea);
    					}
    					else {
    						p.sendMessage("§2[AR] §6Zu diesem Spieler gibt es keinen Eintrag!"); //Nachricht wenn der angefragte Spieler keinen Eintrag hat
    					}
    				}
    				else {
    					p.sendMessage("§2[AR] §6Versuchs mal mit §3/seereport <Spielername des Reporteten Spielers>"); //Nachricht bei wrong syntax seereport
    				}
    			}
    			else {
    				p.sendMessage("§2[AR] §cDu hast leider nicht genügend Rechte um einen Report anzusehen!"); //Nachricht bei no perms cmd seereport
    			}
    		}
    		if(cmd.getName().equalsIgnoreCase("reports")) {
    			if(p.hasPermission("ar.see")) {
    				String rps = "";
    				// The root section's top-level keys are the reported names. Each one gets a
    				// separator after it, so "Steve" and "Alex" show as "Steve - Alex - ".
    				for(String rpsl : cfg.getConfigurationSection("").getKeys(false)) {
    					rps = rps + rpsl + "§2 - §3";
    				}
    				p.sendMessage("§2[AR] §6Es existieren folgende Reports:");
    				p.sendMessage("§3" + rps);
    			}
    			else {
    				p.sendMessage("§2[AR] §cDu hast leider nicht genügend Rechte um einen Report anzusehen!"); //Nachricht bei no perms cmd reports
    			}
    		}
    		if(cmd.getName().equalsIgnoreCase("repedit")) {
    			if(p.hasPermission("ar.edit")) {
    				if(args.length == 2) {
    					if(args[0].equalsIgnoreCase("on")) {
    						String see = cfg.getString(args[1]);
        					if(see != null) {
        						String ebea = cfg.getString(args[1] + "." + ".Bearbeitung");
        						// Only an unclaimed ticket can be taken, which keeps two team
        						// members from claiming the same report. Claiming stores "Ja" and
        						// the claimer's name.
        						if(!"Ja".equals(ebea)) {
        						cfg.set(args[1] + "." + ".Bearbeitung", "Ja");
        					    cfg.set(args[1] + "." + ".Durch", p.getName());
        					    try {
									cfg.save(file);
								} catch (IOException e) {
									e.printStackTrace();
								}
        					    String ename = cfg.getString(args[1] + "." + ".Spielername");
        					    String egrund = cfg.getString(args[1] + "." + ".Grund");
        					    String evon = cfg.getString(args[1] + "." + ".Von");
        					    // The reporter is only told if they are online; otherwise the
        					    // editor gets the notice instead.
        					    if(Bukkit.getPlayer(evon) != null) {
        					    Bukkit.getPlayer(evon).sendMessage("§2[AR] §3Ein Teammitglied kümmert sich jetzt um dein Report ticket des Spielers " + ename);
        					    }
        					    else {
        					    	p.sendMessage("§2[AR] §6Der Spieler, der das Ticket von §3" + ename + " §6erstellt hat ist nicht online.");
        					    }
        					    // Spectator mode lets the editor follow the reported player. The
        					    // teleport uses the name stored when the report was made and needs
        					    // that player online.
        					    p.setGameMode(GameMode.SPECTATOR);
        					    Player target = Bukkit.getPlayer(ename);
        					    if(target != null) {
        					    p.teleport(target);
        					    p.sendMessage("§2[AR] §6Du wurdest zum reporteten Spieler teleportiert");
        					    }
        					    else {
        					    	p.sendMessage("§2[AR] §6Dieser Spieler ist nicht online!");
        					    }
        					}
        				else {
        					p.sendMessage("§2[AR] §cEin Teammitglied kümmert sich bereits um diesen Report!");
        				}
        				}
        				else {
        					p.sendMessage("§2[AR] §cZu diesem Spieler existiert kein Eintrag!"); //Nachricht wenn der zu bearbeitende Spieler keinen Eintrag hat
        				}
    			} //on not off
    					else if(args[0].equalsIgnoreCase("off")) {
    						String see = cfg.getString(args[1]);
        					if(see != null) {
        						String ebea = cfg.getString(args[1] + "." + ".Bearbeitung");
        						if(!"Ja".equals(ebea)) {
        							p.sendMessage("§2[AR] §cDer Bearbeitungsmodus dieses Spielers ist schon aus!");
        						}
        					    else {
        					    String ename = cfg.getString(args[1] + "." + ".Spielername");
        					    String egrund = cfg.getString(args[1] + "." + ".Grund");
        					    String evon = cfg.getString(args[1] + "." + ".Von");
        					    String ebead = cfg.getString(args[1] + "." + ".Durch");
        					    // These restore the state a new report starts with, "Nein" and an
        					    // empty Durch.
        					    cfg.set(args[1] + "." + ".Bearbeitung", "Nein");
        					    cfg.set(args[1] + "." + ".Durch", "");
        					    try {
									cfg.save(file);
								} catch (IOException e) {
									e.printStackTrace();
								}
        					    // Durch holds the claimer's name while the status is "Ja". If
        					    // someone else claimed it, that player, when online, is put back to
        					    // survival and told who reset them; otherwise the caller is reset.
        					    if(ebead != null) {
        					    	if(p != Bukkit.getPlayer(ebead)) {
        					    		if(Bukkit.getPlayer(ebead) != null) {
            					    	Bukkit.getPlayer(ebead).setGameMode(GameMode.SURVIVAL);
            					    	Bukkit.getPlayer(ebead).sendMessage("§2[AR] §6Dein Bearbeitungsmodus wurde von §3" + p.getName() + " §6zurückgesetzt");
        					    		}
            					         p.sendMessage("§2[AR] §6Das Reportticket wurde auf Bearbeitung wartend gesetzt");
            					    }
            					    else {
            					         p.setGameMode(GameMode.SURVIVAL);
            					         p.sendMessage("§2[AR] §6Das Reportticket wurde auf Bearbeitung wartend gesetzt");
            					    }
        					    }
        					    else {
        					    	p.setGameMode(GameMode.SURVIVAL);
        					    	p.sendMessage("§2[AR] §6Das Reportticket wurde auf Bearbeitung wartend gesetzt");
        					    }
        					}
        				}
        				else {
        					p.sendMessage("§2[AR] §cZu diesem Spieler existiert kein Eintrag!"); //Nachricht wenn der zu bearbeitende Spieler keinen Eintrag hat
        				}
    					}
    					else {
    						p.sendMessage("§2[AR] §cHier ist nur on oder off zulässig!");
    					}
    			} //wrong syntax
    			else {
    				p.sendMessage("§2[AR] §6Versuchs doch mal mit /repedit on/off <Name des reporteten Spielers>"); //Nachricht bei wrong syntax repedit
    			}
    				
    		}//no perms
    		else {
    			p.sendMessage("§2[AR] §cDu hast leider nicht genügend Rechte um einen Report zu bearbeiten!");
    		}
    		}
    		// Returning true for every command means Bukkit never prints its own usage text, so
    		// each branch sends its own syntax message.
    		return true;
    	}
}
