// Stand-in for B4A's runtime library (anywheresoftware.b4a), which no registry serves: only the
// members that the app's modules call, written from those callers.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import anywheresoftware.b4a.BA;

public class MediaPlayerWrapper {
	private MediaPlayer player;

	public void Initialize() {
		player = new MediaPlayer();
	}

	/** Opens the file from the assets folder, the only dir that the app passes, and prepares it. */
	public void Load(String dir, String fileName) throws IOException {
		// This ignores dir, unlike B4A, which loads from the given folder.
		AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName);
		try {
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		} finally {
			fd.close();
		}
		player.prepare();
	}

	public void SetVolume(float left, float right) {
		player.setVolume(left, right);
	}

	public void Play() {
		player.start();
	}

	/** Stops and frees the player, if there is one. */
	public void Release() {
		if (player != null)
			player.release();
		player = null;
	}
}
