/*
 * Holds one sound's id, name and raw bytes in memory. readFromAsset finds a raw resource by name
 * in the app's package and reads its bytes into sound.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class Sound {

	 // the ID of this sound
    private int ID;

    // the stored file name for this sound
    private String SoundName;
    
	// the raw sound data, as a byte array
    private byte[] sound;


    public int getID() {
    	return ID;
	}
    
	public void setID(int iD) {
		ID = iD;
	}

	public String getSoundName() {
		return SoundName;
	}

	public void setSoundName(String SoundName) {
		this.SoundName = SoundName;
	}

	public byte[] getSound() {
		return sound;
	}
	
	 /**
     * Release the sound data, if it is very large and there is concern over
     * memory usage.
     */
    public void releaseSound() {
        // After this, getSound returns null until setSound or a successful readFromAsset stores
        // data again.
        sound = null;
    }

	public void setSound(byte[] sound) {
		this.sound = sound;
	}


    /** reads a sound from the raw resources */
    public void readFromAsset(Context context, String filename)
    {
    	byte[] buffer = null;
    	InputStream is=null;
    	int resID;
    	
    	try {
    		resID = context.getResources().getIdentifier(filename, "raw", context.getPackageName());
    		is = context.getResources().openRawResource(resID);
    		 buffer = new byte[is.available()];
    		 is.read(buffer);
    	}	catch (IOException e) {
    		  e.printStackTrace();
    		  // On a read failure the buffer is dropped, so the check below leaves any earlier
    		  // sound data in place.
    		  buffer = null;
    		} finally{
    		  try {
    		   is.close();
    		  } catch (IOException e) {
    		   e.printStackTrace();
    		  }
    		}
    	
    	// sound changes only when the read succeeded.
    	if(buffer != null)
    		sound = buffer;
    
    }
	
}
