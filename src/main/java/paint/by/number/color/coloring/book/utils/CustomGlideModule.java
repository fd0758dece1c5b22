/*
 * Marks the app's Glide module through the annotation; applyOptions leaves every GlideBuilder
 * setting at Glide's defaults.
 */
package paint.by.number.color.coloring.book.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class CustomGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }
}
