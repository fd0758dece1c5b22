/*
 * Lets the game code ask the Android side for platform work: messages, progress display, quitting,
 * banner and interstitial ads, video export, special-status checks, downloads and free-space
 * queries.
 */
package paint.by.number.color.coloring.book.polyart.listeners;

import paint.by.number.color.coloring.book.polyart.PolyLauncher;
import paint.by.number.color.coloring.book.polyart.data.DT_CateTypes;

public interface L_EventAnroidListener {
    void displayMessage(String message);
    void quit(PolyLauncher polyLauncher);
    void displayProgress(boolean show, String title);
    void infoProgressStarted(String title, int max);
    void infoProgressCompleted(String title);

    void loadInsAdWithFunction(L_InterstitialAdActionListener insActionListener);
    void notShowBanner();
    void displayBanner();
    void createMp4Video(boolean facebook, boolean instagram);
    boolean isSpecial();
    boolean isSpecialActive();
    /**
     * Downloads the data and image links for the given category and reports the result through the
     * listener.
     */
    void downLinkPolyArts(String dataLink, String imageLink, DT_CateTypes cateType, L_DownLinkListener listener);

    int getHeightOfBanner();

    float spaceAvailable();
}
