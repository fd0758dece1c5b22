/*
 * Runnable that opens the main screen through openMainAndFinish and then finishes the splash
 * activity, swallowing any exception either call throws.
 */
package paint.by.number.color.coloring.book.activity;

public class SplashFinishTask implements Runnable {

  public final MainSplashActivity splashActivity;

  public SplashFinishTask(MainSplashActivity mainSplashActivity) {
    splashActivity = mainSplashActivity;
  }

  @Override
  public void run() {
    try {
      MainSplashActivity.openMainAndFinish(splashActivity);
      splashActivity.finish();
    } catch (Exception e) {
      e.getLocalizedMessage();
    }
  }
}
