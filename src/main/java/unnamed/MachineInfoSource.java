/*
 * Takes one snapshot of this machine (screen size, heap sizes, OS, Java, CPU count, locale) when
 * constructed and returns that same record from every getter. createPlatformInfo takes a fresh
 * snapshot each time it is called, but only the constructor's result is kept.
 * getDefaultPlatformInfo returns a record with everything zero or empty except the revision.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.util.Locale;

/**
 * The platform-info provider that the client creates at start: it describes this machine, with
 * what Java tells of it, in one PlatformInfoData record made at construction and kept. Values that
 * Java does not give are 0 or empty, as in the default record.
 */
final class MachineInfoSource implements PlatformInfoSource {

	final PlatformInfoData info;

	MachineInfoSource() {
		// Taken once, so every later read sees the same values.
		this.info = this.createPlatformInfo();
	}

	@Override
	public PlatformInfoData getPlatformInfoAt(int index) {
		// The index is ignored; every index gives the one record.
		return this.info;
	}

	@Override
	public PlatformInfoData getPlatformInfo() {
		return this.info;
	}

	@Override
	public PlatformInfoData getCachedPlatformInfo() {
		return this.info;
	}

	@Override
	public PlatformInfoData createPlatformInfo() {
		// In a headless JVM getScreenSize throws HeadlessException, so an empty Dimension is used
		// and the size reports as 0 by 0.
		Dimension screen = GraphicsEnvironment.isHeadless() ? new Dimension() : Toolkit.getDefaultToolkit().getScreenSize();
		Runtime runtime = Runtime.getRuntime();
		Locale locale = Locale.getDefault();
		// Memory figures are whole MiB, e.g. a maxMemory of 2147483648 bytes gives 2048.
		// freeMemory is the free part of the heap as currently allocated, not of the maximum.
		return new PlatformInfoData(client.revision, false, 0, 0, 0, 0, 0, false, screen.width, screen.height, 0,
				(int) (runtime.maxMemory() / 1048576L), System.getProperty("os.name", ""), System.getProperty("os.version", ""),
				System.getProperty("java.version", ""), System.getProperty("java.vendor", ""), runtime.availableProcessors(), 0,
				(int) (runtime.freeMemory() / 1048576L), 0, locale.getCountry(), locale.getLanguage(), new int[3], 0, "", "");
	}

	@Override
	public PlatformInfoData getDefaultPlatformInfo() {
		return new PlatformInfoData(client.revision, false, 0, 0, 0, 0, 0, false, 0, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, "", "", new int[3], 0, "", "");
	}
}
