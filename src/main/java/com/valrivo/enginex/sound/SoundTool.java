package com.valrivo.enginex.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.valrivo.enginex.ConfigTool;
import com.valrivo.enginex.EngineX;
import com.valrivo.enginex.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoundTool {
	private Context context;
	private static SoundTool instance;
	private SoundPool soundPool;
	
    // lista de MusicPlayer.
	// como el elemento en si no puede ser borrado, se lo valida por IsPlaying().
	private List<ListSounds> recursos = new ArrayList<ListSounds>();
	
    /**
     * Lazy singleton, not synchronized. The first call needs EngineX to already hold an activity,
     * because it takes both the volume stream and the application context from it.
     */
    public static SoundTool getMe() {
        if (instance == null) {
            instance = new SoundTool();
            
            // seteo que utilizo el volumen player = (MUSICA)
            EngineX.getInstance().getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // The pool can play at most 10 streams at once, on the music stream so the volume keys
            // control it.
            instance.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);  // maximo 10 recursos
            instance.context = EngineX.getInstance().getActivity().getApplicationContext();
        }
        return instance;
    }

 	/**
 	 * Returns the pool's sample id. Playback must wait until the pool has finished loading this
 	 * sample.
 	 */
 	public int loadSound(int sonido){
		return instance.soundPool.load(context, sonido , 1);
	}
	
    /**
     * Returns -1 when the asset cannot be opened, so callers must check for it before playing.
     */
    public int loadSound(String srcSound){
        int retorno = -1;
        try {
            AssetFileDescriptor fileDescriptor = EngineX.getInstance().getActivity().getAssets().openFd(srcSound);
            retorno = instance.soundPool.load(fileDescriptor, 1);
            fileDescriptor.close();
        } catch (IOException e) {
            EngineX.show("Error: loading sound (" + srcSound + ")");
            e.printStackTrace();
        }
        return retorno;
    }

	public void playSoundSP(int sonido){
		playSoundSP(sonido, 1f, 0, 1.0f);
	}

	public void playSoundSP(int sonido, float volumen){
		playSoundSP(sonido, volumen, 0, 1.0f);
	}

	public void playSoundSP(int sonido, float volumen, int repeat){
		playSoundSP(sonido, volumen, repeat, 1.0f);
	}

	/**
	 * Does nothing while sound is turned off in config. Repetitions of 0 plays once and -1 loops
	 * forever.
	 */
	public void playSoundSP(int sound, float volume, int repetitions, float speed){
		if (ConfigTool.getMe().isSoundActive()) {
            soundPool.play(sound , volume, volume , 1 , repetitions , speed);
        }
	}

	public MediaPlayer playMusic(int music) {
        return playMusic(music, true, 1.0f, null);
    }

	public MediaPlayer playMusic(int music, boolean loop) {
        return playMusic(music, loop, 1.0f, null);
    }

    public MediaPlayer playMusic(int music, boolean loop, float volumen) {
        return playMusic(music, loop, volumen, null);
    }

	/**
	 * Returns null when music is turned off in config, so callers must handle a null player.
	 */
	public MediaPlayer playMusic(int music, boolean loop, float volumen, MediaPlayer.OnCompletionListener complete) {
		MediaPlayer retorno = null;
        if (ConfigTool.getMe().isMusicActive()) {
            retorno = play(music, loop, volumen, complete);
        }
        return retorno;
    }
	
	/**
	 * Reuses a cached player for this id only if that player is not currently playing. Otherwise a
	 * second player is created, so one id can have several entries.
	 */
	private MediaPlayer play(int sound, boolean looping, float volumen, MediaPlayer.OnCompletionListener complete) {
        boolean creado = false;
		final ListSounds new_sonido = new ListSounds();
	    
     // busco el sonido en la lista de recursos
     MediaPlayer m = getRecurso(sound);    
     
		try {
			
		 // si no esta en la lista la leo y registro su id
		 if (m == null){
			 m = MediaPlayer.create(context, sound);
            creado = true;
		 }
          
		 // si ya esta lo reinicio para corregir problemas
	  	 else{
           // A stopped player has to be prepared again before start() will work.
           m.stop();
           m.prepare();
		 }
		    
          // le pongo el volumen a la musica de EngineX
          m.setVolume(volumen, volumen);    		    
          m.setLooping(looping);          
          m.start();
        	
        	
        	// lo agrego solo si no esta
        	if (creado && (m != null)) {
	        	new_sonido.id = sound;
	        	new_sonido.mp = m;
	        	recursos.add(new_sonido);
        	}
        	
        	// asigno el evento de terminar (siempre lo asigno, por si se repite el id, pero deberia ser mismo media + mismo id) 
        	if (complete == null) {
	        	// The default listener releases the player and removes its entry, the one made
	        	// when the player was created, also for a reused player.
	        	m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	        	    @Override
	        	    public void onCompletion(MediaPlayer mp) {
	        	      mp.stop();    	        	      
	        	      mp.release();
	        	      
	          	      removeRecurso(mp);
	        	    }
	        	  });
        	}
        	else {
        		m.setOnCompletionListener(complete);
        	}
        	
        	

		} catch (Exception e) {
			if (e != null && e.getMessage() != null)
				Log.e("Error Start Sound", e.getMessage());
		}
      
      return m;
	}
	
	
	public MediaPlayer getMusicFromId(int id) {
		return getRecurso(id);
	}
	
	
	
    /**
     * Drops the entries of a player that has been released.
     */
    private void removeRecurso(MediaPlayer m) {
        for (int i = recursos.size() - 1; i >= 0; i--) {
            if (recursos.get(i).mp == m) {
                recursos.remove(i);
            }
        }
    }

    /*
     * Devuelvo el fondo si ya se encuentra previamente cargado
     * o null en caso contrario
     */
    private MediaPlayer getRecurso(int id){
        MediaPlayer recurso = null;
        for(int i=0; i < recursos.size(); i++){

            if (id == recursos.get(i).id && recursos.get(i).mp != null && !recursos.get(i).mp.isPlaying()) {
                recurso = recursos.get(i).mp;
                break;
            }
        }
        return recurso;
    }

	
	/**
	 * Pauses every entry, marking those that were playing for resumeMusic. The first exception
	 * ends the loop, so later players are left playing.
	 */
	public void pauseMusicas() {
		try {
			for (int x = 0; x < recursos.size(); x++) {
				recursos.get(x).paused = recursos.get(x).mp.isPlaying();
				recursos.get(x).mp.pause();
			}
		} catch (Exception e) {
			if (e != null && e.getMessage() != null)
				Log.e("Error Pause Music", e.getMessage());
		}
	}

	public void pauseAll() {
		pauseMusicas();
		soundPool.autoPause();
	}
	
	/**
	 * Only players that the last pause stopped start again; a finished track stays finished.
	 * Each player is tried on its own, so one failure does not stop the rest from resuming. The
	 * sound pool is not resumed here.
	 */
	public void resumeMusic() {
		for (int x = 0; x < recursos.size(); x++) {
			try {
				if (recursos.get(x).paused) {
					recursos.get(x).paused = false;
					recursos.get(x).mp.start();
				}
			} catch (Exception e) {
				if (e != null && e.getMessage() != null)
					Log.e("Error Resume Music", e.getMessage());
			}
		}
	}

	public void resumeAll() {
		resumeMusic();
	}
	
	
	
	/**
	 * Only a player that is currently playing gets released, and its entry removed. A paused
	 * player is left as it is.
	 */
	public void stopMusic(MediaPlayer m) {
		try {
			if (m != null && m.isPlaying()) {
				m.stop();
				m.release();
				removeRecurso(m);
			}
		} catch (Exception e) {
			if (e != null && e.getMessage() != null)
				Log.e("Error Stop Music", e.getMessage());
		}
	}
	
	/**
	 * Every player, playing, paused or finished, is stopped and released, and the list cleared.
	 */
	public void stopAllSound() {
		for (int x = 0; x < recursos.size(); x++) {
		try {
			MediaPlayer m = recursos.get(x).mp;
			
			if (m != null) {
				m.stop();
				m.release();
			}
		} catch (Exception e) {
			if (e != null && e.getMessage() != null)
				Log.e("Error Stoping all music", e.getMessage());
		}		
		}
		
		recursos.clear();
	}


	
	/**
	 * Each track that finishes picks another one at random, so playback keeps going until the
	 * music is stopped.
	 */
	public void playMusicRandom(final int[] music) {
		if (music == null || music.length <= 0) {
			return;
		}
		
		int id = Tool.genRandom(0, music.length -1 );
		playMusic(music[id], false, 1.0f, new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playMusicRandom(music);	// la llamada recursiva, me habilita reproducir la siguiente.
			}
		});
		
	}
}
