/*
 * Lays out a post's pictures as horizontal rows of ImageViews inside this vertical LinearLayout
 * and loads each one with Universal Image Loader. setList or setlocalList rebuilds the rows with
 * zero-size cells and keeps them in cells. onMeasure then sizes every cell from the available
 * width before the normal LinearLayout measure runs. setWandH only stores the single picture's
 * size, which is read at the next measure.
 */
package com.dorraria.r2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post: one picture at two thirds of the width (with its own aspect when
 * setWandH gave it), four in a 2 x 2 grid, otherwise rows of three squares. A tap on a picture
 * reports its position to the OnItemClickListener.
 */
public class MultiImageView extends LinearLayout {

    /**
     * Cell width is always divided by this, even in the 2 x 2 case, so four pictures are as large
     * as pictures in a row of three.
     */
    private static final int MAX_PER_ROW = 3;

    private List<String> imagesList = new ArrayList<String>();
    /**
     * Cells in list order, so an index here equals the position given to the click listener;
     * sizeCells walks this list.
     */
    private final List<ImageView> cells = new ArrayList<ImageView>();
    private int pxOneWidth;
    private int pxOneHeight;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Shared by every load in this view, so each picture is kept in both the memory and the disk
     * cache.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public MultiImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Pictures by URL. */
    public void setList(List<String> lists) {
        // A null list is treated as empty, which clears the view.
        imagesList = lists != null ? lists : new ArrayList<String>();
        initView(imagesList);
    }

    /** Pictures already on this phone, by file path. */
    public void setlocalList(List<String> lists) {
        List<String> uris = new ArrayList<String>();
        if (lists != null) {
            for (String path : lists) {
                uris.add(path.startsWith("/") ? "file://" + path : path);
            }
        }
        imagesList = uris;
        initView(imagesList);
    }

    /** Size in pixels of the picture when there is only one. */
    public void setWandH(int width, int height) {
        // Read only when exactly one picture is shown; if either value is zero or negative, that
        // picture stays square.
        pxOneWidth = width;
        pxOneHeight = height;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void initView(List<String> list) {
        // Old rows and cells are dropped first, so repeated calls replace the pictures instead of
        // adding to them.
        removeAllViews();
        cells.clear();
        if (list.isEmpty()) {
            return;
        }
        // Four pictures go two per row; any other count fills rows of three, so five pictures give
        // a row of 3 and a row of 2.
        int perRow = list.size() == 4 ? 2 : MAX_PER_ROW;
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFEEEEEE);
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            // The placeholder size of 0 x 0 is replaced in sizeCells at the next measure.
            row.addView(imageView, new LayoutParams(0, 0));
            cells.add(imageView);
            ImageLoader.getInstance().displayImage(list.get(i), imageView, options);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no usable width from the parent, the screen width is used so that cells never get a
        // size of zero.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // Cells must be sized before super.onMeasure, so that the rows are measured with the new
        // layout params.
        sizeCells(width - getPaddingLeft() - getPaddingRight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void sizeCells(int width) {
        // Gap of 4 dp: at density 3 on a width of 900, the gap is 12 and each cell is (900 - 24) /
        // 3 = 292 pixels square.
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        int perRow = cells.size() == 4 ? 2 : MAX_PER_ROW;
        for (int i = 0; i < cells.size(); i++) {
            LayoutParams lp = (LayoutParams) cells.get(i).getLayoutParams();
            if (cells.size() == 1) {
                lp.width = width * 2 / 3;
                // At width 900 the picture is 600 wide; a 400 x 300 picture gets 600 * 300 / 400 =
                // 450 high, and a 100 x 1000 one is capped at 1200.
                lp.height = pxOneWidth > 0 && pxOneHeight > 0
                        ? Math.min(lp.width * pxOneHeight / pxOneWidth, lp.width * 2) : lp.width;
            } else {
                lp.width = (width - gap * (MAX_PER_ROW - 1)) / MAX_PER_ROW;
                lp.height = lp.width;
                // The first cell of each row and every cell in the first row get no margin, so
                // gaps fall only between cells.
                lp.leftMargin = i % perRow == 0 ? 0 : gap;
                lp.topMargin = i < perRow ? 0 : gap;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
