package paint.by.number.color.coloring.book.polyart.listeners;

import paint.by.number.color.coloring.book.polyart.PolyLauncher;
import paint.by.number.color.coloring.book.polyart.data.DT_CateTypes;

public interface L_EventAnroidListener {
    void displayMessage(String message);
    void quite(PolyLauncher polyLauncher);
    void displayProgress(boolean show, String title);
    void infoProgressStarted(String title, int max);
    void infoProgressCompleted(String title);

    void loadInsAdWithFuncion(L_InterstitialAdActionListener insActionListener);
    void notShowBanner();
    void displayBanner();
    void createMp4Video(boolean b, boolean withWaterMark);
    boolean isSpecial();
    boolean isSpecialActive();
    void downLinkPolyArts(String url, String pathFolderZip, DT_CateTypes CateType, L_DownLinkListener listener);

    int getHeightovBanner();

    float spaceAvailable();
}
