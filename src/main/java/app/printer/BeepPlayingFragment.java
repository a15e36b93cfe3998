package app.printer;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import java.io.IOException;

/** Prepares a beep player when the ringer is in normal mode. */
public abstract class BeepPlayingFragment extends AnalyticsFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, ServiceEventSource {

    /**
     * Null unless a beep was prepared. It is also null again after the beep completes, fails, or
     * the fragment stops.
     */
    MediaPlayer beepPlayer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // actObj is non-null whenever playSound is true, because playSound is set only inside the
        // null check.
        if (AppConfig.isEnabled()) {
            // play sound flag
            boolean playSound = false;
            // get the activity object
            Activity actObj = getActivity();
            // extract the audio manager object
            if (actObj != null) {
                AudioManager audio = (AudioManager) actObj.getSystemService(Context.AUDIO_SERVICE);
                // play only when the ringer is in normal mode
                int ringerModeType = audio.getRingerMode();
                playSound = (ringerModeType == AudioManager.RINGER_MODE_NORMAL);
            }

            if (playSound) {
                // The volume keys then control the same stream the player uses.
                actObj.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                beepPlayer = createBeepPlayer(actObj);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nulling after release keeps a released player from being used or released again.
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
    }

    // creates media player
    private MediaPlayer createBeepPlayer(Activity actObj) {
        MediaPlayer mMediaPlayer = new MediaPlayer(); // initializes new media player
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // sets audio stream being media player
        mMediaPlayer.setOnCompletionListener(this); // completion listener
        mMediaPlayer.setOnErrorListener(this); // error Listener
        // gets the raw file descriptor for the beep file
        AssetFileDescriptor afd = actObj.getResources().openRawResourceFd(R2.RawRes.beep);

        try {
            // sets the data source for the beep file
            try {
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // The descriptor is closed right after the data source is set.
                afd.close();
            }
            // sets the volume value to 1.0 which is full volume
            mMediaPlayer.setVolume(1.0f, 1.0f);
            // player will not start with this command
            mMediaPlayer.prepare();

        } catch (IOException e) {
            e.printStackTrace();
            // Returns null when the beep cannot be loaded, so callers must check for null.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        return mMediaPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Each prepared player plays once and is then released; onStop finds null afterwards.
        if (mp != null) {
            mp.release(); // releases the player
        }
        if (beepPlayer != null) {
            beepPlayer = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        onCompletion(mp);
        return true;
    }
}
