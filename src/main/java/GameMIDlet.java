/*
 * Runs the game's MIDlet lifecycle. The first startApp builds a GameCanvas and later calls go to
 * resumeGame. initGame stores the instance, starts a thread that requests canvas repaints every
 * frameDelay ms, and shows the canvas. quit ends that loop through destroyApp, then tells the
 * platform the MIDlet has exited.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable
{
  GameCanvas canvas;
  static GameMIDlet instance;
  Thread t;
  
  static short frameDelay = 100; 
  static long frameTime;
  
  public GameMIDlet() 
  {
  }
  
  public void startApp()
  {
    // startCount tells the first startApp call from later ones and stays at 1 after it.
    if (startCount==0)
    {
      new GameCanvas(this).start();
      startCount++;
    } 
    else resumeGame();
  }

  public void pauseApp()
  {
  }

  public void destroyApp(boolean unconditional)
  {
    // ends the render loop in run
    t = null;
  }

  public static void quit()
  {              
    instance.destroyApp(true);
    instance.notifyDestroyed(); 
    // instance is cleared last because both calls above go through it.
    instance = null;
  } 

  public void run()
  {
    // runs until destroyApp clears t
    while (t != null)
    {
      try
      {
        frameTime = System.currentTimeMillis();
        canvas.repaint();  
        // frameTime holds only the milliseconds the repaint call took, without the sleep.
        frameTime = System.currentTimeMillis() - frameTime;
        // With frameDelay at 100, the loop makes at most about ten repaint requests per second.
        Thread.sleep(frameDelay);
      }
      catch (Exception e) {}
    }
  }

  public void initGame()
  {
    canvas = new GameCanvas();
    instance = this;
    t = new Thread(this);
    t.start();
    Display.getDisplay(this).setCurrent(canvas);
  }
  
  public void resumeGame() 
  {
  
  }
  
  public void onStart()
  {
    initGame();
  }
  
  public void onResume()
  {
    resumeGame();
  }
  
  public static int startCount = 0;  
}
