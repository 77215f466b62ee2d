/*
 * Supplies PCM audio players and handles forced disconnects. Every factory method builds a new
 * SourceLinePcmPlayer, whatever its arguments. handleForceDisconnect runs the client's disconnect
 * routine and may then ask for credentials again.
 */
package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSDevicePcmPlayerProvider;

public class GameLauncher implements PlayerFactory, RSDevicePcmPlayerProvider {

	static CachedArchive pendingLogin;
	static final int sceneSize = 106;
	
	static Widget2 sceneSource;

	static Loader[] pendingTasks;

	static final String passwordChoiceUrl = "passwordchoice.ws";
	static final int maxLoginAttempts = 100;

	GameLauncher() {
	}

	@Override
	public PcmMixer createDefaultPlayer() {
		return new SourceLinePcmPlayer();
	}

	/**
	 * size is ignored; every provider method returns a new SourceLinePcmPlayer.
	 */
	@Override
	public PcmMixer createPlayerWithSize(int size) {
		try {
			return new SourceLinePcmPlayer();
		} catch (RuntimeException runtimeexception) {
			// Failures are rethrown through Rectangle.wrapException with a tag string naming this
			// method.
			throw Rectangle.wrapException(runtimeexception,
					new StringBuilder().append("z.c(").append(')').toString());
		}
	}

	@Override
	public PcmMixer createSilentPlayer() {
		return new SourceLinePcmPlayer();
	}

	@Override
	public PcmMixer createPlayer() {
		return new SourceLinePcmPlayer();
	}

	@Override
	public PcmMixer createFallbackPlayer() {
		return new SourceLinePcmPlayer();
	}

	static final void handleForceDisconnect(int reconnectDelay, short guard) {
		// The guard argument is not passed on; a fixed short value is given in its place.
		client.copy$forceDisconnect(reconnectDelay, (short) 14639);

		// The credentials prompt runs only when disconnects are hidden and the delay is exactly 1.
		if (client.hideDisconnect && reconnectDelay == 1) {
			((RSClient) ReferenceList.gameClient).promptCredentials(true);
		}

	}
}
