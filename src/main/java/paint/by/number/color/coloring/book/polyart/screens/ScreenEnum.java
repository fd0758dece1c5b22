/*
 * Maps each screen kind to a factory that builds its screen from the arguments passed to
 * ScreenManager.showScreen.
 */
package paint.by.number.color.coloring.book.polyart.screens;

import paint.by.number.color.coloring.book.polyart.data.DT_PolyData;

public enum ScreenEnum {

    SCREEN_COLORING {
        @Override
        public ScreenAbstract getScreen(Object... params) {
            // params[0] must be the DT_PolyData to color.
            return new ColoringScreenAbstract((DT_PolyData) params[0]);
        }
    },
    SCREEN_LOADING {
        @Override
        public ScreenAbstract getScreen(Object... params) {
            // params[0] is the next screen; the whole array is passed on so the loading screen can
            // read data at index 1.
            return new LoadingScreenAbstract((ScreenEnum) params[0], params);
        }
    };

    public abstract ScreenAbstract getScreen(Object... params);
}
