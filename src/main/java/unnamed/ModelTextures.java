/*
 * Meant to be polled until it returns true: the first call starts the request and returns false,
 * and each later call returns false until the reply is done.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Static holder: fetching the world list (script op 6500). The first call asks for
 * client.worldListUrl; the call that finds the reply done loads it into World and returns true.
 * FrameSet.pendingRequest is the fetch in progress.
 */
public class ModelTextures {

	static boolean isLoaded(int guard) {
		if (FrameSet.pendingRequest == null) {
			try {
				FrameSet.pendingRequest = MessageCache.messageState.request(new URL(client.worldListUrl), 0);
			} catch (MalformedURLException e) {
				return false;
			}
		} else if (FrameSet.pendingRequest.isDone(0)) {
			byte[] data = FrameSet.pendingRequest.getData(0);
			// Cleared before parsing, so null data makes the next call start a fresh request.
			FrameSet.pendingRequest = null;
			if (data != null) {
				World.loadWorldList(new ByteBuffer2(data));
				return true;
			}
		}

		return false;
	}
}
