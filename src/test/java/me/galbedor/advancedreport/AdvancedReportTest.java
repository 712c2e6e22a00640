/*
 * Exercises the report commands end to end: each test types console lines into a ConsoleServer,
 * which loads the plug-in named in plugin.yml and prints every message and player event to
 * System.out. The output is captured in a byte buffer, so assertions compare exact console text,
 * and saved() rereads Reports.yml from disk to check what was persisted. Every test starts from a
 * deleted file and four online players with fixed permissions.
 */
package me.galbedor.advancedreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.ConsoleServer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plug-in through the console server, which loads it by its plugin.yml. */
class AdvancedReportTest {

	/**
	 * Relative to the JVM's working directory; the plug-in is expected to save its tickets at this
	 * same path.
	 */
	private static final File REPORTS = new File("plugins/AdvancedReport", "Reports.yml");
	/**
	 * Taken when JUnit builds the test instance, before start() swaps System.out, so
	 * restoreConsole() can put the real console back.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ConsoleServer server;

	@BeforeEach
	void start() throws Exception {
		// Returns false when the file is absent, which is fine; deleting it keeps tickets from one
		// test out of the next.
		REPORTS.delete();
		// Autoflush with UTF-8, matching the decoding in run(), so umlauts in the plug-in's
		// messages compare correctly.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// The constructor clears the static player map and enables a fresh plug-in instance, so
		// only the joins below are online.
		server = new ConsoleServer();
		// Words after the name are permissions: Steve and Alex have none, Mod has all four ar.*
		// nodes and Helper has only ar.edit.
		run("join Steve", "join Alex", "join Mod ar.get ar.see ar.edit ar.remove", "join Helper ar.edit");
	}

	@AfterEach
	void restoreConsole() {
		System.setOut(console);
	}

	/** Runs the lines and returns what the console printed for them. */
	private String run(String... lines) {
		// Clearing first keeps join lines and earlier runs out of the returned text.
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * A fresh load each call, so assertions see the saved file, not the plug-in's memory; a
	 * missing file yields an empty configuration.
	 */
	private static FileConfiguration saved() {
		return YamlConfiguration.loadConfiguration(REPORTS);
	}

	@Test
	void reportStoresTicketAndTellsTeam() {
		String said = run("Alex /report Steve fly hack");
		FileConfiguration cfg = saved();
		assertEquals("Steve", cfg.getString("Steve.Spielername"));
		// The reason keeps a trailing space after its last word, and the test pins that exact
		// form.
		assertEquals("fly hack ", cfg.getString("Steve.Grund"));
		assertEquals("Alex", cfg.getString("Steve.Von"));
		assertEquals("Nein", cfg.getString("Steve.Bearbeitung"));
		assertEquals("", cfg.getString("Steve.Durch"));
		assertTrue(said.contains("[to Alex] [AR] Report ticket erstellt"));
		assertTrue(said.contains("[to Mod] [AR] Der Spieler Alex hat den Spieler Steve reported"));
		assertTrue(said.contains("[to Mod] [AR] Grund: fly hack"));
		// Helper, holding only ar.edit, receives nothing when a report is filed.
		assertFalse(said.contains("[to Helper]"));
	}

	@Test
	void seereportShowsTicket() {
		String said = run("Alex /report Steve fly hack", "Mod /seereport Steve");
		assertTrue(said.contains("[to Mod] Name des Spielers: Steve\n[to Mod] Grund des Reports: fly hack \n"
				+ "[to Mod] Spieler reported von: Alex\n[to Mod] Wird bearbeitet: Nein"));
	}

	@Test
	void reportsListsEveryName() {
		// Names appear in the order the tickets were filed, each followed by " - ".
		assertTrue(run("Alex /report Steve hack", "Steve /report Alex hack", "Mod /reports")
				.contains("[to Mod] Steve - Alex - "));
	}

	@Test
	void remreportDeletesTicket() {
		String said = run("Alex /report Steve hack", "Mod /remreport Steve");
		assertTrue(said.contains("[to Mod] [AR] Report erfolgreich entfernt!"));
		assertFalse(saved().isSet("Steve"));
	}

	@Test
	void repeditOnClaimsTicket() {
		String said = run("Alex /report Steve hack", "Mod /repedit on Steve");
		assertEquals("Ja", saved().getString("Steve.Bearbeitung"));
		assertEquals("Mod", saved().getString("Steve.Durch"));
		assertTrue(said.contains("[to Alex] [AR] Ein Teammitglied kümmert sich jetzt um dein Report ticket des Spielers Steve"));
		// Player prints a mode line only on a real change, and Mod starts in SURVIVAL.
		assertTrue(said.contains("Mod's game mode is now SPECTATOR\nMod was teleported to Steve\n"));
		said = run("Steve /report Alex hack", "quit Alex", "Helper /repedit on Alex");
		// endsWith proves no teleport line follows when the target has quit, yet the claim is
		// still saved below.
		assertTrue(said.endsWith("Helper's game mode is now SPECTATOR\n[to Helper] [AR] Dieser Spieler ist nicht online!\n"));
		assertEquals("Helper", saved().getString("Alex.Durch"));
	}

	@Test
	void repeditOffByAnotherResetsClaimer() {
		String said = run("Alex /report Steve hack", "Mod /repedit on Steve", "Helper /repedit off Steve");
		assertEquals("Nein", saved().getString("Steve.Bearbeitung"));
		assertEquals("", saved().getString("Steve.Durch"));
		assertTrue(said.contains("Mod's game mode is now SURVIVAL\n[to Mod] [AR] Dein Bearbeitungsmodus wurde von Helper zurückgesetzt"));
		assertTrue(said.contains("[to Helper] [AR] Das Reportticket wurde auf Bearbeitung wartend gesetzt"));
		run("Mod /repedit on Steve", "quit Mod");
		// With Mod offline, the reset prints only Helper's confirmation: no mode change or message
		// for Mod.
		assertEquals("[to Helper] [AR] Das Reportticket wurde auf Bearbeitung wartend gesetzt\n", run("Helper /repedit off Steve"));
		assertEquals("Nein", saved().getString("Steve.Bearbeitung"));
	}

	@Test
	void ticketsSurviveRestart() throws Exception {
		run("Alex /report Steve hack");
		// stop() runs onDisable; the new server starts with nobody online, so Mod rejoins with
		// only ar.see.
		server.stop();
		server = new ConsoleServer();
		assertTrue(run("join Mod ar.see", "Mod /reports").contains("[to Mod] Steve - "));
	}

	@Test
	void reportRefusals() {
		assertTrue(run("Alex /report Steve").contains("[to Alex] [AR] Versuchs mal mit /report <name> <grund>"));
		assertTrue(run("Alex /report Notch hack").contains("[to Alex] [AR] Dieser Spieler ist nicht online!"));
		// The lowercase name still counts as self-reporting, so the match ignores case.
		assertTrue(run("Alex /report alex hack").contains("[to Alex] [AR] Du kannst dich nicht selbst reporten!"));
		// None of the three refusals creates the file.
		assertFalse(REPORTS.exists());
		run("Alex /report Steve hack");
		String said = run("Helper /report Steve other");
		assertTrue(said.contains("[to Helper] [AR] Dieser Spieler wurde schon von jemandem reported"));
		assertFalse(said.contains("[to Mod]"));
		assertEquals("Alex", saved().getString("Steve.Von"));
	}

	@Test
	void permissionRefusals() {
		run("Alex /report Steve hack");
		String said = run("Alex /remreport Steve", "Alex /seereport Steve", "Alex /reports", "Alex /repedit on Steve");
		assertEquals("[to Alex] [AR] Du hast leider nicht genügend Rechte um einen Report zu entfernen!\n"
				+ "[to Alex] [AR] Du hast leider nicht genügend Rechte um einen Report anzusehen!\n"
				+ "[to Alex] [AR] Du hast leider nicht genügend Rechte um einen Report anzusehen!\n"
				+ "[to Alex] [AR] Du hast leider nicht genügend Rechte um einen Report zu bearbeiten!\n", said);
		assertEquals("Nein", saved().getString("Steve.Bearbeitung"));
		// A line without a player name runs as the console, whose messages print without a "[to
		// ...]" prefix.
		assertEquals("[AR] Diesen Befehl können nur Spieler ausführen!\n", run("/reports"));
	}

	@Test
	void namesWithoutTicket() {
		assertEquals("[to Mod] [AR] Zu diesem Spieler gibt es keinen Eintrag!\n"
				+ "[to Mod] [AR] Der Spieler Steve ist nicht reported!\n"
				+ "[to Mod] [AR] Zu diesem Spieler existiert kein Eintrag!\n"
				+ "[to Mod] [AR] Zu diesem Spieler existiert kein Eintrag!\n",
				run("Mod /seereport Steve", "Mod /remreport Steve", "Mod /repedit on Steve", "Mod /repedit off Steve"));
	}

	@Test
	void claimRules() {
		run("Alex /report Steve hack");
		assertTrue(run("Mod /repedit off Steve").contains("[to Mod] [AR] Der Bearbeitungsmodus dieses Spielers ist schon aus!"));
		run("Mod /repedit on Steve");
		// "of" is neither on nor off, so it hits the on/off check after the claim refusal.
		String said = run("Helper /repedit on Steve", "Helper /repedit of Steve");
		assertEquals("[to Helper] [AR] Ein Teammitglied kümmert sich bereits um diesen Report!\n"
				+ "[to Helper] [AR] Hier ist nur on oder off zulässig!\n", said);
		assertEquals("Mod", saved().getString("Steve.Durch"));
	}

	@Test
	void wrongArgumentCounts() {
		// Wrong counts: none for remreport, two for seereport and only the mode for repedit.
		assertEquals("[to Mod] [AR] Versuchs mal mit /remreport <Spielername des Reporteten Spielers>\n"
				+ "[to Mod] [AR] Versuchs mal mit /seereport <Spielername des Reporteten Spielers>\n"
				+ "[to Mod] [AR] Versuchs doch mal mit /repedit on/off <Name des reporteten Spielers>\n",
				run("Mod /remreport", "Mod /seereport Steve Alex", "Mod /repedit on"));
	}
}
