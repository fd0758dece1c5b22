/*
 * Adapter for a paint-by-number palette: each tile shows one M_ColorItem as a filled circle with
 * its 1-based number and a progress ring. Tapping a tile walks the game view's cell arrays. It
 * first clears the previous grey marks, then turns the unpainted cells of that color light grey
 * and counts the remaining and total cells. The chosen color and that pair of counts are stored on
 * the adapter and passed to MainNumGameActivity.updateVisibleColorProgress. bind reads them back,
 * so each tile redraws as finished, selected or plain from this shared state.
 */
package paint.by.number.color.coloring.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainNumGameActivity;
import paint.by.number.color.coloring.book.activity.NumGameActivityHost;
import paint.by.number.color.coloring.book.customviews.CL_GamePlayView;
import paint.by.number.color.coloring.book.customviews.CL_SuccessTickView;
import paint.by.number.color.coloring.book.model.M_ColorItem;

public class ColorListAdapter extends RecyclerView.Adapter {
    public DisplayMetrics metrics;
    /**
     * Last tile view tapped; written by the click listener.
     */
    public View hostView;
    /**
     * Handed to every holder when it is created, so it must be set before rows are laid out. The
     * click listener casts it to NumGameActivityHost.
     */
    public ColorSelectCallback clickCallback;
    public Context context;
    public List<M_ColorItem> colors;
    /**
     * Color of the most recent pick, compared with each item's color in updateProgress; it starts
     * at 0 before any tap.
     */
    public int selectedColor = 0;
    /**
     * Counts from the most recent pick: first is the cells of that color still unpainted, second
     * is all cells of that color. It is null until the first tap.
     */
    public Pair<Integer, Integer> selectedPair;

    public ColorListAdapter(List<M_ColorItem> colors, Context context) {
        super();
        this.colors = colors;
        this.context = context;
        metrics = new DisplayMetrics();
       WindowManager  wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) viewHolder;
        colorViewHolder.bind(colors.get(position), selectedPair);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowitem_game_color, parent, false);
        return new ColorViewHolder(view, clickCallback);
    }


    /**
     * Empty type; the click listener uses it only by casting it to NumGameActivityHost.
     */
    public interface ColorSelectCallback {


    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorImage;
        public M_ColorItem item;
        public FrameLayout colorFrame;
        public FrameLayout successFrame;
        public ProgressBar progressBar;

        public TextView numberText;
        public ColorSelectCallback callback;
        public final View maskView;
        public final Animation rotateAnimation;
        public CL_SuccessTickView tickView;
        public final ColorListAdapter adapter = ColorListAdapter.this;

        public ColorViewHolder(View itemView, ColorSelectCallback callback) {
            super(itemView);

            successFrame = itemView.findViewById(R.id.fl_success);
            colorImage = itemView.findViewById(R.id.iv_color);
            colorFrame = itemView.findViewById(R.id.fl_color);
            numberText = itemView.findViewById(R.id.colorNumber);
            progressBar = itemView.findViewById(R.id.progress_color);
            tickView = successFrame.findViewById(R.id.success_tick);

            maskView = successFrame.findViewById(R.id.mask_right);

            rotateAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.success_bow_roate);

            this.callback = callback;
            itemView.setOnClickListener(new ColorTileClickListener());
        }


        /**
         * Shows the item's number plus one, so number 0 is labelled 1. It then picks a text color
         * that contrasts with the fill and lets updateProgress set the ring and icon.
         */
        public void bind(M_ColorItem item, Pair<Integer, Integer> selectedPair) {
            this.item = item;
            numberText.setText(String.valueOf(item.getNumber() + 1));
            int clr = item.getColor();

            // relative luminance (CIE Y) of the sRGB color
            double red = Color.red(clr) / 255.0;
            // Each channel is linearized: values below 0.04045 are divided by 12.92, and higher
            // ones follow the 2.4 power curve.
            double linearRed = red < 0.04045 ? red / 12.92 : Math.pow((red + 0.055) / 1.055, 2.4);
            double green = Color.green(clr) / 255.0;
            double linearGreen = green < 0.04045 ? green / 12.92 : Math.pow((green + 0.055) / 1.055, 2.4);
            double blue = Color.blue(clr) / 255.0;
            double linearBlue = blue < 0.04045 ? blue / 12.92 : Math.pow((blue + 0.055) / 1.055, 2.4);
            // The weights add up to 1, so the result runs from 0 for black to 100 for white.
            double luminance = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0;

            // Light fills get dark purple text and dark fills get white. Mid grey 128,128,128
            // gives 128/255 = 0.502, which linearizes to about 0.216, so luminance is about 21.6
            // and the text is white. Pure white gives 100 and purple text.
            if (luminance / 100.0 > 0.5) {
                numberText.setTextColor(Color.parseColor("#722776"));
            } else {
                numberText.setTextColor(Color.parseColor("#FFFFFF"));
            }

            // The tile's background must be a GradientDrawable or this cast throws.
            GradientDrawable background = (GradientDrawable) colorImage.getBackground();
            background.setColor(item.getColor());

            // Passes the adapter's own selectedColor, since the holder has no field of that name.
            updateProgress(selectedColor, selectedPair);
        }

        /**
         * Chooses one of three looks. A finished item is padded, tinted and shows a check mark,
         * and its stored counts and the ring are reset to 0. The selected color fills the frame
         * and takes its ring from selectedPair. Any other item is padded and shows the counts it
         * last stored.
         */
        public void updateProgress(int selectedColor, Pair<Integer, Integer> selectedPair) {
            int progressColor;
            Integer progressMax=0;
            int sourceId;
            successFrame.setVisibility(View.GONE);

            if (item.isFinished()) {
                // 4 dp in pixels; at density 2.0 that is 8 px on each side.
                int padding = (int) (context.getResources().getDisplayMetrics().density * 4);
                colorFrame.setPadding(padding, padding, padding, padding);
                sourceId = R.drawable.color_check_mark;
                numberText.setVisibility(View.INVISIBLE);
                progressColor = Color.WHITE;
                colorImage.setColorFilter(item.getColor());

                progressBar.setBackgroundResource(R.drawable.circle_shape);
                item.setTotal(0);
                item.setProgressed(0);
                progressBar.setMax(progressMax);
                progressBar.setProgress(0);
            } else if (selectedColor == item.getColor()) {
                colorFrame.setPadding(0, 0, 0, 0);
                sourceId = R.drawable.number_selected_color;
                numberText.setVisibility(View.VISIBLE);
                progressColor = item.getColor();
                colorImage.clearColorFilter();

                progressBar.setBackgroundResource(R.drawable.selected_circle_shape);
                // With a pair of (3, 10), meaning 3 cells unpainted out of 10, the ring max is 10
                // and its progress 7. The item also stores 10 and 7, so it keeps that ring after
                // another color is picked. When selectedPair is null, the ring keeps its previous
                // values.
                if (selectedPair != null) {
                    item.setTotal(selectedPair.second);
                    item.setProgressed(selectedPair.second - selectedPair.first);
                    progressBar.setMax(selectedPair.second);
                    progressBar.setProgress(selectedPair.second - selectedPair.first);
                }

            } else {
                int padding = (int) (context.getResources().getDisplayMetrics().density * 4);
                colorFrame.setPadding(padding, padding, padding, padding);
                sourceId = R.drawable.number_shadow_on_color_circle;
                numberText.setVisibility(View.VISIBLE);
                progressColor = item.getColor();

                colorImage.clearColorFilter();
                progressBar.setBackgroundResource(R.drawable.circle_shape);
                // Uses the counts the item stored while its color was last selected.
                progressBar.setMax(item.getTotal());
                progressBar.setProgress(item.getProgressed());
            }
            // Picasso sets the icon as the image. The lines below then recolor the background
            // circle, white for finished items and the item's color otherwise, replacing the color
            // set in bind.
            Picasso.get().load(sourceId).into(colorImage, null);
            GradientDrawable background = (GradientDrawable) colorImage.getBackground();
            background.setColor(progressColor);
        }

        /**
         * Handles a tap on a tile by updating the game view's highlight and the adapter's
         * selection.
         */
        private class ColorTileClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                hostView = v;
                ColorSelectCallback callback = ColorViewHolder.this.callback;
                M_ColorItem colorItem = ColorViewHolder.this.item;
                // The holder's callback must be a NumGameActivityHost, otherwise this cast throws.
                final NumGameActivityHost host = (NumGameActivityHost) callback;
                CL_GamePlayView gamePlayView = host.activity.gamePlayView;
                int selectColor = colorItem.getColor();
                int removeCount = 0, totalCount = 0;
                // clear the previous highlight and highlight the unpainted cells of the chosen color
                for (int i = 0; i < gamePlayView.targetColors.length; i++) {
                    // Light grey cells are the highlight from the previous pick and go back
                    // to transparent. pixelColors must be at least as long as targetColors.
                    if (gamePlayView.pixelColors[i] == Color.LTGRAY) {
                        gamePlayView.pixelColors[i] = Color.TRANSPARENT;
                    }
                    // Because grey marks are reset first, tapping the same color again counts them
                    // as unpainted once more. With 10 cells of this color of which 7 are painted,
                    // totalCount ends at 10 and removeCount at 3.
                    if (gamePlayView.targetColors[i] == selectColor) {
                        totalCount++;
                        if (gamePlayView.pixelColors[i] == Color.TRANSPARENT) {
                            gamePlayView.pixelColors[i] = Color.LTGRAY;
                            removeCount++;
                        }
                    }
                }

                // The cell array was changed in place, so the view rebuilds its bitmap and is then
                // redrawn.
                gamePlayView.refreshBitmap();
                gamePlayView.invalidate();

                Pair<Integer, Integer> remainingCount
                        = new Pair<>(removeCount, totalCount);
                // Stores the pick on the adapter the activity's list currently holds, then lets
                // the activity refresh the tiles on screen.
                final ColorListAdapter adapter = (ColorListAdapter) host.activity.colorList.getAdapter();
                if (adapter != null) {
                    adapter.selectedColor = colorItem.getColor();
                    adapter.selectedPair = remainingCount;
                    MainNumGameActivity.updateVisibleColorProgress(host.activity, colorItem.getColor(),
                            remainingCount);

                }

            }
        }
    }

}
