/*
 * Speaks a text by streaming its audio from a Google text-to-speech URL through a MediaPlayer kept
 * in a field. playText blocks in prepare until the stream is ready. On failure it only sets the
 * dialog manager's message, so a caller must show the alert itself.
 */
package pl.solsario.manager;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * Keeps only the most recent player; the one before it, played or failed, is released first.
 */
public class SolsarioPlayerManager{
	
	private MediaPlayer mp;
	
	public SolsarioPlayerManager(){
		mp = null;
	}
	
	public void playText(String text,String langCode){	
		Log.i("SolsarioPalyerManager",text);
		String uri = "http://translate.google.com/translate_tts?tl="+langCode+"&ie=UTF8&q="+Uri.parse(Uri.encode(text));
		
		try{
		    if(mp != null){ mp.release(); }
		    mp = new MediaPlayer();
		    Log.i("SolsarioPlayerManager"," playing: '"+uri+"'");
		    mp.setVolume(100, 100);
		    mp.setDataSource(uri);
		    mp.prepare();
		    mp.start();
	    }
	    catch(IllegalStateException e){
	    	SolsarioDialogManager.setMessage("Internet connection failed.");
	    	Log.e("SolsarioPlayerManager", "IllegalStateException for: "+text);
	    	Log.e("SolsarioPlayerManager", e.getMessage());
	    }
	    catch(IOException e ){
	    	SolsarioDialogManager.setMessage("Internet connection failed.");
	    	Log.e("SolsarioPlayerManager", "IOException for: "+text);		
	    	Log.e("SolsarioPlayerManager", e.getMessage());
	    }
	}
	public boolean isPlaying(){
		// Returns false before the first playText call, since no player exists yet.
		return mp == null? false: mp.isPlaying();
	}
	

}
