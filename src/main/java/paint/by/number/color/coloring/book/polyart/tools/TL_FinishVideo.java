/*
 * Runs an MP4 video export on whatever thread executes it, passing two share flags to the screen
 * manager's event listener. Call prepare before starting the task, because run reads the flags
 * only when it executes.
 */
package paint.by.number.color.coloring.book.polyart.tools;

import com.badlogic.gdx.Gdx;

import paint.by.number.color.coloring.book.polyart.screens.ScreenManager;

public class TL_FinishVideo implements Runnable {
	public boolean shareToFacebook = false ;
	public boolean shareToInstagram = false ;
	
    
  
  
    
    /**
     * Logs only when the garbage collector finalizes this object, not when run returns.
     */
    @Override
    public void finalize() throws Throwable{
        super.finalize();
        Gdx.app.log("check finalize: ", " video thread ended");
    }
    
    public void prepare(boolean shareToFacebook, boolean shareToInstagram ){
    	this.shareToFacebook = shareToFacebook;
    	this.shareToInstagram = shareToInstagram;
    }
    
    @Override
    public void run() {
        saveVideo();
       
    }
    
    public void saveVideo(){
    	
    	 // The flags passed are whatever prepare last set; otherwise both default to false.
    	 ScreenManager.getInstance().getEventAnroidListener().createMp4Video(this.shareToFacebook,this.shareToInstagram);
    }
    
}
